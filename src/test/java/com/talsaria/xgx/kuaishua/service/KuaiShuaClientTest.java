/*
 * Checks that KuaiShuaClient passes an activation code to a bound proxy service and reports the
 * service's answer twice: to the web page as a javascript:tb.android.activationResponse call, and
 * to the user as an alert dialog. KuaiShuaApp is registered with Robolectric as the binder for the
 * KuaiShua package's bind intent, so the client talks to it in-process. A single test runs four
 * steps in order: a rejected code, an accepted code, a repeat after activation, and the
 * asynchronous task. Each step relies on the activation state the one before left in KuaiShuaApp.
 */
package com.talsaria.xgx.kuaishua.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cydavia.ease.appcatalog.StartHelper;
import com.dalvonor.kuaishua.proxy.IProxyService;
import com.talsaria.xgx.browser.R;
import com.talsaria.xgx.browser.UiThreadWebView;
import com.talsaria.xgx.browser.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UiThreadWebView.class)
public class KuaiShuaClientTest {

    /** the KuaiShua app's proxy service: one valid code, not yet activated */
    static class KuaiShuaApp extends IProxyService.Stub {
        /**
         * "0" means not activated. A successful activate sets it to "1", which later
         * getActivationState calls report, so the client can detect a repeat.
         */
        String state = "0";

        @Override
        public String getActivationState() {
            return state;
        }

        @Override
        public String activate(String activationCode) {
            // The comparison is exact, so "KS-001" is the only code that succeeds ("00"). Every
            // other string, including ones with spaces, gives "02".
            if ("KS-001".equals(activationCode)) {
                state = "1";
                return "00";
            }
            return "02";
        }

        @Override
        public String getUpgradeUrl() {
            return "";
        }
    }

    @Test
    public void activationCodeGoesToTheKuaiShuaServiceAndTheResultToThePage() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        KuaiShuaApp app = new KuaiShuaApp();
        // A bindService for an intent with this action and package is answered with this component
        // and the app binder. The client therefore reaches KuaiShuaApp without a real remote
        // process.
        shadowOf(web.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.dalvonor.kuaishua.proxy.IProxyService").setPackage("com.dalvonor.kuaishua"),
                new ComponentName("com.dalvonor.kuaishua", "com.dalvonor.kuaishua.proxy.ProxyService"), app);
        KuaiShuaClient client = new KuaiShuaClient(web);
        WebView page = (WebView) web.findViewById(R.id.web);

        // The surrounding spaces are deliberate. Because activate compares exactly, the '00'
        // answer for " KS-001 " below shows the client strips them before calling the service.
        client.activation(" KS-002 ");
        // The page call and the dialog are only seen once queued main-thread work has run, so the
        // looper is idled before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:tb.android.activationResponse('02')", shadowOf(page).getLastLoadedUrl());
        assertEquals("快刷激活失败,原因\"激活码不存在\",请通知维护人员，支付时使用其他支付方式。",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        client.activation(" KS-001 ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:tb.android.activationResponse('00')", shadowOf(page).getLastLoadedUrl());
        assertEquals("快刷激活成功,请您使用。",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // already activated: the service is not asked again, and no network error is shown
        client.activation("KS-001");
        shadowOf(Looper.getMainLooper()).idle();
        // The test service never returns "04", so this answer comes from the client itself after
        // it reads the activated state "1".
        assertEquals("javascript:tb.android.activationResponse('04')", shadowOf(page).getLastLoadedUrl());
        assertEquals("快刷激活成功,请您使用。",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // the page's activation task: the bound service is asked on a worker thread, the page hears on its own
        page.loadUrl("about:blank");
        client.activationAsyncTask("KS-001");
        // The task answers from another thread, so idling the main looper once is not enough. The
        // condition turns true when the response replaces about:blank, and 4000 is the time limit
        // passed.
        StartHelper.waitFor(() -> !"about:blank".equals(shadowOf(page).getLastLoadedUrl()), 4000);
        assertEquals("javascript:tb.android.activationResponse('04')", shadowOf(page).getLastLoadedUrl());
    }
}
