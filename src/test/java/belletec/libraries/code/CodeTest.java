package belletec.libraries.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeTest {

    @Test
    public void captchaMatchesItsCodeIgnoringCase() {
        Bitmap bitmap = Code.getInstance().createBitmap();
        String code = Code.getInstance().getCode();
        assertEquals(4, code.length());
        assertTrue(bitmap.getWidth() > 0);
        assertTrue(Code.isCode(code, code.toUpperCase()));
        assertFalse(Code.isCode(code, code + "x"));
        assertFalse(Code.isCode(null, ""));
    }
}
