/*
 * Binds VoiceRecFragment's views through b.a. rec_ques, rec_error and voice_other_tv are bound as
 * TextViews, img as an ImageView on voice_rec_start, and wv as a WhewView on voice_wv. unbind sets
 * these five fields and the target to null.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.cydavia.ease.appcatalog.view.WhewView;
import com.talsaria.xgx.browser.R;

public class VoiceRecFragment_ViewBinding<T extends VoiceRecFragment> implements Unbinder {
    protected T target;

    @UiThread
    public VoiceRecFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rec_ques = b.a(source, R.id.voice_rec_question, "field 'rec_ques'", TextView.class);
        target.rec_error = b.a(source, R.id.voice_rec_error, "field 'rec_error'", TextView.class);
        target.img = b.a(source, R.id.voice_rec_start, "field 'img'", ImageView.class);
        target.wv = b.a(source, R.id.voice_wv, "field 'wv'", WhewView.class);
        target.voice_other_tv = b.a(source, R.id.voice_other_tv, "field 'voice_other_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        // There is no null check on target, so this expects unbind to run only once. The fields
        // bound in the constructor and those cleared here must stay in step.
        T target = this.target;
        target.rec_ques = null;
        target.rec_error = null;
        target.img = null;
        target.wv = null;
        target.voice_other_tv = null;
        this.target = null;
    }
}
