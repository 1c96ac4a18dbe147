/*
 * Binds ShareStDetaileFragment's views through b.a, each with its layout id, description and
 * class. There are four ImageViews: the share_st_detaile_back icon and the share_st_wechat,
 * share_st_wechatcomments and share_st_message icons. The fifth view is the share_st_msg_ed
 * EditText. unbind sets all five fields and the target to null.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.talsaria.xgx.browser.R;

public class ShareStDetaileFragment_ViewBinding<T extends ShareStDetaileFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ShareStDetaileFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.share_st_detaile_back = b.a(source, R.id.share_st_detaile_back, "field 'share_st_detaile_back'", ImageView.class);
        target.share_st_wechat = b.a(source, R.id.share_st_wechat, "field 'share_st_wechat'", ImageView.class);
        target.share_st_wechatcomments = b.a(source, R.id.share_st_wechatcomments, "field 'share_st_wechatcomments'", ImageView.class);
        target.share_st_message = b.a(source, R.id.share_st_message, "field 'share_st_message'", ImageView.class);
        target.share_st_msg_ed = b.a(source, R.id.share_st_msg_ed, "field 'share_st_msg_ed'", EditText.class);
    }

    @Override
    public void unbind() {
        // There is no null check here, so this expects target still to be set; unbind should run
        // once per binding.
        T target = this.target;
        target.share_st_detaile_back = null;
        target.share_st_wechat = null;
        target.share_st_wechatcomments = null;
        target.share_st_message = null;
        target.share_st_msg_ed = null;
        this.target = null;
    }
}
