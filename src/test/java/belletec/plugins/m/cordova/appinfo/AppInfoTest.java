/*
 * Drives the AppInfo plugin through a Robolectric Cordova host. setUp stores a session token and
 * login preferences; each test then calls actions by callback id and reads back the reply message.
 * The tests check that params passed with loadUrl stay readable until cleared and that a
 * turnByWebview flag starts the web-app activity with session values appended to the URL. They
 * also check that containApp answers from the cached app list and that rmcpIntent stores its
 * action on MainActivity.
 */
package belletec.plugins.m.cordova.appinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import belletec.plugins.m.cordova.CordovaTestHost;

import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.ease.appcatalog.ui.MainActivity;
import com.cydavia.ease.appcatalog.utils.AppCatalogCache;
import com.cydavia.ease.appcatalog.webview.MAMCordovaActivity;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LocalData;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    private CordovaTestHost host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();
        Context context = host.getApplicationContext();
        // These three values are what later assertions expect appended to URLs or returned with
        // params; the stored loginName is reported back as empNo.
        LocalData.saveSessionToken(context, "T1");
        context.getSharedPreferences("login_info", 0).edit().putString("sessionRandom", "R1").putString("loginName", "E1").commit();
    }

    /**
     * Runs one action, then waits up to 2000 ms for the reply under the same callback id; string
     * replies come back JSON-quoted, e.g. "P01" with its quotes.
     */
    private String call(String id, String action, String args) throws Exception {
        host.exec("AppInfo", action, id, args);
        return host.await(id, 2000).getMessage();
    }

    @Test
    public void pageParamsAreKeptWithTheSessionUntilCleared() throws Exception {
        // The second argument is itself a JSON string of params; its policyNo is read back by the
        // following calls.
        call("a1", "loadUrl", "[\"http://127.0.0.1:18080/h5/next.html\", \"{\\\"policyNo\\\":\\\"P01\\\"}\"]");

        assertEquals("\"P01\"", call("a2", "getUrlParams", "[\"policyNo\", \"\"]"));
        JSONObject all = new JSONObject(call("a3", "getAllUrlParams", "[]"));
        assertEquals("T1", all.getString("sessionToken"));
        assertEquals("E1", all.getString("empNo"));
        // After clearUrlParams the lookup falls back to its second argument, so the default "none"
        // is returned.
        call("a4", "clearUrlParams", "[]");
        assertEquals("\"none\"", call("a5", "getUrlParams", "[\"policyNo\", \"none\"]"));
    }

    @Test
    public void turnByWebviewOpensTheWebAppScreenWithTheSession() throws Exception {
        // With turnByWebview "1", loadUrl starts an activity; the string is_title "1" is expected
        // to arrive as the int extra 1.
        call("a6", "loadUrl", "[\"http://127.0.0.1:18080/h5/app.html\", \"{\\\"turnByWebview\\\":\\\"1\\\",\\\"is_title\\\":\\\"1\\\",\\\"is_use_cache\\\":\\\"0\\\"}\"]");

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MAMCordovaActivity.class.getName(), started.getComponent().getClassName());
        // Expected order: sessionToken, sessionRandom, then empNo and userId (both the login
        // name), the device id as sn, and the URL-encoded CDN address as SxtbSubarea.
        assertEquals("http://127.0.0.1:18080/h5/app.html?sessionToken=T1&sessionRandom=R1&empNo=E1&userId=E1&sn="
                + DeviceInfo2.getDeviceId(host) + "&SxtbSubarea=" + java.net.URLEncoder.encode(ServerConfig.getCdnUrl(), "utf-8"),
                started.getStringExtra("url"));
        assertEquals(1, started.getIntExtra("is_title", -1));
    }

    @Test
    public void containAppAsksTheCachedCatalog() throws Exception {
        AppDescriptor app = new AppDescriptor();
        app.setAlias_nm("webapp_phone_wdbd");
        // containApp looks up by alias in this cached list: present gives 1 and absent gives 0, as
        // raw strings without JSON quotes.
        AppCatalogCache.saveAppList(Arrays.asList(app));

        assertEquals("1", call("a7", "containApp", "[\"webapp_phone_wdbd\"]"));
        assertEquals("0", call("a8", "containApp", "[\"webapp_phone_none\"]"));
    }

    @Test
    public void rmcpIntentTellsTheTabsWhereToGo() throws Exception {
        call("a9", "rmcpIntent", "[\"rmcpPolicyRefresh\"]");

        assertEquals("rmcpPolicyRefresh", MainActivity.rmcpAction);
        // rmcpAction is static, so it is reset here to keep it from leaking into other tests; an
        // empty action then yields the quoted failure text.
        MainActivity.rmcpAction = null;
        assertEquals("\"ask rmcpIntent fail！\"", call("a10", "rmcpIntent", "[\"\"]"));
    }
}
