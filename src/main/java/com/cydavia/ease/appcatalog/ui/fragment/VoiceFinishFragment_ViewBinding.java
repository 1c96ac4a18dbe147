/*
 * Binds VoiceFinishFragment's bt_finish Button, its voice_finish_caution and voice_finish_acion
 * TextViews and its img ImageView through b.a. unbind sets all four fields and the target to null.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.talsaria.xgx.browser.R;

public class VoiceFinishFragment_ViewBinding<T extends VoiceFinishFragment> implements Unbinder {
    protected T target;

    @UiThread
    public VoiceFinishFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.bt_finish = b.a(source, R.id.voice_finish_bt, "field 'bt_finish'", Button.class);
        target.voice_finish_caution = b.a(source, R.id.voice_finish_caution, "field 'voice_finish_caution'", TextView.class);
        target.voice_finish_acion = b.a(source, R.id.voice_finish_acion, "field 'voice_finish_acion'", TextView.class);
        // img is bound to voice_finish_icon; it is the one field here whose name does not match
        // its id.
        target.img = b.a(source, R.id.voice_finish_icon, "field 'img'", ImageView.class);
    }

    @Override
    @UiThread
    public void unbind() {
        // Reads target without a null check, so unbind is expected to run once per binding.
        T target = this.target;
        target.bt_finish = null;
        target.voice_finish_caution = null;
        target.voice_finish_acion = null;
        target.img = null;
        this.target = null;
    }
}
