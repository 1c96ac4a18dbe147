/*
 * Fragment whose view is the inflated vocation_chooser layout.
 */
package com.cydavia.ease.appcatalog.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaria.xgx.browser.R;

/**
 * 职业分类抽屉的头部(标题栏), 放在 vocation_chose_ll 中.
 */
public class VocationChooserFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.vocation_chooser, container, false);
	}
}
