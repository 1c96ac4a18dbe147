/*
 * List screen base that sets the catalog_list_view layout. When hosted inside an ActivityGroup, it
 * hands search requests to that parent instead of handling them itself.
 */
package com.cydavia.ease.appcatalog.ui;

import android.app.ActivityGroup;
import android.app.ListActivity;
import android.os.Bundle;

import com.talsaria.xgx.browser.R;

public abstract class BaseListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
setContentView(R.layout.catalog_list_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onSearchRequested() {
		return getParent() instanceof ActivityGroup ? getParent().onSearchRequested() : super.onSearchRequested();
	}
}
