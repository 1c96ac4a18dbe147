/*
 * Robolectric smoke tests for the demo screens, with the handwriting SDK shadowed: the menu's two
 * buttons start HandwritingActivity and OcrActivity, and on the handwriting screen the first
 * button creates signatureApi while the second shows a dialog.
 */
package com.fenvavia.xinshoushu.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;

import com.baidu.handwriting.ShadowHwSDKInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import moli.com.myshare.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHwSDKInterface.class)
public class TestMenuActivityTest {

    @Test
    public void menuOpensBothScreens() {
        TestMenuActivity menu = Robolectric.buildActivity(TestMenuActivity.class).setup().get();

        menu.findViewById(R.id.bt_open_Kingnode).performClick();
        // getNextStartedActivity hands back started intents one at a time, so each click is
        // checked right after it.
        Intent first = shadowOf(menu).getNextStartedActivity();
        assertEquals(HandwritingActivity.class.getName(), first.getComponent().getClassName());

        menu.findViewById(R.id.bt_open_Zhongchao).performClick();
        Intent second = shadowOf(menu).getNextStartedActivity();
        assertEquals(OcrActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void handwritingScreenInitsTheApiAndOpensTheSingleDialog() {
        HandwritingActivity screen = Robolectric.buildActivity(HandwritingActivity.class).setup().get();

        // Clicked first so that signatureApi exists before the dialog button is pressed.
        screen.findViewById(R.id.bt_features1).performClick();
        assertNotNull(screen.signatureApi);
        screen.findViewById(R.id.bt_features2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(true, dialog.isShowing());
    }
}
