/*
 * Checks the response to the "CpicAppstore.AppKillProcesses" broadcast sent to the app's own
 * package. With the browser activity open, the browser is sent back to the appstore once. With a
 * plain activity current, ActivityContextHolder still holds that activity afterwards.
 */
package com.talsaria.xgx.sxtbweb.mam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talsaria.xgx.browser.WebActivity;
import com.talsaria.xgx.helper.ActivityContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpicAppstoreReceiverTest {

    /** the browser screen, with the return to the appstore (which ends the process) only counted */
    public static class CountingWebActivity extends WebActivity {
        /**
         * Counts the backAppstore calls; the override replaces the real return.
         */
        int backs;

        @Override
        public void backAppstore() {
            backs++;
        }
    }

    private static void killBroadcast(Activity from) {
        // setPackage limits delivery to this app's receivers. Robolectric delivers the broadcast
        // on the main looper, so idling it runs the receiver before the caller checks anything.
        from.sendBroadcast(new Intent("CpicAppstore.AppKillProcesses").setPackage(from.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void killBroadcastSendsTheOpenBrowserBackToTheAppstore() {
        CountingWebActivity web = Robolectric.buildActivity(CountingWebActivity.class).setup().get();

        killBroadcast(web);

        // One broadcast must give exactly one return to the appstore.
        assertEquals(1, web.backs);
    }

    @Test
    public void killBroadcastIsIgnoredWhenTheBrowserIsNotOpen() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The holder is pointed at a non-browser activity first, so the receiver finds no open
        // browser.
        ActivityContextHolder.getHolder().setCtx(other);

        killBroadcast(other);

        assertEquals(other, ActivityContextHolder.getHolder().getCtx());
    }
}
