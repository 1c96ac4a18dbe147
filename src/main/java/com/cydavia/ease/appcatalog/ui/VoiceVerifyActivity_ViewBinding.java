/*
 * Attaches a click handler to the voice_verify_back view that calls
 * VoiceVerifyActivity.voiceVerifyBack, and removes it in unbind. No activity fields are bound, so
 * the view reference kept here is what unbind works on.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class VoiceVerifyActivity_ViewBinding<T extends VoiceVerifyActivity> implements Unbinder {
  protected T target;

  private View voiceVerifyBackView;

  @UiThread
  public VoiceVerifyActivity_ViewBinding(final T target, View view) {
    this.target = target;

    View view1;
    // Required lookup: if the layout lacks voice_verify_back, construction throws with a message
    // naming voiceVerifyBack.
    view1 = Utils.findRequiredView(view, R.id.voice_verify_back, "method 'voiceVerifyBack'");
    voiceVerifyBackView = view1;
    voiceVerifyBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.voiceVerifyBack();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Detaching the listener means the captured target can no longer be reached through the view
    // after unbinding.
    voiceVerifyBackView.setOnClickListener(null);
    voiceVerifyBackView = null;

    this.target = null;
  }
}
