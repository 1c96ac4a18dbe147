/*
 * Checks MainActivity's start-up under Robolectric: its layout and menu, the crash handler and app
 * context it installs, and how its UI handler logs messages. A second test then drives a crash
 * through the installed CrashHandler on a worker thread. The default uncaught-exception handler is
 * process-wide state, so it is saved when the test object is built and restored after each test.
 */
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

        // A message with what 1 carries its obj as the text the handler logs. Idling the main
        // looper delivers it before the log is read.
        activity.uiHandler.obtainMessage(1, "hello").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowLog.getLogsForTag("MainActivity").get(0).msg);

        controller.pause().stop().destroy();
    }

    @Test
    public void aCrashWhoseAlertCannotBeBuiltIsLoggedOnce() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // the handler before it (the app's own, which ends the process) stands in as one that records
        final java.util.List<Thread> handedOn = new java.util.concurrent.CopyOnWriteArrayList<Thread>();
        // defaultHandler is private in the CrashHandler singleton, so it is read and swapped by
        // reflection and restored in the finally block even if the wait fails.
        java.lang.reflect.Field before = CrashHandler.class.getDeclaredField("defaultHandler");
        before.setAccessible(true);
        Object appHandler = before.get(CrashHandler.getInstance());
        before.set(CrashHandler.getInstance(), new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handedOn.add(thread);
            }
        });
        final RuntimeException crash = new RuntimeException("no stack");
        // An empty stack trace is the case under test: the crash gives the handler no frames to
        // report.
        crash.setStackTrace(new StackTraceElement[0]);
        Thread worker = new Thread() {
            @Override
            public void run() {
                throw crash;
            }
        };
        try {
            worker.start();
            worker.join();
            // join only waits for the crashing thread. The extra 500 ms gives the CrashDialog
            // thread time to fail and hand on its exception.
            Thread.sleep(500);
        } finally {
            before.set(CrashHandler.getInstance(), appHandler);
        }

        // Entries are counted rather than just checked for, because the crash message must be
        // logged exactly once.
        int logged = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExceptionLogger")) {
            if ("系统崩溃异常".equals(item.msg)) {
                logged++;
            }
        }
        assertEquals(1, logged);
        // the alert's own failure goes on to the handler before it
        assertEquals(1, handedOn.size());
        assertEquals("CrashDialog", handedOn.get(0).getName());
    }
}
