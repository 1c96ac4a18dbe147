/*
 * Attaches four CpicMoreActivity views, two RelativeLayout rows and two ImageView icons, to the
 * activity's fields by id, and releases them on unbind.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class CpicMoreActivity_ViewBinding<T extends CpicMoreActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CpicMoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Ids match field names here. A missing view or a view of another class makes the constructor
    // throw, so the layout must hold all four.
    target.cpic_more_msg_rl = Utils.findRequiredViewAsType(source, R.id.cpic_more_msg_rl, "field 'cpic_more_msg_rl'", RelativeLayout.class);
    target.cpic_more_app_rl = Utils.findRequiredViewAsType(source, R.id.cpic_more_app_rl, "field 'cpic_more_app_rl'", RelativeLayout.class);
    target.cpic_more_back = Utils.findRequiredViewAsType(source, R.id.cpic_more_back, "field 'cpic_more_back'", ImageView.class);
    target.cpic_more_msg = Utils.findRequiredViewAsType(source, R.id.cpic_more_msg, "field 'cpic_more_msg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cpic_more_msg_rl = null;
    target.cpic_more_app_rl = null;
    target.cpic_more_back = null;
    target.cpic_more_msg = null;

    // Clearing target makes unbind single-use, so a later call throws IllegalStateException.
    this.target = null;
  }
}
