/*
 * Binds VocationIntroduceFragment's close and webView fields through b.a and sets both, then the
 * target, to null on unbind.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.talsaria.xgx.browser.R;

public class VocationIntroduceFragment_ViewBinding<T extends VocationIntroduceFragment> implements Unbinder {
    protected T target;

    @UiThread
    public VocationIntroduceFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Unlike the webView line below, close is passed no expected-class argument, only the
        // source, id and description.
        target.close = b.a(source, R.id.vocation_webview_back, "field 'close'");
        target.webView = b.a(source, R.id.vocation_web, "field 'webView'", WebView.class);
    }

    @UiThread
    public void unbind() {
        T target = this.target;
        target.close = null;
        target.webView = null;
        this.target = null;
    }
}
