/*
 * Checks how MPosClient behaves when the payment app it hands off to is not installed. pay makes
 * the page load its failure page and shows an alert. activate, after setActivationUrl, shows the
 * same alert and leaves no mpos id in ClientData. MPosClient is reached only through getInstance,
 * and the WebActivity is set up first so there is a page to observe.
 */
package com.talsaria.xgx.mpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import com.talsaria.xgx.browser.R;
import com.talsaria.xgx.browser.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MPosClientTest {

    private static String latestDialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void withoutTheMPosAppPayShowsTheFailurePageAndActivationKeepsNoId() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();

        MPosClient.getInstance().pay("out_trade_no=T100&total_fee=1.00");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:tb.android.payFailPage()",
                shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("未安装实时代扣客户端", latestDialogMessage());

        MPosClient.getInstance().setActivationUrl("service=merchant_init&partner=p1");
        MPosClient.getInstance().activate();
        // activate's alert appears later than the call. The loop idles the main looper and sleeps
        // 20 ms, up to 100 times (about 2 s), until a dialog other than the pay alert is the
        // latest.
        AlertDialog payDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == payDialog; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("未安装实时代扣客户端", latestDialogMessage());
        // A null id after the failed activation shows that nothing was written to ClientData.
        assertNull(ClientData.create(web).getMposid());
    }
}
