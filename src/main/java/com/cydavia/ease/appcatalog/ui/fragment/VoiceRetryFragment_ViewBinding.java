/*
 * Ties a VoiceRetryFragment to its inflated layout: the constructor finds two caution texts, the
 * start text and the icon by id and writes them into the fragment's fields, and unbind nulls those
 * fields again.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.xgx.browser.R;

public class VoiceRetryFragment_ViewBinding<T extends com.cydavia.ease.appcatalog.ui.fragment.VoiceRetryFragment> implements Unbinder {
    protected T target;

    @UiThread
    public VoiceRetryFragment_ViewBinding(T target, View source) {
        this.target = target;
        // If the id is missing from source or the view has a different type, the lookup throws
        // with the quoted field description in its message.
        target.retry_caution_1 = Utils.findRequiredViewAsType(source, R.id.voice_retry_caution_1, "field \'retry_caution_1\'", TextView.class);
        target.retry_caution_2 = Utils.findRequiredViewAsType(source, R.id.voice_retry_caution_2, "field \'retry_caution_2\'", TextView.class);
        target.retry = Utils.findRequiredViewAsType(source, R.id.voice_retry_start, "field \'retry\'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.voice_retry_icon, "field \'img\'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Call unbind once per binding; after it, target is null, so a second call fails on the
        // first field write.
        T target = this.target;
        target.retry_caution_1 = null;
        target.retry_caution_2 = null;
        target.retry = null;
        target.img = null;
        this.target = null;
    }
}
