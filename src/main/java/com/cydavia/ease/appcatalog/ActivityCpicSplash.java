/*
 * Splash screen that forwards to the Login activity at most once per activity instance. onResume
 * finishes the splash if login was already opened. Otherwise it looks up packageName and opens
 * login when that package is missing or when its version code or version name equals
 * expectedVersion. loginOpened and eulaShown are saved and restored through the instance state, so
 * a recreated splash still finishes instead of opening login again. The "isBack2App" preference is
 * set to false in onCreate and on every restart, and onDestroy clears and shuts down AppLifecycle.
 */
package com.cydavia.ease.appcatalog;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cydavia.ease.appcatalog.cpic.MdmConfig;
import com.cydavia.ease.appcatalog.cpic.SharedPrefs;
import com.cydavia.ease.appcatalog.shared.common.AppLifecycle;
import com.cydavia.ease.appcatalog.utils.AppLog;
import com.talsaria.xgx.browser.R;

public class ActivityCpicSplash extends ActivityBase {

	private boolean eulaShown = false;
	/**
	 * Package to check and the version it must report. If the package is installed but reports
	 * neither value, login is not opened.
	 */
	private String packageName = "";
	private String expectedVersion = "";
	/**
	 * Set once Login has been started. Because the splash stays underneath Login, returning to it
	 * triggers onResume again, and this flag makes it finish.
	 */
	private boolean loginOpened = false;
	
	
	/**
	 * 获取需要更新的应用信息
	 * 
	 * @param packageName
	 *        应用包名
	 * @return 已安装 返回PackageInfo, 否则返回null
	 */
	private PackageInfo getPackageInfo(String packageName) {
		// The name is logged between markers so an empty or space-padded name shows up in the log.
		AppLog.debug("packageName===" + packageName + "===");
		PackageInfo info = null;
		PackageManager pm = getPackageManager();
		try {
			// GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data.
			info = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Stays null when the package is not found, and onResume treats that case as "open login".
		return info;
	}
	
	private void openLoginScreen() {
		// MdmConfig is initialized with the application context before Login starts.
		MdmConfig.init(getApplicationContext());

		// 获取通知相关的信息
		Bundle bundle = getIntent().getExtras();
		boolean fromNotification = false;
		if (bundle != null) {
			if (bundle.containsKey("notification")) {
				// The "notification" flag is forwarded to Login only when it is true.
				fromNotification = bundle.getBoolean("notification", false);
			}
		}
		AppLog.debug("ggg", "-------------");
		Intent lIntent = new Intent(this, Login.class);
		if (fromNotification) {
			lIntent.putExtra("notification", fromNotification);
		}
		startActivity(lIntent);
		loginOpened = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring both flags keeps onResume from reopening Login after the activity is
		// recreated, for example after a rotation.
		if (savedInstanceState != null) {
			this.eulaShown = savedInstanceState.getBoolean("eula_shown");
			this.loginOpened = savedInstanceState.getBoolean("login_opened");
		}
		try {
			// If inflating the layout throws, the activity is finished, but onCreate still goes on
			// to write the preference below.
			setContentView(R.layout.cpic_splash);
		} catch (Exception e) {
			this.finish();
		}
		SharedPrefs lsp = new SharedPrefs(this);
		lsp.putBoolean("isBack2App", false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLifecycle.clear();
		AppLifecycle.shutdown();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SharedPrefs lsp = new SharedPrefs(this);
		// Read as a boxed Boolean with a default of false.
		Boolean isBack = lsp.getBoolean("isBack2App",false);
		if (Login.loginState != null && !isBack) {
			
		}else if (Login.loginState != null && isBack) {
			
		}
		// Whatever the checks above find, the flag is cleared again on every restart.
		lsp.putBoolean("isBack2App", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The return is needed so that a finishing splash does not look up the package or start
		// Login a second time.
		if (loginOpened) {
			finish();
			return;
		}
        PackageInfo packageInfo = getPackageInfo(packageName);
        if(null != packageInfo) {
            com.cydavia.sdk.client.trace.TraceLog.log("ActivityCpicSplash", "versionCode()="+packageInfo.versionName);
            com.cydavia.sdk.client.trace.TraceLog.log("ActivityCpicSplash", "versionCode()="+packageInfo.versionCode);
            // Either form can match. For example, versionCode 12 matches expectedVersion "12", and
            // versionName "1.2" matches "1.2". If neither matches, the splash stays on screen.
            if(String.valueOf(packageInfo.versionCode).equals(expectedVersion)|| String.valueOf(packageInfo.versionName).equals(expectedVersion))
                this.openLoginScreen();
        }else {
        	this.openLoginScreen();
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("eula_shown", this.eulaShown);
		outState.putBoolean("login_opened", this.loginOpened);
	}

}
