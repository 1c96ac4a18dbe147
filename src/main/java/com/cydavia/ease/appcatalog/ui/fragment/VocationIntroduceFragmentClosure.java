/*
 * WebViewClient for the vocation introduction page. Page-finished events are ignored, and each
 * link navigation is loaded into the same WebView that raised it.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class VocationIntroduceFragmentClosure extends WebViewClient {

    final VocationIntroduceFragment fragment;

    VocationIntroduceFragmentClosure(VocationIntroduceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        // Loads the url into the view that asked, keeping navigation inside that WebView.
        view.loadUrl(url);
        return false;
    }

}
