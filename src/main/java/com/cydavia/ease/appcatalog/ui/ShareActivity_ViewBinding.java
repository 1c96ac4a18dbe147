/*
 * Binds the back image and the two RelativeLayout entries of ShareActivity and clears them in
 * unbind.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.share_back = Utils.findRequiredViewAsType(view, R.id.share_back, "field 'share_back'", ImageView.class);
    // Both entries are required RelativeLayouts; a layout missing either id fails here with a
    // message naming the field.
    target.share_zxing = Utils.findRequiredViewAsType(view, R.id.share_zxing, "field 'share_zxing'", RelativeLayout.class);
    target.share_invite = Utils.findRequiredViewAsType(view, R.id.share_invite, "field 'share_invite'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; later calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.share_back = null;
    target.share_zxing = null;
    target.share_invite = null;

    this.target = null;
  }
}
