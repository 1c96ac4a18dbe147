/*
 * Binds ServiceFragment's page_fram, typed here as a FrameLayout, along with page_service_grid and
 * page_service_ll through b.a; unbind sets them to null.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.talsaria.xgx.browser.R;

public class ServiceFragment_ViewBinding<T extends ServiceFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ServiceFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.page_fram = b.a(source, R.id.page_service_fl, "field 'page_fram'", FrameLayout.class);
        target.page_service_grid = b.a(source, R.id.page_service_gridview, "field 'page_service_grid'", GridView.class);
        target.page_service_ll = b.a(source, R.id.page_service_ll, "field 'page_service_ll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // When no target is held, the field clearing is skipped rather than throwing, so unbind
        // may be called more than once.
        if (target != null) {
            target.page_fram = null;
            target.page_service_grid = null;
            target.page_service_ll = null;
        }
        // Runs on both paths, so target is null after every call.
        this.target = null;
    }
}
