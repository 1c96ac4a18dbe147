/*
 * Connects ImageEditActivity's image view and four control views to its fields by id, and drops
 * them on unbind.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydavia.ease.appcatalog.view.TouchImageView;
import com.talsaria.xgx.browser.R;

public class ImageEditActivity_ViewBinding<T extends ImageEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImageEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Only image is checked against a class, TouchImageView. back, done, roateLeft and roateRight
    // use untyped lookups, so any view class works there as long as the id exists.
    target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", TouchImageView.class);
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.done = Utils.findRequiredView(source, R.id.done, "field 'done'");
    target.roateLeft = Utils.findRequiredView(source, R.id.roateLeft, "field 'roateLeft'");
    target.roateRight = Utils.findRequiredView(source, R.id.roateRight, "field 'roateRight'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind has already run, since target is cleared at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.back = null;
    target.done = null;
    target.roateLeft = null;
    target.roateRight = null;

    this.target = null;
  }
}
