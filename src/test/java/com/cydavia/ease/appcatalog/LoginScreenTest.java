/*
 * Drives the login screen against a local EaseServer stub that is started before and stopped after
 * each test. openLogin starts at the splash activity and follows it to Login. submit types the
 * fields, clicks login and waits for either a new activity or a dialog other than the loading one.
 * The tests cover a wrong then right password, switching server, an empty user name and the lock
 * after repeated failures, checking dialog text and which requests reached the stub.
 */
package com.cydavia.ease.appcatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import belletec.libraries.code.Code;

import com.cydavia.ease.appcatalog.ui.ActivityCpicSplash;
import com.cydavia.ease.appcatalog.ui.CreateGesturePasswordActivity;
import com.cydavia.stub.EaseServer;
import com.talsaria.xgx.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Before
    public void setUp() throws Exception {
        EaseServer.start();
        StartHelper.grantPermissions();
    }

    @After
    public void tearDown() {
        EaseServer.stop();
    }

    /** Login as the app opens it (through ActivityCpicSplash), once its version check is done. */
    private Login openLogin() throws Exception {
        Activity cpicSplash = Robolectric.buildActivity(ActivityCpicSplash.class).setup().get();
        final Login login = (Login) StartHelper.follow(cpicSplash, 5000);
        // Waits up to 10 s for the name field to become enabled, which the tests take as the
        // screen being ready for input.
        assertTrue(StartHelper.waitFor(() -> login.findViewById(R.id.name).isEnabled(), 10000));
        return login;
    }

    private String submit(Login login, String user, String password) throws Exception {
        // Any dialog left from the previous attempt is confirmed first, so dialogMessage below
        // reports this attempt.
        StartHelper.confirmDialog();
        StartHelper.type(login, R.id.name, user);
        StartHelper.type(login, R.id.password, password);
        login.findViewById(R.id.cpic_login_btn).performClick();
        StartHelper.waitFor(() -> StartHelper.hasStarted(login)
                || StartHelper.dialogMessage() != null && !StartHelper.dialogMessage().startsWith("登录中"), 10000);
        // The returned text matters for failures. Success is checked instead by following to the
        // next activity.
        return StartHelper.dialogMessage();
    }

    @Test
    public void wrongPasswordShowsServerMessageRightOneOpensGestureCreation() throws Exception {
        Login login = openLogin();

        assertEquals("用户名或密码错误", submit(login, "zhangsan", "wrong"));

        submit(login, "zhangsan", "123456");
        Activity next = StartHelper.follow(login, 5000);
        assertNotNull(next);
        assertEquals(CreateGesturePasswordActivity.class, next.getClass());
        assertEquals("Login", next.getIntent().getStringExtra("type"));
        assertTrue(StartHelper.waitFor(() -> !EaseServer.requests("clientlog").isEmpty(), 5000));
    }

    @Test
    public void serverSwitchLogsInAtTheSettingsServerAndNamesTheNextStartsLog() throws Exception {
        Login login = openLogin();
        login.findViewById(R.id.tv_server).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        submit(login, "zhangsan", "123456");
        assertEquals(CreateGesturePasswordActivity.class, StartHelper.follow(login, 5000).getClass());

        // Running the application's onCreate again stands for the next start. The log it opens
        // must begin with a header for the server chosen above.
        RuntimeEnvironment.getApplication().onCreate();
        File log = new File(Environment.getExternalStorageDirectory(), "appcatalog/log.mam.sx");
        assertEquals("==================== 外网 ====================", Files.readAllLines(log.toPath()).get(0));
    }

    @Test
    public void emptyUserNameIsRefusedWithoutAskingTheServer() throws Exception {
        Login login = openLogin();

        // A name of only spaces counts as empty and is stopped before any authentication request
        // is sent.
        assertEquals("用户名不能为空", submit(login, "  ", "123456"));
        assertTrue(EaseServer.requests("mobile_authenticateuser").isEmpty());
    }

    @Test
    public void tenthFailureLocksTheAccountEvenForTheRightPassword() throws Exception {
        // Nine earlier failures are stored for the account before Login opens, so the next wrong
        // password is the tenth. onAccountChanged then shows the verification-code row.
        RuntimeEnvironment.getApplication().getSharedPreferences("time_code_file", 0).edit()
                .putInt("ZHANGSAN", 9).commit();
        Login login = openLogin();
        login.onAccountChanged("ZHANGSAN");
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_code).getVisibility());

        StartHelper.type(login, R.id.code, Code.getInstance().getCode());
        assertEquals("您的帐号已被锁定,请在30分钟后登录！", submit(login, "zhangsan", "wrong"));
        // The lock check asks the server for its time exactly once.
        assertEquals(1, EaseServer.requests("getservertime").size());

        int logins = EaseServer.requests("mobile_authenticateuser").size();
        assertEquals("您的帐号已被锁定,请在30分钟后登录！", submit(login, "zhangsan", "123456"));
        // Once the account is locked, even the right password sends no new authentication request.
        assertEquals(logins, EaseServer.requests("mobile_authenticateuser").size());
    }
}
