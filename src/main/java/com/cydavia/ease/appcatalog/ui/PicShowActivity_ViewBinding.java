/*
 * Binds the image, back control and delete label of PicShowActivity and releases them in unbind;
 * unbind throws if called again.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class PicShowActivity_ViewBinding<T extends PicShowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PicShowActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(view, R.id.img_show, "field 'image'", ImageView.class);
    target.open_pic_back = Utils.findRequiredViewAsType(view, R.id.open_pic_back, "field 'open_pic_back'", ImageView.class);
    // open_pic_delete is cast to TextView, unlike the ImageView back control, so a different
    // widget type under this id fails at bind time.
    target.open_pic_delete = Utils.findRequiredViewAsType(view, R.id.open_pic_delete, "field 'open_pic_delete'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.open_pic_back = null;
    target.open_pic_delete = null;

    // Clearing target makes any later unbind throw instead of touching a released activity.
    this.target = null;
  }
}
