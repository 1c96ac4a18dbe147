/*
 * Only loadUrl is checked; other WebView calls go to ShadowWebView unchanged, and an allowed call
 * still goes through the parent shadow, which keeps the last loaded URL.
 */
package com.talsaria.xgx.browser;

import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView, refusing calls off the UI thread as the platform's WebView does. */
@Implements(WebView.class)
public class UiThreadWebView extends ShadowWebView {

    @Override
    @Implementation
    protected void loadUrl(String url) {
        // myLooper is null on a thread without a looper, so such threads fail the check too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName()
                    + "'. All WebView methods must be called on the same thread.");
        }
        super.loadUrl(url);
    }
}
