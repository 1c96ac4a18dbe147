/*
 * Binds nine views of SettingActivity into its fields and clears them in unbind: the back image,
 * seven row containers and the exit text. No click listeners are attached here, so any handling of
 * these rows must be set up by the activity after binding. The constructor runs on the UI thread,
 * and unbind may be called only once.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.gesture_manager_back = Utils.findRequiredViewAsType(view, R.id.gesture_manager_back, "field 'gesture_manager_back'", ImageView.class);
    // All seven rows are cast to RelativeLayout, so changing a row's container type in the layout
    // breaks this cast at bind time.
    target.password_manager_rl = Utils.findRequiredViewAsType(view, R.id.password_manager_rl, "field 'password_manager_rl'", RelativeLayout.class);
    target.gesture_manager_rl = Utils.findRequiredViewAsType(view, R.id.gesture_manager_rl, "field 'gesture_manager_rl'", RelativeLayout.class);
    target.voice_manager_rl = Utils.findRequiredViewAsType(view, R.id.voice_manager_rl, "field 'voice_manager_rl'", RelativeLayout.class);
    target.webview_test_rl = Utils.findRequiredViewAsType(view, R.id.webview_test_rl, "field 'webview_test_rl'", RelativeLayout.class);
    target.program_manager = Utils.findRequiredViewAsType(view, R.id.program_manager, "field 'program_manager'", RelativeLayout.class);
    target.clearCache = Utils.findRequiredViewAsType(view, R.id.clearCache, "field 'clearCache'", RelativeLayout.class);
    target.errorFeedback = Utils.findRequiredViewAsType(view, R.id.errorFeedback, "field 'errorFeedback'", RelativeLayout.class);
    target.exit_tv = Utils.findRequiredViewAsType(view, R.id.exit_tv, "field 'exit_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gesture_manager_back = null;
    target.password_manager_rl = null;
    target.gesture_manager_rl = null;
    target.voice_manager_rl = null;
    target.webview_test_rl = null;
    target.program_manager = null;
    target.clearCache = null;
    target.errorFeedback = null;
    target.exit_tv = null;

    // Set last so the check above catches a second call.
    this.target = null;
  }
}
