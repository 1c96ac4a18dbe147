package com.cydavia.ease.appcatalog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.cydavia.ease.appcatalog.ui.CreateGesturePasswordActivity;
import com.cydavia.ease.appcatalog.ui.MainActivity;
import com.cydavia.ease.appcatalog.ui.SplashActivity;
import com.cydavia.ease.appcatalog.utils.LockPatternView;
import com.cydavia.stub.EaseServer;
import com.talsaria.xgx.browser.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README "Start"): runs the app in Robolectric. Starts the stand-in EASE server, launches
 * ui.SplashActivity through the Application of the manifest and follows the screens the app starts:
 * splash, login (with -Dstart.user / -Dstart.password, default a user of the stand-in's data), then
 * the gesture creation (drawn twice) and the main screen, as far as the build holds them. Prints each
 * screen reached with its visible texts, and each dialog's message.
 * Not named like a test: the plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Up before the app starts, as on a device: the Application's push init reaches the push stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        EaseServer.start();
    }

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "zhangsan");
        String password = System.getProperty("start.password", "123456");
        try {
            StartHelper.grantPermissions();
            Activity screen = StartHelper.launch(new Intent(Intent.ACTION_MAIN).setClassName(
                    "com.talsaria.xgx.browser", SplashActivity.class.getName()));
            while (screen != null) {
                if (screen instanceof Login) {
                    Activity login = screen;
                    // the login screen first asks the server for the app's version
                    StartHelper.waitFor(() -> StartHelper.dialogMessage() != null || screenEnabled(login), 10000);
                }
                if (screen instanceof MainActivity) {
                    // the main screen loads the subarea, the app list and the card, then adds its tabs
                    Activity main = screen;
                    StartHelper.waitFor(() -> main.findViewById(R.id.page_ll_progress) == null
                            || main.findViewById(R.id.page_ll_progress).getVisibility() != View.VISIBLE, 20000);
                }
                print(screen);
                printDialog();
                if (screen instanceof Login) {
                    StartHelper.type(screen, R.id.name, user);
                    StartHelper.type(screen, R.id.password, password);
                    System.out.println("  (login as " + user + ")");
                    screen.findViewById(R.id.cpic_login_btn).performClick();
                    Activity login = screen;
                    StartHelper.waitFor(() -> StartHelper.hasStarted(login) || StartHelper.dialogMessage() != null
                            && !StartHelper.dialogMessage().startsWith("登录中"), 10000);
                } else if (screen instanceof MainActivity) {
                    // Robolectric's TabHost keeps the tab intents without starting them: open two tabs as it would
                    for (String tag : new String[] {"service", "sell"}) {
                        TabHost.TabSpec spec = shadowOf(((MainActivity) screen).getTabHost()).getSpecByTag(tag);
                        if (spec != null) {
                            System.out.println("  (tab " + tag + ")");
                            print(StartHelper.launch(shadowOf(spec).getContentAsIntent()));
                        }
                    }
                } else if (screen instanceof CreateGesturePasswordActivity) {
                    LockPatternView view = (LockPatternView) screen.findViewById(R.id.gesturepwd_create_lockview);
                    System.out.println("  (draw the gesture 0-1-2-5-8)");
                    StartHelper.draw(view, 0, 1, 2, 5, 8);
                    print(screen);
                    System.out.println("  (draw it again)");
                    StartHelper.draw(view, 0, 1, 2, 5, 8);
                }
                Activity next = StartHelper.follow(screen, 5000);
                if (next == null) {
                    printDialog();
                }
                screen = next;
            }
        } finally {
            EaseServer.stop();
        }
    }

    private static boolean screenEnabled(Activity login) {
        return login.findViewById(R.id.name).isEnabled();
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : StartHelper.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }

    private static void printDialog() {
        String message = StartHelper.dialogMessage();
        if (message != null) {
            System.out.println("  [dialog] " + message);
        }
    }
}
