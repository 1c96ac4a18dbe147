/*
 * Calls CheckAppInfoes.isAuthority for one fixed package and user number when the activity is
 * created; the returned code is not shown or stored.
 */
package com.welretor.com.tools.xml;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckAppInfoes checkAppInfoes = new CheckAppInfoes();
		List list = new ArrayList<String>();
		
		int data = checkAppInfoes.isAuthority("com.talsaria.xgx.kzhuat" , "USER0001");
	}
}
