/*
 * Binds ten views of MyCardActivity's layout into its fields and clears them in unbind: three
 * images, two texts and five row containers. Binding must happen on the UI thread after the layout
 * is inflated. unbind can run only once, because its last step nulls the stored target.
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

public class MyCardActivity_ViewBinding<T extends MyCardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyCardActivity_ViewBinding(T target, View view) {
    this.target = target;

    // Field and id names differ here. The id decides the lookup; the quoted field name only labels
    // the error raised if page_card_avater is missing or is not an ImageView.
    target.page_card_avaster = Utils.findRequiredViewAsType(view, R.id.page_card_avater, "field 'page_card_avaster'", ImageView.class);
    target.page_card_back = Utils.findRequiredViewAsType(view, R.id.mycard_manager_back, "field 'page_card_back'", ImageView.class);
    target.page_card_detaile = Utils.findRequiredViewAsType(view, R.id.card_detaile, "field 'page_card_detaile'", ImageView.class);
    target.page_name = Utils.findRequiredViewAsType(view, R.id.page_card_name, "field 'page_name'", TextView.class);
    target.page_phone = Utils.findRequiredViewAsType(view, R.id.page_card_phone, "field 'page_phone'", TextView.class);
    target.card_pay_rl = Utils.findRequiredViewAsType(view, R.id.card_pay_rl, "field 'card_pay_rl'", RelativeLayout.class);
    target.card_friend_rl = Utils.findRequiredViewAsType(view, R.id.card_friend_rl, "field 'card_friend_rl'", RelativeLayout.class);
    target.card_setting_rl = Utils.findRequiredViewAsType(view, R.id.card_setting_rl, "field 'card_setting_rl'", RelativeLayout.class);
    target.card_customer_rl = Utils.findRequiredViewAsType(view, R.id.card_customer_rl, "field 'card_customer_rl'", RelativeLayout.class);
    target.mycard_detaile = Utils.findRequiredViewAsType(view, R.id.mycard_deaile, "field 'mycard_detaile'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on repeat calls, since the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.page_card_avaster = null;
    target.page_card_back = null;
    target.page_card_detaile = null;
    target.page_name = null;
    target.page_phone = null;
    target.card_pay_rl = null;
    target.card_friend_rl = null;
    target.card_setting_rl = null;
    target.card_customer_rl = null;
    target.mycard_detaile = null;

    this.target = null;
  }
}
