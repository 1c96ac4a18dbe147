package cn.com.zenvenix.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import unnamed.AppContextManager;
import unnamed.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class ZenvenixMainActivityTest {
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void opensWithItsMenuAndHandsMessagesToTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(android.R.id.tabhost));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(activity.getApplicationContext(), AppContextManager.getInstance().getContext());

        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(cn.com.zenvenix.base.R.id.action_settings));

        activity.uiHandler.obtainMessage(1, "hello").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowLog.getLogsForTag("MainActivity").get(0).msg);

        controller.pause().stop().destroy();
    }
}
