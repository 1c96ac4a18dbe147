/*
 * Binds eight Login views by id: three text inputs, a code image, three layouts and a text view.
 * Every field is set back to null on unbind.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class Login_ViewBinding<T extends Login> implements Unbinder {
  protected T target;

  @UiThread
  public Login_ViewBinding(T target, View source) {
    this.target = target;

    // Several field names differ from their ids: email reads R.id.name, et_code reads R.id.code,
    // imgcode reads iv_code, and the two rows read cpic_voice_rl and cpic_mima_rl.
    target.email = Utils.findRequiredViewAsType(source, R.id.name, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.code, "field 'et_code'", EditText.class);
    target.imgcode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'imgcode'", ImageView.class);
    // All eight lookups are required, so a layout without the code row or any other listed view
    // fails here with an exception.
    target.layout_code = Utils.findRequiredViewAsType(source, R.id.layout_code, "field 'layout_code'", RelativeLayout.class);
    target.login_voice_rl = Utils.findRequiredViewAsType(source, R.id.cpic_voice_rl, "field 'login_voice_rl'", RelativeLayout.class);
    target.login_mima_rl = Utils.findRequiredViewAsType(source, R.id.cpic_mima_rl, "field 'login_mima_rl'", RelativeLayout.class);
    target.tv_yunwei = Utils.findRequiredViewAsType(source, R.id.tv_yunwei, "field 'tv_yunwei'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once, and a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.email = null;
    target.password = null;
    target.et_code = null;
    target.imgcode = null;
    target.layout_code = null;
    target.login_voice_rl = null;
    target.login_mima_rl = null;
    target.tv_yunwei = null;

    this.target = null;
  }
}
