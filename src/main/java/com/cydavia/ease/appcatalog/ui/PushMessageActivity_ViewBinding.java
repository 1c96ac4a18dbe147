/*
 * Binds a PushMessageViewPager and a SmartTabLayout into PushMessageActivity and clears both in
 * unbind.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydavia.ease.appcatalog.push.message.PushMessageViewPager;
import com.talsaria.xgx.browser.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class PushMessageActivity_ViewBinding<T extends PushMessageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PushMessageActivity_ViewBinding(T target, View view) {
    this.target = target;

    // The pager must be the PushMessageViewPager type, not a plain ViewPager; a layout holding
    // another type makes this lookup throw IllegalStateException.
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager'", PushMessageViewPager.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(view, R.id.viewpagertab, "field 'viewPagerTab'", SmartTabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.viewPagerTab = null;

    this.target = null;
  }
}
