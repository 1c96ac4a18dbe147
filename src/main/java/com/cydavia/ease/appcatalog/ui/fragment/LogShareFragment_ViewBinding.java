/*
 * Binds LogShareFragment's views. The constructor assigns back, share, tv and contentScroll
 * through b.a, giving each its layout id, a field description and the expected class. unbind
 * clears the four fields and then the target, and a repeated unbind call fails instead of passing
 * silently.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.cydavia.ease.appcatalog.view.BorderScrollView;
import com.talsaria.xgx.browser.R;

public class LogShareFragment_ViewBinding<T extends LogShareFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LogShareFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.back = b.a(source, R.id.ca_share_back, "field 'back'", ImageView.class);
        target.share = b.a(source, R.id.ca_share_bt, "field 'share'", Button.class);
        target.tv = b.a(source, R.id.ca_share_tv, "field 'tv'", TextView.class);
        target.contentScroll = b.a(source, R.id.contentScroll, "field 'contentScroll'", BorderScrollView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call throws
        // IllegalStateException before touching the fragment.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.back = null;
        target.share = null;
        target.tv = null;
        target.contentScroll = null;
        // Clearing the target last is what makes the check above throw on the next call.
        this.target = null;
    }
}
