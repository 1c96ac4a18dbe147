/*
 * ButterKnife binding for LogListFragment. The constructor fills the fragment's back and lv fields
 * through b.a, passing each layout id, a field description and the expected view class. unbind
 * sets both fields and the held target to null.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.talsaria.xgx.browser.R;

public class LogListFragment_ViewBinding<T extends LogListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LogListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.back = b.a(source, R.id.ca_log_back, "field 'back'", ImageView.class);
        target.lv = b.a(source, R.id.ca_log_list, "field 'lv'", ListView.class);
    }

    @Override
    public void unbind() {
        // Reads target without a null check, so this expects unbind not to have run before on this
        // binding.
        T target = this.target;
        target.back = null;
        target.lv = null;
        this.target = null;
    }
}
