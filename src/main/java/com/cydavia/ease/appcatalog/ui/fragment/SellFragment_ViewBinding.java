/*
 * Binds SellFragment's three views from the layout through b.a, each with its layout id,
 * description and class: page_fram as a LinearLayout, page_sell_grid as a GridView and
 * page_sell_ll as a LinearLayout.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.talsaria.xgx.browser.R;

public class SellFragment_ViewBinding<T extends SellFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SellFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.page_fram = b.a(source, R.id.page_sell_fl, "field 'page_fram'", LinearLayout.class);
        target.page_sell_grid = b.a(source, R.id.page_sell_gridview, "field 'page_sell_grid'", GridView.class);
        target.page_sell_ll = b.a(source, R.id.page_sell_ll, "field 'page_sell_ll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null, because the previous call cleared it at the end, and
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.page_fram = null;
        target.page_sell_grid = null;
        target.page_sell_ll = null;

        this.target = null;
    }
}
