/*
 * Shows the phone_login layout; all other behaviour comes from ActivityBase.
 */
package com.cydavia.ease.appcatalog.ui;

import android.os.Bundle;

import com.talsaria.xgx.browser.R;

public class ActivityBootstrap extends ActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_login);
	}	
}
