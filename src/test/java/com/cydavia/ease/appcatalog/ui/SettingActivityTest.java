/*
 * Drives the settings screen under Robolectric through three paths: clearing the cache after a
 * confirmation dialog, exiting with an unbind call to EaseServer, and opening gesture management,
 * whose switch flips a stored flag. Each test builds an activity, clicks views by id, and checks
 * files, requests the server recorded, stored login values or started intents. The exit path reads
 * state from the login_info preferences and from Plugins.systemSP. The shared exit helper ends
 * each exit by waiting for the process kill.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.cydavia.ease.appcatalog.StartHelper;
import com.cydavia.stub.EaseServer;

import com.cydavia.ease.appcatalog.cpic.UserPreferences;
import com.example.mysdk.MyPushImp;
import com.example.mysdk.requestBean.bindBean;
import com.talsaria.xgx.browser.R;

import java.io.File;
import java.io.FileOutputStream;

import belletec.plugins.Plugins;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import unnamed.LocalData;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void clearCacheEmptiesTheCacheAndTheWebViewDatabaseAfterConfirming() throws Exception {
        // This first activity only provides the app's cache and database directories. The files
        // are created before the activity below is rebuilt, and that rebuilt activity's dialog and
        // clear act on them.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File cached = new File(activity.getCacheDir(), "page.html");
        FileOutputStream out = new FileOutputStream(cached);
        // 2048 zero bytes; 2048 / 1024 gives the 2.00KB the confirmation message must show.
        out.write(new byte[2048]);
        out.close();
        // An empty database named webview.db, which the clear must delete along with the cache
        // file.
        activity.openOrCreateDatabase("webview.db", 0, null).close();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.clearCache).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("缓存大小为:2.00KB,确定要清理缓存吗?", shadowOf(dialog).getMessage().toString());
        // Showing the dialog alone deletes nothing; only the positive button clears.
        assertTrue(cached.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any tasks the click queued on the main looper before the files are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(cached.exists());
        assertFalse(activity.getDatabasePath("webview.db").exists());
    }

    @Test
    public void exitUnbindsTheDeviceAtTheInnerServiceThenEndsTheSession() throws Exception {
        // EaseServer records the requests and holds the device data read below; the finally block
        // stops it even when an assertion fails.
        EaseServer.start();
        try {
            // The login name and session random that the exit sends and, on success, clears.
            RuntimeEnvironment.getApplication().getSharedPreferences("login_info", 0).edit()
                    .putString("loginName", "zhangsan").putString("sessionRandom", "r1").commit();
            String regId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
            // Stores the registration id JPush reports under regId in Plugins.systemSP; the
            // server's device map below is keyed by the same id.
            Plugins.systemSP.edit().putString("regId", regId).commit();

            // a device the push platform does not hold: the unbind fails, the session stays
            exit();
            // The T3005 request carries the login name as loginId even though the unbind fails.
            assertEquals("zhangsan", EaseServer.requests("T3005").get(0).getAsJsonObject("params").get("loginId").getAsString());
            assertEquals("r1", LocalData.getLoginString(RuntimeEnvironment.getApplication(), "sessionRandom"));

            // bound to the user (as the login binds it): the exit unbinds it and ends the session
            MyPushImp.getInstance(RuntimeEnvironment.getApplication()).bindPush(new bindBean(), "zhangsan");
            // Binding completes in the background, so the test polls up to 10 seconds until the
            // server lists the device under regId.
            assertTrue(StartHelper.waitFor(() -> EaseServer.data().getAsJsonObject("mppDevices").has(regId), 10000));
            // Clears the kill recorded by the first exit, so the wait in exit only sees the second
            // one.
            ShadowProcess.reset();
            exit();
            assertFalse(EaseServer.data().getAsJsonObject("mppDevices").has(regId));
            // sessionRandom reads back empty after the successful exit.
            assertEquals("", LocalData.getLoginString(RuntimeEnvironment.getApplication(), "sessionRandom"));
        } finally {
            EaseServer.stop();
        }
    }

    /**
     * Opens a fresh settings screen and confirms the exit dialog. It then waits up to 10 seconds
     * for ShadowProcess to record a kill of the current process, and fails the calling test if
     * none is seen.
     */
    private static void exit() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.exit_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StartHelper.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()), 10000));
    }

    @Test
    public void gestureRowOpensTheManagementWhoseSwitchTurnsTheGestureLockOnAndOff() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.gesture_manager_rl).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GestureManagementActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its caller's name in the type extra.
        assertEquals("SettingActivity", next.getStringExtra("type"));

        // Built from the very intent the row started, so it gets the same extras.
        GestureManagementActivity gestures = Robolectric.buildActivity(GestureManagementActivity.class, next).setup().get();
        UserPreferences prefs = new UserPreferences(activity, "GESTURE");
        // The starting state is not fixed, so the expected values come from it: a stored 1 means
        // on, and each click must turn 1 into 0 or 0 into 1.
        boolean wasOn = "1".equals(prefs.loadUser().getmGesturePassword());
        gestures.findViewById(R.id.signal_code_sb).performClick();
        assertEquals(wasOn ? "0" : "1", prefs.loadUser().getmGesturePassword());
        gestures.findViewById(R.id.signal_code_sb).performClick();
        assertEquals(wasOn ? "1" : "0", prefs.loadUser().getmGesturePassword());
    }
}
