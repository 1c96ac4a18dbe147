/*
 * Binds the single ConstraintLayout of SplashActivity into splash_start and clears it in unbind,
 * which may run only once.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View view) {
    this.target = target;

    // The id splash_start_bg differs from the field name; the message string names the field, so a
    // failure points at splash_start.
    target.splash_start = Utils.findRequiredViewAsType(view, R.id.splash_start_bg, "field 'splash_start'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.splash_start = null;

    this.target = null;
  }
}
