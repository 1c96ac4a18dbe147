/*
 * Binds six GestureManagementActivity views by id: three layouts, two UISwitchButton switches and
 * a back image. All six fields are cleared on unbind.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydavia.ease.appcatalog.view.UISwitchButton;
import com.talsaria.xgx.browser.R;

public class GestureManagementActivity_ViewBinding<T extends GestureManagementActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GestureManagementActivity_ViewBinding(T target, View source) {
    this.target = target;

    // trajectory_layout must be a LinearLayout, while gesture_layout and forget_gesture_layout
    // must be RelativeLayout. A different class in the layout makes the typed lookup throw.
    target.trajectory_layout = Utils.findRequiredViewAsType(source, R.id.trajectory_layout, "field 'trajectory_layout'", LinearLayout.class);
    target.gesture_layout = Utils.findRequiredViewAsType(source, R.id.gesture_layout, "field 'gesture_layout'", RelativeLayout.class);
    target.forget_gesture_layout = Utils.findRequiredViewAsType(source, R.id.forget_gesture_layout, "field 'forget_gesture_layout'", RelativeLayout.class);
    // Both switches must be the custom UISwitchButton class, so any other view class under these
    // ids fails the type check.
    target.signal_code_sb = Utils.findRequiredViewAsType(source, R.id.signal_code_sb, "field 'signal_code_sb'", UISwitchButton.class);
    target.gesture_trajectory_sb = Utils.findRequiredViewAsType(source, R.id.gesture_trajectory_sb, "field 'gesture_trajectory_sb'", UISwitchButton.class);
    target.gesture_manager_back = Utils.findRequiredViewAsType(source, R.id.gesture_manager_back, "field 'gesture_manager_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be released only once; after that target is null and this line throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.trajectory_layout = null;
    target.gesture_layout = null;
    target.forget_gesture_layout = null;
    target.signal_code_sb = null;
    target.gesture_trajectory_sb = null;
    target.gesture_manager_back = null;

    this.target = null;
  }
}
