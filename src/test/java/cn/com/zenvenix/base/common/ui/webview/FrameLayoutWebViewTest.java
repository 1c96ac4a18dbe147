/*
 * Checks FrameLayoutWebView's failure handling. A message with what 1000 sent to its handler shows
 * the retry button and a timeout toast. Clicking retry with no active network then shows a
 * no-network toast.
 */
package cn.com.zenvenix.base.common.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContextManager;

@RunWith(RobolectricTestRunner.class)
public class FrameLayoutWebViewTest {

    @Test
    public void aTimeoutShowsRetryAndRetryWithoutNetworkSaysSo() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppContextManager.getInstance().setContext(activity.getApplicationContext());
        FrameLayoutWebView view = new FrameLayoutWebView(activity);
        // The retry button is found by position, as the third child, so changing the view's child
        // order breaks this lookup.
        Button retry = (Button) view.getChildAt(2);

        view.handler.sendEmptyMessage(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("网络超时!", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the test makes the retry check see no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        retry.performClick();
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
    }
}
