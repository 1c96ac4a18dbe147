/*
 * Robolectric tests of the gesture unlock flow, run against EaseServer, which is started before
 * and stopped after each test. The helper loginAndCreateGesture logs in with the password and
 * draws a new pattern, which is stored under "gesture" in the GESTURE preferences. The tests then
 * reach screens by building the splash activity and following what it starts. Which screen that is
 * depends on what the GESTURE preferences hold at that moment. The management tests write those
 * preferences directly, flip a switch, and then start again from the splash screen to check the
 * route and the drawing mode.
 */
package com.cydavia.ease.appcatalog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydavia.ease.appcatalog.Login;
import com.cydavia.ease.appcatalog.StartHelper;
import com.cydavia.ease.appcatalog.utils.LockPatternView;
import com.cydavia.stub.EaseServer;
import com.talsaria.xgx.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestureLoginTest {

    @Before
    public void setUp() throws Exception {
        EaseServer.start();
        StartHelper.grantPermissions();
    }

    @After
    public void tearDown() throws Exception {
        // Background tasks are finished while the server still answers, so nothing left running
        // from the test calls a stopped server.
        StartHelper.finishBackgroundTasks();
        EaseServer.stop();
    }

    private static Activity openFromCpicSplash() throws Exception {
        // The splash activity goes through its full setup, and follow returns the activity it
        // starts, waiting up to 5000 ms. The tests show it is Login when no gesture is stored and
        // LoginGesturePasswordActivity when one is.
        Activity cpicSplash = Robolectric.buildActivity(ActivityCpicSplash.class).setup().get();
        return StartHelper.follow(cpicSplash, 5000);
    }

    /** First login with the password, then the gesture drawn twice: it is saved and the main screen opens. */
    private void loginAndCreateGesture() throws Exception {
        final Login login = (Login) openFromCpicSplash();
        // The name field is polled for up to 10000 ms until it is enabled, and only then is the
        // user name typed.
        assertTrue(StartHelper.waitFor(() -> login.findViewById(R.id.name).isEnabled(), 10000));
        StartHelper.type(login, R.id.name, "zhangsan");
        StartHelper.type(login, R.id.password, "123456");
        login.findViewById(R.id.cpic_login_btn).performClick();
        Activity create = StartHelper.follow(login, 10000);
        assertEquals(CreateGesturePasswordActivity.class, create.getClass());

        LockPatternView view = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);
        // A three-cell pattern is rejected with the prompt to connect at least four points. The
        // five-cell pattern 0-1-2-5-8 is then asked for a second time, and the matching second
        // draw finishes creation.
        StartHelper.draw(view, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(create, R.id.gesturepwd_create_text));
        StartHelper.draw(view, 0, 1, 2, 5, 8);
        assertEquals("请再次绘制手势密码", text(create, R.id.gesturepwd_create_text));
        StartHelper.draw(view, 0, 1, 2, 5, 8);
        Activity main = StartHelper.follow(create, 1000);
        assertEquals(MainActivity.class, main.getClass());
        // The user name typed in lower case reaches MainActivity in upper case.
        assertEquals("ZHANGSAN", main.getIntent().getStringExtra("username"));
        // The pattern is saved as its cell indexes joined in drawing order, so cells 0, 1, 2, 5
        // and 8 become "01258".
        assertEquals("01258", RuntimeEnvironment.getApplication().getSharedPreferences("GESTURE", 0)
                .getString("gesture", null));
    }

    private static String text(Activity activity, int id) {
        // The cast fails with ClassCastException if the view at id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void createdGestureLogsInWithTheRightPatternOnly() throws Exception {
        loginAndCreateGesture();

        // The count is taken before reopening, so the wait below only passes on a version check
        // made by the gesture screen's own start.
        int versionChecks = EaseServer.requests("deviceversion").size();
        Activity gesture = openFromCpicSplash();
        assertEquals(LoginGesturePasswordActivity.class, gesture.getClass());
        assertTrue(StartHelper.waitFor(() -> EaseServer.requests("deviceversion").size() > versionChecks, 10000));
        assertEquals("ZHANGSAN", text(gesture, R.id.gesture_username_tv));
        LockPatternView view = (LockPatternView) gesture.findViewById(R.id.gesturepwd_login_lockview);
        // The login count is taken here so the wrong pattern can be shown to send no request and
        // the right one to send exactly one.
        int logins = EaseServer.requests("mobile_authenticateuser").size();

        // The wrong pattern 0-3-6-7-8 is refused on the device: the message shows four tries left
        // and no authentication request is sent.
        StartHelper.draw(view, 0, 3, 6, 7, 8);
        assertEquals("手势密码错误，还可以再输入4次", text(gesture, R.id.gesturepwd_login_text));
        assertEquals(logins, EaseServer.requests("mobile_authenticateuser").size());

        StartHelper.draw(view, 0, 1, 2, 5, 8);
        Activity main = StartHelper.follow(gesture, 10000);
        assertNotNull(main);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(logins + 1, EaseServer.requests("mobile_authenticateuser").size());
        // The first new request, at index logins, carries the password from the earlier password
        // login, even though this unlock only drew a pattern.
        assertEquals("123456", EaseServer.requests("mobile_authenticateuser").get(logins)
                .getAsJsonObject("params").get("password").getAsString());
    }

    /** The gesture management as the settings open it, for a user whose gesture unlock is on. */
    private static Activity openManagementWithAGestureSet() {
        // commit writes synchronously, so the screen reads the name, the pattern and the "1" that
        // the unlock switch test shows is read as unlock on.
        RuntimeEnvironment.getApplication().getSharedPreferences("GESTURE", 0).edit()
                .putString("name", "ZHANGSAN").putString("gesture", "01258").putString("gesturePassword", "1").commit();
        // The "type" extra set to "SettingActivity" opens the screen the way the settings do.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                GestureManagementActivity.class).putExtra("type", "SettingActivity");
        Activity management = Robolectric.buildActivity(GestureManagementActivity.class, intent).setup().get();
        return management;
    }

    @Test
    public void gestureLoginHidesTheTrailWhenItsSwitchIsOff() throws Exception {
        Activity management = openManagementWithAGestureSet();

        // One click turns the trail switch off. The next gesture login then draws the pattern
        // without a visible trail, which is stealth mode.
        management.findViewById(R.id.gesture_trajectory_sb).performClick();
        Activity gesture = openFromCpicSplash();
        assertTrue(((LockPatternView) gesture.findViewById(R.id.gesturepwd_login_lockview)).isInStealthMode());
    }

    @Test
    public void turningGestureUnlockOffSendsTheNextStartToThePasswordLogin() throws Exception {
        Activity management = openManagementWithAGestureSet();
        CompoundButton unlock = (CompoundButton) management.findViewById(R.id.signal_code_sb);
        assertTrue(unlock.isChecked());

        // Switching unlock off hides the trail row. The next start from the splash screen then
        // lands on Login with extra "login" set to "2".
        unlock.performClick();
        assertEquals(View.GONE, management.findViewById(R.id.trajectory_layout).getVisibility());
        Activity next = openFromCpicSplash();
        assertEquals(Login.class, next.getClass());
        assertEquals("2", next.getIntent().getStringExtra("login"));
    }
}
