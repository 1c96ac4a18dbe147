/*
 * Checks CustomEditText's validate for pattern types 0 and 1 with both malformed and well-formed
 * input. It reads the verify flag, the text colour, the toast and the error message that validate
 * sets.
 */
package cn.com.zenvenix.base.common.ui.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContextManager;

@RunWith(RobolectricTestRunner.class)
public class CustomEditTextTest {

    @Test
    public void validatesMobileAndEmailByPatternType() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Sets the shared AppContextManager context before the widget is built and validated.
        AppContextManager.getInstance().setContext(activity.getApplicationContext());
        CustomEditText edit = new CustomEditText(activity, null);

        edit.setPatternType(0);
        edit.setText("1381234");
        edit.validate();
        assertFalse(edit.getVerify());
        assertEquals(Color.RED, edit.getCurrentTextColor());
        assertEquals("手机号非法", ShadowToast.getTextOfLatestToast());

        edit.setText("13812345678");
        edit.validate();
        assertTrue(edit.getVerify());
        assertEquals(Color.BLACK, edit.getCurrentTextColor());

        // The same widget is re-checked after changing its pattern type and text. Nothing is reset
        // between inputs.
        edit.setPatternType(1);
        edit.setText("zhangsan@example");
        edit.validate();
        assertEquals("邮箱非法", edit.getErrMsg());
        assertFalse(edit.getVerify());
        edit.setText("zhangsan@example.com");
        edit.validate();
        assertTrue(edit.getVerify());
    }
}
