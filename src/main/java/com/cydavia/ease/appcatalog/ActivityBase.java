/*
 * Base for the catalog's activities: each onCreate first makes sure the application is
 * initialized, then registers the activity for cleanup.
 */
package com.cydavia.ease.appcatalog;

import android.os.Bundle;

import com.cydavia.ease.appcatalog.cpic.CpicCleanup;

public class ActivityBase extends android.app.Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AppCatalog) getApplication()).ensureInitialized();
		CpicCleanup.register(this);
	}
}
