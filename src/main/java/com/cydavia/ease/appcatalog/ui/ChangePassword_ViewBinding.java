/*
 * Binds the five ChangePassword view fields from a layout root by id and clears them again on
 * unbind.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class ChangePassword_ViewBinding<T extends ChangePassword> implements Unbinder {
  protected T target;

  @UiThread
  public ChangePassword_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, and the quoted text
    // names the field in that message. Field names differ from ids: ed_old_password uses
    // change_old_password, and back uses cpic_password_back.
    target.ed_old_password = Utils.findRequiredViewAsType(source, R.id.change_old_password, "field 'ed_old_password'", EditText.class);
    target.ed_new_password = Utils.findRequiredViewAsType(source, R.id.change_new_password, "field 'ed_new_password'", EditText.class);
    target.ed_new_password_again = Utils.findRequiredViewAsType(source, R.id.change_new_password_again, "field 'ed_new_password_again'", EditText.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.change_password_confirm, "field 'confirm'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.cpic_password_back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed_old_password = null;
    target.ed_new_password = null;
    target.ed_new_password_again = null;
    target.confirm = null;
    target.back = null;

    this.target = null;
  }
}
