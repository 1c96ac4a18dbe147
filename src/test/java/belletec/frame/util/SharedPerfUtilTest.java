package belletec.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPerfUtilTest {

    @Test
    public void valuesPersistPerFileUntilRemovedOrCleared() {
        SharedPerfUtil user = new SharedPerfUtil(RuntimeEnvironment.getApplication(), "user_a");
        user.putString("name", "zhang");
        user.asncPutInt("count", 3);
        user.putBoolean("first", true);
        SharedPerfUtil again = new SharedPerfUtil(RuntimeEnvironment.getApplication(), "user_a");
        assertEquals("zhang", again.getString("name", null));
        assertEquals(3, again.getInt("count", 0));
        assertTrue(again.getBoolean("first", false));
        assertEquals("none", new SharedPerfUtil(RuntimeEnvironment.getApplication(), "user_b").getString("name", "none"));

        again.remove("name");
        assertEquals("none", user.getString("name", "none"));
        user.clear();
        assertEquals(0, again.getInt("count", 0));
    }
}
