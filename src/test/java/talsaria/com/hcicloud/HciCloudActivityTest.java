/*
 * Starts HciCloudActivity with a url and three user extras. It checks that the page is loaded with
 * those values appended as a query string, and that the speech SDK's refused authorisation shows a
 * toast and stops recording. It also checks that the WebViewClient sends links that leave the
 * start page to HciCloudOtherActivity with the page title.
 */
package talsaria.com.hcicloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HciCloudActivityTest {

    private HciCloudActivity launch() {
        // The extras are appended in this order, as ?workNum=W001&channel=01&orign=3010100, which
        // the first test checks exactly.
        Intent intent = new Intent()
                .putExtra("url", "http://127.0.0.1:8080/znkf/index.html")
                .putExtra("workNum", "W001").putExtra("channel", "01").putExtra("orign", "3010100");
        return Robolectric.buildActivity(HciCloudActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheServicePageWithTheUserAndRefusesSpeechWithoutLicence() {
        HciCloudActivity activity = launch();

        assertEquals("http://127.0.0.1:8080/znkf/index.html?workNum=W001&channel=01&orign=3010100",
                shadowOf(activity.webView).getLastLoadedUrl());
        // the speech SDK's authorisation is refused: the app's own error path shows it
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("CheckAuthAndUpdateAuth error"));
        // so the page's record call starts nothing and nothing is called back
        activity.startRecord();
        activity.stopRecord();
        // An unchanged last URL after idling shows that no javascript callback was loaded into the
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:8080/znkf/index.html?workNum=W001&channel=01&orign=3010100",
                shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void linksToOtherHostsOpenTheSecondPageWithTheTitle() {
        HciCloudActivity activity = launch();
        // The title given here is the one passed on later as the "tittleName" extra.
        activity.onPageTitle("智能客服");

        boolean handled = shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, "http://127.0.0.2/help.html");

        assertTrue(handled);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HciCloudOtherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.2/help.html", next.getStringExtra("otherUrl"));
        assertEquals("智能客服", next.getStringExtra("tittleName"));
        // A link on the start page's own host and port returns false, so the WebView loads it
        // itself.
        assertEquals(false, shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1:8080/znkf/next.html"));
    }
}
