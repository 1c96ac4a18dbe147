/*
 * Checks which URL each Cordova-based screen loads, and some of their controls: the main page, the
 * policy app, a titled web app, the bundled page, the carousel and the occupation introduction.
 * login stores a session token and login values as a signed-in user has them, and returns the
 * query string the screens must append. loadedUrl reads the last URL loaded into the web view with
 * id 100. Where a test opens a URL over HTTP, EaseServer runs only for that request and is stopped
 * in a finally block.
 */
package com.cydavia.ease.appcatalog.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.cydavia.stub.EaseServer;
import com.talsaria.xgx.browser.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.LocalData;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class CordovaScreensTest {

    /** The url the screen's Cordova web view (id 100) was told to load. */
    static String loadedUrl(Activity activity) {
        // The shadow only records the last loadUrl call; no page is fetched here.
        return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
    }

    /** A logged-in session as Login leaves it. */
    static String login() {
        Context context = RuntimeEnvironment.getApplication();
        LocalData.saveSessionToken(context, "T1");
        context.getSharedPreferences("login_info", 0).edit().putString("sessionRandom", "R1").putString("loginName", "E1").commit();
        // The URLs are compared as whole strings, so the order counts: sessionToken,
        // sessionRandom, empNo, then sn from the device id.
        return "?sessionToken=T1&sessionRandom=R1&empNo=E1&sn=" + DeviceInfo2.getDeviceId(context);
    }

    @Test
    public void homeTabOpensTheMainPageOfTheStandInServerWithTheSession() throws Exception {
        String session = login();
        // The screen is given the mainurl value read from app.conf.
        String mainUrl = LocalData.readProperties(RuntimeEnvironment.getApplication(), "app.conf").get("mainurl");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainCordovaActivity.class).putExtra("url", mainUrl);
        Activity activity = Robolectric.buildActivity(MainCordovaActivity.class, intent).setup().get();

        // Expected: the CDN base, the main page path and the session query.
        assertEquals(ServerConfig.getCdnUrl() + "/h5/main/index.html" + session, loadedUrl(activity));
        EaseServer.start();
        try {
            // Opens the loaded URL over HTTP and expects status 200, showing the server really
            // serves it.
            HttpURLConnection page = (HttpURLConnection) new URL(loadedUrl(activity)).openConnection();
            assertEquals(200, page.getResponseCode());
        } finally {
            EaseServer.stop();
        }
    }

    @Test
    public void policyTabOpensThePolicyAppWithTheSessionOrSaysThereIsNone() {
        String session = login();
        AppDescriptor policy = new AppDescriptor();
        // The policy is given the server base, while the check below expects the CDN base with the
        // same path.
        policy.setUri(ServerConfig.getServerUrl() + "/h5/policy/index.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyCordovaActivity.class).putExtra("policy", policy);
        Activity activity = Robolectric.buildActivity(PolicyCordovaActivity.class, intent).setup().get();
        // A second screen with no policy extra; it is the one expected to raise the toast checked
        // last.
        Robolectric.buildActivity(PolicyCordovaActivity.class).setup();

        assertEquals(ServerConfig.getCdnUrl() + "/h5/policy/index.html" + session, loadedUrl(activity));
        assertEquals("暂无保单页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webAppOpensItsUrlWithItsTitleAndCloses() {
        String url = ServerConfig.getServerUrl() + "/h5/app/index.html" + login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MAMCordovaActivity.class)
                .putExtra("url", url).putExtra("title", "车险").putExtra("is_title", 1);
        Activity activity = Robolectric.buildActivity(MAMCordovaActivity.class, intent).setup().get();

        assertEquals(url, loadedUrl(activity));
        assertEquals("车险", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        CordovaWebView web = (CordovaWebView) activity.findViewById(100);
        // onPageStarted and onPageFinished messages drive the seek progress view: visible while
        // loading, gone afterwards.
        web.postMessage("onPageStarted", url);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek).getVisibility());
        web.postMessage("onPageFinished", url);
        assertEquals(View.GONE, activity.findViewById(R.id.seek).getVisibility());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testScreenOpensTheBundledPage() {
        Activity activity = Robolectric.buildActivity(TestCordovaActivity.class).setup().get();

        assertEquals("file:///android_asset/www/index.html", loadedUrl(activity));
    }

    @Test
    public void carouselOpensItsUrlUnderTheTitleBarAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MAMCarouselActivity.class)
                .putExtra("url", "http://127.0.0.1:18080/h5/carousel/index.html").putExtra("is_title", 1);
        Activity activity = Robolectric.buildActivity(MAMCarouselActivity.class, intent).setup().get();

        assertEquals("http://127.0.0.1:18080/h5/carousel/index.html", loadedUrl(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titleBar).getVisibility());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vocationPageComesFromTheSettingsAndTheStandInServer() throws Exception {
        Activity activity = Robolectric.buildActivity(VocationIntroduceActivity.class).setup().get();
        // This screen uses its own WebView, vocation_web, not the view with id 100.
        String url = shadowOf((WebView) activity.findViewById(R.id.vocation_web)).getLastLoadedUrl();

        // No intent extra is passed, so the URL comes from the settings.
        assertEquals("http://127.0.0.1:18080/h5/vocation/index.html", url);
        EaseServer.start();
        try {
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        } finally {
            EaseServer.stop();
        }
    }
}
