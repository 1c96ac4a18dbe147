/*
 * Binds ShareStFragment's share_st_back and share_code ImageViews through b.a; unbind sets them
 * and the target to null.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.talsaria.xgx.browser.R;

public class ShareStFragment_ViewBinding<T extends ShareStFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ShareStFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.share_st_back = b.a(source, R.id.share_st_back, "field 'share_st_back'", ImageView.class);
        target.share_code = b.a(source, R.id.share_code, "field 'share_code'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // All clearing, including the target, happens only while a target is held, so a repeated
        // unbind does nothing.
        if (target != null) {
            target.share_st_back = null;
            target.share_code = null;
            this.target = null;
        }
    }
}
