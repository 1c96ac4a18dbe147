/*
 * Looks up the lock pattern view and two text views of CreateGesturePasswordActivity by id, and
 * sets them to null on unbind.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydavia.ease.appcatalog.utils.LockPatternView;
import com.talsaria.xgx.browser.R;

public class CreateGesturePasswordActivity_ViewBinding<T extends CreateGesturePasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CreateGesturePasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // mLockPatternView and mHeaderText read the ids gesturepwd_create_lockview and
    // gesturepwd_create_text. The lock view must be a LockPatternView, or the typed lookup throws.
    target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.gesturepwd_create_lockview, "field 'mLockPatternView'", LockPatternView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.gesturepwd_create_text, "field 'mHeaderText'", TextView.class);
    target.reset_gestures_tv = Utils.findRequiredViewAsType(source, R.id.reset_gestures_tv, "field 'reset_gestures_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check guards against calling unbind twice, because the first call ends by clearing
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLockPatternView = null;
    target.mHeaderText = null;
    target.reset_gestures_tv = null;

    this.target = null;
  }
}
