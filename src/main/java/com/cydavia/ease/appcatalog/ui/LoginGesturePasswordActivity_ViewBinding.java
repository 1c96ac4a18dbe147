/*
 * Binds the lock pattern view and four text views of LoginGesturePasswordActivity by id, and sets
 * them to null on unbind.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydavia.ease.appcatalog.utils.LockPatternView;
import com.talsaria.xgx.browser.R;

public class LoginGesturePasswordActivity_ViewBinding<T extends LoginGesturePasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginGesturePasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The two gesturepwd_login ids feed mLockPatternView and mHeaderText, and the other three
    // fields share their ids' names. Every lookup is required, so the layout must contain all five
    // views with matching classes.
    target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.gesturepwd_login_lockview, "field 'mLockPatternView'", LockPatternView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.gesturepwd_login_text, "field 'mHeaderText'", TextView.class);
    target.gesture_management_tv = Utils.findRequiredViewAsType(source, R.id.gesture_management_tv, "field 'gesture_management_tv'", TextView.class);
    target.login_other_tv = Utils.findRequiredViewAsType(source, R.id.login_other_tv, "field 'login_other_tv'", TextView.class);
    target.gesture_username_tv = Utils.findRequiredViewAsType(source, R.id.gesture_username_tv, "field 'gesture_username_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind: target is null after the first call, which makes this line
    // throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLockPatternView = null;
    target.mHeaderText = null;
    target.gesture_management_tv = null;
    target.login_other_tv = null;
    target.gesture_username_tv = null;

    this.target = null;
  }
}
