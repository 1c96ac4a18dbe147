/*
 * Binds ShareSxAppFragment's views: img_zxing and img_back as ImageViews and bt_cpic_share as a
 * Button. img_back uses the share_cpic_back id and bt_cpic_share the btn_cpic_share id, so those
 * field names differ from their ids.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.talsaria.xgx.browser.R;

public class ShareSxAppFragment_ViewBinding<T extends ShareSxAppFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ShareSxAppFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.img_zxing = b.a(source, R.id.img_zxing, "field 'img_zxing'", ImageView.class);
        target.img_back = b.a(source, R.id.share_cpic_back, "field 'img_back'", ImageView.class);
        target.bt_cpic_share = b.a(source, R.id.btn_cpic_share, "field 'bt_cpic_share'", Button.class);
    }

    @Override
    public void unbind() {
        // Reads target without a null check, so this expects a single unbind per binding.
        T target = this.target;
        target.img_zxing = null;
        target.img_back = null;
        target.bt_cpic_share = null;
        this.target = null;
    }
}
