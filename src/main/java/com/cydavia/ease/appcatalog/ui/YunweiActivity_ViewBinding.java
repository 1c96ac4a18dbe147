/*
 * Binds the back image, input field, button and list of YunweiActivity into its fields and nulls
 * them in unbind; no listeners are set here.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class YunweiActivity_ViewBinding<T extends YunweiActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YunweiActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.bt_back = Utils.findRequiredViewAsType(view, R.id.bt_back, "field 'bt_back'", ImageView.class);
    target.et_yunwei = Utils.findRequiredViewAsType(view, R.id.et_yunwei, "field 'et_yunwei'", EditText.class);
    // bt_yunwei must be a Button, while bt_back is an ImageView; each lookup casts to its own type
    // and fails at bind time on a mismatch.
    target.bt_yunwei = Utils.findRequiredViewAsType(view, R.id.bt_yunwei, "field 'bt_yunwei'", Button.class);
    target.lv_yunwei = Utils.findRequiredViewAsType(view, R.id.lv_yunwei, "field 'lv_yunwei'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target being null means this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bt_back = null;
    target.et_yunwei = null;
    target.bt_yunwei = null;
    target.lv_yunwei = null;

    this.target = null;
  }
}
