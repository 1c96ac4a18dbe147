/*
 * Binds VocationFragment's ten views through b.a, which receives each layout id, a field
 * description and the expected class. The views are the img_choose ImageView, the ed_vocation
 * EditText, the vocation_medium_ll LinearLayout and three ListViews. Three RelativeLayouts are
 * bound as img_back, btn_introduce and btn_search, and the last view is mLeftDrawerLayout as a
 * LeftDrawerLayout. unbind clears the same ten fields and then the target.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.cydavia.ease.appcatalog.view.LeftDrawerLayout;
import com.talsaria.xgx.browser.R;

public class VocationFragment_ViewBinding<T extends VocationFragment> implements Unbinder {
    protected T target;

    @UiThread
    public VocationFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Field names and ids differ here: img_choose takes vocation_silder and ed_vocation takes
        // main_vocationm_ed, so search the layout by id, not by field name.
        target.img_choose = b.a(source, R.id.vocation_silder, "field 'img_choose'", ImageView.class);
        target.ed_vocation = b.a(source, R.id.main_vocationm_ed, "field 'ed_vocation'", EditText.class);
        target.vocation_medium_ll = b.a(source, R.id.vocation_medium_ll, "field 'vocation_medium_ll'", LinearLayout.class);
        target.max_vocation_list = b.a(source, R.id.max_vocation_list, "field 'max_vocation_list'", ListView.class);
        target.main_vocation_list = b.a(source, R.id.main_vocation_list, "field 'main_vocation_list'", ListView.class);
        target.medium_vocation_list = b.a(source, R.id.medium_vocation_list, "field 'medium_vocation_list'", ListView.class);
        // img_back, btn_introduce and btn_search are bound as RelativeLayout, so the fragment's
        // fields for them need a type that a RelativeLayout fits.
        target.img_back = b.a(source, R.id.main_vocation_back, "field 'img_back'", RelativeLayout.class);
        target.btn_introduce = b.a(source, R.id.main_vocation_introduce, "field 'btn_introduce'", RelativeLayout.class);
        target.btn_search = b.a(source, R.id.main_vocation_search, "field 'btn_search'", RelativeLayout.class);
        target.mLeftDrawerLayout = b.a(source, R.id.drawer_layout, "field 'mLeftDrawerLayout'", LeftDrawerLayout.class);
    }

    @Override
    public void unbind() {
        // Expects target still to be set. Every field assigned in the constructor is nulled here,
        // so a field added above needs a matching line below.
        T target = this.target;
        target.img_choose = null;
        target.ed_vocation = null;
        target.vocation_medium_ll = null;
        target.max_vocation_list = null;
        target.main_vocation_list = null;
        target.medium_vocation_list = null;
        target.img_back = null;
        target.btn_introduce = null;
        target.btn_search = null;
        target.mLeftDrawerLayout = null;
        this.target = null;
    }
}
