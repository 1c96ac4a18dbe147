package com.cydavia.ease.appcatalog;

import android.app.ActivityGroup;
import android.app.ListActivity;
import android.os.Bundle;

import com.talsaria.xgx.browser.R;

/**
 * A basic ListActivity that shows the catalog list layout and forwards
 * search requests to a parent ActivityGroup.
 *
 */
public abstract class BaseListActivity extends ListActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As a ListActivity, this layout must contain a ListView with the id android.R.id.list.
		setContentView(R.layout.catalog_list_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onSearchRequested() {
		// Inside an ActivityGroup, search goes to the group so that the group owns the search UI.
		if (getParent() instanceof ActivityGroup) {
			return getParent().onSearchRequested();
		}
		return super.onSearchRequested();
	}

}
