/*
 * Binds six views of PayMessageActivity, two of them as untyped View containers, and nulls them in
 * unbind, which may run once.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class PayMessageActivity_ViewBinding<T extends PayMessageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayMessageActivity_ViewBinding(T target, View view) {
    this.target = target;

    // titleLayout and searchLayout are looked up without a type, so any View subclass with these
    // ids is accepted.
    target.titleLayout = Utils.findRequiredView(view, R.id.titleLayout, "field 'titleLayout'");
    target.searchLayout = Utils.findRequiredView(view, R.id.searchLayout, "field 'searchLayout'");
    target.titleTime = Utils.findRequiredViewAsType(view, R.id.titleTime, "field 'titleTime'", TextView.class);
    // This id comes from moli.com.myshare.R rather than the imported R class, so the lookup relies
    // on that package's resource table holding the matching id.
    target.text = Utils.findRequiredViewAsType(view, moli.com.myshare.R.id.text, "field 'text'", EditText.class);
    target.listview = Utils.findRequiredViewAsType(view, R.id.listview, "field 'listview'", ListView.class);
    target.pay_message_layout = Utils.findRequiredViewAsType(view, R.id.pay_message_layout, "field 'pay_message_layout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.searchLayout = null;
    target.titleTime = null;
    target.text = null;
    target.listview = null;
    target.pay_message_layout = null;

    this.target = null;
  }
}
