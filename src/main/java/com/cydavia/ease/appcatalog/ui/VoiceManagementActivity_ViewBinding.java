/*
 * Binds VoiceManagementActivity's switch and voice row. Taps on the row and on the back control
 * are routed to the activity's changeVoice and voicemanagerBack methods. The tapped views are kept
 * in this object's own fields so unbind can detach their listeners. unbind clears the activity
 * fields, removes both listeners and then drops the target, so it works only once.
 */
package com.cydavia.ease.appcatalog.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydavia.ease.appcatalog.view.UISwitchButton;
import com.talsaria.xgx.browser.R;

public class VoiceManagementActivity_ViewBinding<T extends VoiceManagementActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the voice row.
   */
  private View changeVoiceView;

  /**
   * The back control has no activity field, so this is the only reference unbind has to it.
   */
  private View voiceManagerBackView;

  @UiThread
  public VoiceManagementActivity_ViewBinding(final T target, View view) {
    this.target = target;

    View view1;
    target.voice_single_bt = Utils.findRequiredViewAsType(view, R.id.voice_signal_code_sb, "field 'voice_single_bt'", UISwitchButton.class);
    // Looked up once as a plain View and reused for both the field and the click listener, which
    // is why the message names both uses.
    view1 = Utils.findRequiredView(view, R.id.change_voice_layout, "field 'chaneg_voice_rl' and method 'changeVoice'");
    // castView only checks the type of the view already found above; it does not search again.
    target.chaneg_voice_rl = Utils.castView(view1, R.id.change_voice_layout, "field 'chaneg_voice_rl'", RelativeLayout.class);
    changeVoiceView = view1;
    // The debouncing listener drops a second tap that arrives before the main looper re-enables
    // clicks, so a double tap does not run changeVoice twice.
    changeVoiceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeVoice();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.voice_manager_back, "method 'voicemanagerBack'");
    voiceManagerBackView = view1;
    voiceManagerBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.voicemanagerBack();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.voice_single_bt = null;
    target.chaneg_voice_rl = null;

    // The listener is removed before the reference is dropped, because the anonymous listener
    // captures target and would keep it reachable from the view.
    changeVoiceView.setOnClickListener(null);
    changeVoiceView = null;

    voiceManagerBackView.setOnClickListener(null);
    voiceManagerBackView = null;

    this.target = null;
  }
}
