/*
 * Binds two TextViews and two ImageViews of ProgramManagerActivity, including the back control,
 * and nulls them when unbind runs.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class ProgramManagerActivity_ViewBinding<T extends ProgramManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProgramManagerActivity_ViewBinding(T target, View view) {
    this.target = target;

    // Field names do not follow the ids; textView, for example, reads gps_city_text. Activity code
    // must use the field names, while layouts must keep these ids.
    target.textView = Utils.findRequiredViewAsType(view, R.id.gps_city_text, "field 'textView'", TextView.class);
    target.longTouchTextView = Utils.findRequiredViewAsType(view, R.id.manger_long_touch, "field 'longTouchTextView'", TextView.class);
    target.back = Utils.findRequiredViewAsType(view, R.id.back, "field 'back'", ImageView.class);
    target.location_img = Utils.findRequiredViewAsType(view, R.id.gps_location_image, "field 'location_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeat unbind calls throw, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;
    target.longTouchTextView = null;
    target.back = null;
    target.location_img = null;

    this.target = null;
  }
}
