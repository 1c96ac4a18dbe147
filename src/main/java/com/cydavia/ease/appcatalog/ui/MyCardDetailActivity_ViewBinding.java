/*
 * Binds eleven views of MyCardDetailActivity into its fields and releases them in unbind. Five are
 * EditText inputs; the rest are image views for back, share and head icon, two text labels and a
 * GridView. Every lookup is required, so a layout that lacks any of these ids makes the
 * constructor fail. Call unbind once; a second call throws.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class MyCardDetailActivity_ViewBinding<T extends MyCardDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyCardDetailActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(view, R.id.mycard_detaile_back, "field 'back'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(view, R.id.mycard_detaile_share, "field 'share'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(view, R.id.mycard_detaile_name, "field 'name'", TextView.class);
    target.department = Utils.findRequiredViewAsType(view, R.id.mycard_detaile_department, "field 'department'", TextView.class);
    // The five inputs are cast to EditText, so the matching layout entries must be EditText or a
    // subclass, or binding throws IllegalStateException.
    target.mobile = Utils.findRequiredViewAsType(view, R.id.mycard_detaile_mobile_ed, "field 'mobile'", EditText.class);
    target.wechatNo = Utils.findRequiredViewAsType(view, R.id.mycard_detaile_wechat_ed, "field 'wechatNo'", EditText.class);
    target.email = Utils.findRequiredViewAsType(view, R.id.mycard_detaile_email_ed, "field 'email'", EditText.class);
    target.address = Utils.findRequiredViewAsType(view, R.id.mycard_detaile_address_ed, "field 'address'", EditText.class);
    target.hesay = Utils.findRequiredViewAsType(view, R.id.mycard_detaile_he_say, "field 'hesay'", EditText.class);
    target.headicon = Utils.findRequiredViewAsType(view, R.id.mycard_headicon, "field 'headicon'", ImageView.class);
    target.picgrid = Utils.findRequiredViewAsType(view, R.id.mycard_detaile_grid, "field 'picgrid'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.share = null;
    target.name = null;
    target.department = null;
    target.mobile = null;
    target.wechatNo = null;
    target.email = null;
    target.address = null;
    target.hesay = null;
    target.headicon = null;
    target.picgrid = null;

    this.target = null;
  }
}
