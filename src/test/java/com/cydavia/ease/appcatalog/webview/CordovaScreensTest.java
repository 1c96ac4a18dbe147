package com.cydavia.ease.appcatalog.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.talsaria.xgx.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CordovaScreensTest {

    /** The url the screen's Cordova web view (id 100) was told to load. */
    static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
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
    public void vocationPageComesFromTheSettings() {
        Activity activity = Robolectric.buildActivity(VocationIntroduceActivity.class).setup().get();

        assertEquals("http://127.0.0.1:18080/h5/vocation/index.html",
                shadowOf((WebView) activity.findViewById(R.id.vocation_web)).getLastLoadedUrl());
    }
}
