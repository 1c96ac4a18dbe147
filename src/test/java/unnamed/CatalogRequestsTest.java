/*
 * Exercises the app-catalogue requests against an EaseServer started afresh for each test. The
 * requests cover login and session storage in LocalData, the LoginTask callback, app lists,
 * version info, push messages, notices, business-card read and upload with image listing and
 * deletion, install and click reports, and the subarea lookup. setUp points both
 * EASEConnectionManager and a new CatalogClient at the server's URL, so requests through either
 * reach the same server, and tearDown stops it. Some tests call login first. Others inspect what
 * the server recorded through EaseServer.requests and EaseServer.data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;
import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;
import com.cydavia.sdk.appcatalog.model.NotificationDescriptor;
import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.cydavia.sdk.appcatalog.model.SoftInfo;
import com.cydavia.sdk.core.EASEConnectionManager;
import com.cydavia.sdk.core.EASError;
import com.cydavia.stub.EaseServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each request the app sends, through AppCatalogFacade / CatalogClient, against the stand-in EASE server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogRequestsTest {

    /**
     * The same device id goes into every request and is checked again against the saved session by
     * validateSsoRequest.
     */
    private static final String DEVICE = "860000000000001";

    private Application app;
    private AppCatalogFacade facade;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set before any catalogue call, so code that reads AppCatalog.appContext sees the
        // Robolectric application.
        AppCatalog.appContext = app;
        // Granted so that permission checks for phone state pass under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppCatalogFacade.loadConfig(app);
        // Port 0 lets the server pick a free port, and the returned URL carries it.
        String url = EaseServer.start(0);
        EASEConnectionManager.setBaseUrl(url);
        facade = AppCatalogFacade.getInstance();
        // The facade's client is replaced with one for this test's server URL, so no request goes
        // to an earlier test's stopped server.
        facade.serviceClient = new CatalogClient(url);
    }

    @After
    public void tearDown() {
        EaseServer.stop();
    }

    private void login() {
        // The arguments are user, password, "", false, 0, device, package, version "3.0.0" and
        // token. login must return true.
        assertTrue(facade.login(app, "zhangsan", "123456", "", false, 0, DEVICE, app.getPackageName(), "3.0.0", "tok"));
    }

    @Test
    public void loginSavesTheSessionTokenReadableAgain() {
        login();
        String token = LocalData.getSessionToken(app);
        assertFalse(token.isEmpty());
        assertEquals("zhangsan", LocalData.getLoginString(app, "loginName"));
        // "1" means the server accepts the saved token and sessionRandom for this user and device.
        assertEquals("1", facade.serviceClient.validateSsoRequest(token,
                LocalData.getLoginString(app, "sessionRandom"), "zhangsan", DEVICE));
    }

    @Test
    public void loginWithWrongPasswordFailsWithTheServersMessage() {
        try {
            facade.login(app, "zhangsan", "wrong", "", false, 0, DEVICE, app.getPackageName(), "3.0.0", "tok");
            // Reached only if login returns instead of throwing. A wrong password must raise
            // EASError carrying the server's message.
            fail();
        } catch (EASError e) {
            assertEquals("用户名或密码错误", e.getMessage());
        }
        assertFalse(facade.isLoggedIn());
    }

    @Test
    public void loginTaskTellsTheCallbackTheOutcome() throws Exception {
        final List<String> results = new ArrayList<String>();
        LoginCallback cb = new LoginCallback() {
            @Override
            public void onLoginResult(String user, String password, String errorMessage) {
                results.add(user + ":" + errorMessage);
            }
        };
        // LoginTask takes string forms of login's arguments: "false" stands for the boolean, and
        // there is no slot for the 0.
        String[] params = {"zhangsan", "wrong", "", "false", DEVICE, app.getPackageName(), "3.0.0", "tok"};
        // get() waits for the background work. The callbacks are only delivered when the looper is
        // idled below, giving the failure message first and then null for the successful login.
        new LoginTask(app, cb).execute(params).get();
        params[1] = "123456";
        new LoginTask(app, cb).execute(params).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("zhangsan:用户名或密码错误", "zhangsan:null"), results);
    }

    @Test
    public void appListsAllAndByCategory() {
        login();
        // The cache is cleared so the lists below are fetched from the server after login, not
        // taken from earlier results.
        facade.clearCache();
        assertEquals(5, facade.getAllApps().size());
        List<AppDescriptor> apps = facade.getAppsForCategory(2);
        assertEquals(1, apps.size());
        assertEquals("续期收费", apps.get(0).getName());
    }

    @Test
    public void softInfoOffersTheNewerVersionWithServerTimeAndSavesSwitches() {
        // The client version 3.0.0 is older than the server's 4.0.0, so update is "true". Asking
        // with 4.0.0 gives "false". The call also saves validateCert in preferences.
        SoftInfo info = facade.getSoftInfo(app, DEVICE, "3.0.0");
        assertEquals("true", info.getUpdate());
        assertEquals("4.0.0", info.getVersion());
        assertTrue(info.getServertime().matches("\\d+"));
        assertEquals("0", LocalData.getPreferenceString(app, "validateCert"));
        assertEquals("false", facade.getSoftInfo(app, DEVICE, "4.0.0").getUpdate());
    }

    @Test
    public void pushMessages() {
        List<PushMessageBean> list = facade.getPushMessages("zhangsan", "1", "0");
        assertEquals(1, list.size());
        assertEquals(1, list.get(0).newtype);
        // The server records each request by name. The first getdevicepushlist call carried the
        // user as params.userID.
        assertEquals("zhangsan", EaseServer.requests("getdevicepushlist").get(0).getAsJsonObject("params").get("userID").getAsString());
    }

    @Test
    public void noticesKeepContentAndCreateTimeApart() {
        List<NotificationDescriptor> list = facade.getNotifications("zhangsan", DEVICE);
        assertEquals("春节期间服务时间调整", list.get(0).getContent());
        assertEquals("2026-01-20 10:00:00", list.get(0).getCreatetime());
    }

    @Test
    public void cardInfoForTheUserAndRefusedForAWrongPassword() {
        login();
        MyCardInfoDescriptor card = facade.getMyCardInfo("zhangsan", "123456", DEVICE,
                LocalData.getSessionToken(app), LocalData.getLoginString(app, "sessionRandom"));
        assertEquals("ok", card.getStatus());
        assertEquals("E0001", card.getEmpNo());
        assertEquals(2, card.getHeshow().size());
        // A wrong password with an empty token and random is answered with status "fail", not an
        // exception.
        assertEquals("fail", facade.getMyCardInfo("zhangsan", "x", DEVICE, "", "").getStatus());
    }

    @Test
    public void cardUploadIsKeptAndShowImagesListedAndDeleted() {
        // The upload changes the server's first card. The second and sixth arguments end up as its
        // mobile and hesay fields.
        MycardUploadReslut res = facade.uploadMyCard("E0001", "13900000009", "new@example.com", "wx9",
                "上海市黄浦区", "新简介", "tok", "97");
        assertEquals("1", res.getStatus());
        JsonObject card = EaseServer.data().getAsJsonArray("cards").get(0).getAsJsonObject();
        assertEquals("13900000009", card.get("mobile").getAsString());
        assertEquals("新简介", card.get("hesay").getAsString());

        // The card starts with two images. updateMyCard with one of them removes it, so a second
        // listing shows one.
        List<String> imgs = facade.submitMyCard("E0001", "0").getImgs();
        assertEquals(2, imgs.size());
        assertEquals("1", facade.updateMyCard("E0001", imgs.get(0)).getStatus());
        assertEquals(1, facade.submitMyCard("E0001", "0").getImgs().size());
    }

    @Test
    public void installAndClickReportsReachTheServer() {
        facade.getInstallInfo(DEVICE, "com.example.xqsf", "tok", "zhangsan", "1.3.2", "20260101");
        facade.getClickOnApp(DEVICE, "com.example.zhanye", "tok", "zhangsan", "2.1.0", "20260101");
        // Each report is recorded under its own request name. The package travels in the field
        // spelled "pakageName".
        assertEquals("com.example.xqsf", EaseServer.requests("set_appupdateinfo_to_p11").get(0)
                .getAsJsonObject("params").get("pakageName").getAsString());
        assertEquals("com.example.zhanye", EaseServer.requests("set_click_appinfo_to_p11").get(0)
                .getAsJsonObject("params").get("pakageName").getAsString());
    }

    @Test
    public void subarea() {
        assertEquals("sxtb", facade.getSxtbSubarea(DEVICE, "20260101", "tok", "zhangsan", "97").getChannel());
    }
}
