package belletec.frame.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataPoolTest {

    @Test
    public void valuesStayUnlessLimitedToOneRead() {
        DataPool pool = DataPool.instance();
        pool.clear();
        pool.put("name", "belletec");
        pool.put("count", 7, true);
        pool.put("ids", new String[]{"a", "b"});
        assertEquals("belletec", pool.getString("name"));
        assertEquals("belletec", pool.getString("name"));
        assertEquals(7, pool.getInteger("count"));
        assertEquals(0, pool.getInteger("count"));
        assertArrayEquals(new String[]{"a", "b"}, pool.getArrayString("ids"));
        pool.remove("name");
        assertNull(pool.getString("name"));
    }
}
