/*
 * Looks up eighteen views in an inflated layout, stores them in MainActivity's fields, and clears
 * them all again in unbind. The constructor runs on the UI thread once the layout holding these
 * ids exists. unbind reverses the binding and may run only once, because it nulls the target
 * reference it checks. Each lookup throws IllegalStateException naming the field when the id is
 * absent or the view has another type.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null once unbind has run, which is how a second
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View view) {
    this.target = target;

    // findRequiredViewAsType finds the id under the given root and casts the view. The quoted
    // string only appears in the error message, so a missing id surfaces as an
    // IllegalStateException that mentions mBtApplist.
    target.mBtApplist = Utils.findRequiredViewAsType(view, R.id.img_im_applist, "field 'mBtApplist'", ImageView.class);
    target.mBtService = Utils.findRequiredViewAsType(view, R.id.img_im_customer, "field 'mBtService'", ImageView.class);
    target.mBtSell = Utils.findRequiredViewAsType(view, R.id.img_page_sell, "field 'mBtSell'", ImageView.class);
    target.mBtPolicy = Utils.findRequiredViewAsType(view, R.id.img_page_policy, "field 'mBtPolicy'", ImageView.class);
    target.intelligent = Utils.findRequiredViewAsType(view, R.id.intelligent, "field 'intelligent'", ImageView.class);
    target.cpic_me_btns = Utils.findRequiredViewAsType(view, R.id.cpic_setting_btns, "field 'cpic_me_btns'", ImageView.class);
    // cpic_message_btns is fetched as a plain View with no cast, so any widget type with this id
    // is accepted.
    target.cpic_message_btns = Utils.findRequiredView(view, R.id.cpic_message_btns, "field 'cpic_message_btns'");
    target.iconCount = Utils.findRequiredViewAsType(view, R.id.iconCount, "field 'iconCount'", ImageView.class);
    target.mCateTextApplist = Utils.findRequiredViewAsType(view, R.id.tv_im_applist, "field 'mCateTextApplist'", TextView.class);
    target.mCateTextService = Utils.findRequiredViewAsType(view, R.id.tv_im_customer, "field 'mCateTextService'", TextView.class);
    target.mCateTextSell = Utils.findRequiredViewAsType(view, R.id.tv_page_sell, "field 'mCateTextSell'", TextView.class);
    target.mCateTextPolicy = Utils.findRequiredViewAsType(view, R.id.tv_page_policy, "field 'mCateTextPolicy'", TextView.class);
    // The four channel containers are cast to LinearLayout, so a layout that changes their type
    // fails here at bind time rather than later.
    target.mReApplist = Utils.findRequiredViewAsType(view, R.id.channel1, "field 'mReApplist'", LinearLayout.class);
    target.mReService = Utils.findRequiredViewAsType(view, R.id.channel2, "field 'mReService'", LinearLayout.class);
    target.mReSell = Utils.findRequiredViewAsType(view, R.id.channel3, "field 'mReSell'", LinearLayout.class);
    target.mRePolicy = Utils.findRequiredViewAsType(view, R.id.channel4, "field 'mRePolicy'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(view, R.id.page_title, "field 'title'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.frag_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: target is nulled at the end, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each view reference is dropped so the activity no longer holds its views after unbinding.
    target.mBtApplist = null;
    target.mBtService = null;
    target.mBtSell = null;
    target.mBtPolicy = null;
    target.intelligent = null;
    target.cpic_me_btns = null;
    target.cpic_message_btns = null;
    target.iconCount = null;
    target.mCateTextApplist = null;
    target.mCateTextService = null;
    target.mCateTextSell = null;
    target.mCateTextPolicy = null;
    target.mReApplist = null;
    target.mReService = null;
    target.mReSell = null;
    target.mRePolicy = null;
    target.title = null;
    target.viewPager = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
