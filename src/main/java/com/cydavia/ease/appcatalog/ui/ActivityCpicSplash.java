package com.cydavia.ease.appcatalog.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cydavia.ease.appcatalog.Login;
import com.cydavia.ease.appcatalog.cpic.AppLauncher;
import com.cydavia.ease.appcatalog.cpic.GestureState;
import com.cydavia.ease.appcatalog.cpic.PreferenceStore;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.AppLog;
import com.talsaria.xgx.browser.R;

import unnamed.AppManager;
import unnamed.Logger;

public class ActivityCpicSplash extends ActivityBase {
	private boolean eulaShown=false;
	private PreferenceStore back2AppPrefs;
	private PreferenceStore gesturePrefs;
	private String packageName="";
	private String expectedVersion="";
	private Context context = this;
	private final String tag=ActivityCpicSplash.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			eulaShown = savedInstanceState.getBoolean("eula_shown");
		}
		
		try {
			setContentView(R.layout.phone_splash);
		} catch (Exception e) {
			AppLog.error(tag,Log.getStackTraceString(e));
			finish();
		}
		

		back2AppPrefs = new PreferenceStore(this);
		back2AppPrefs.put("isBack2App", false);
		
		gesturePrefs = new PreferenceStore(this, "GESTURE");
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().release();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("eula_shown", eulaShown);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PackageInfo packageInfo=getPackageInfo(packageName);
		if(packageInfo != null){
			Logger.log("ActivityCpicSplash", "versionCode()="+packageInfo.versionName);
			Logger.log("ActivityCpicSplash", "versionCode()="+packageInfo.versionCode);
			if(String.valueOf(packageInfo.versionCode).equals(expectedVersion) || String.valueOf(packageInfo.versionName).equals(expectedVersion)){
				openNextScreen();
			}
		}else{
			openNextScreen();		
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		Boolean isBack2App = back2AppPrefs.getBoolean("isBack2App", false);
		if(Login.pendingState!=null && !isBack2App){
   		}else if(Login.pendingState==null && isBack2App){
   		}
		
		back2AppPrefs.put("isBack2App", false);
	}
	
	void openNextScreen(){
		Intent nextIntent=null;
		boolean noty=false;
		
	
		AppLauncher.init(getApplicationContext());
		
		Bundle bundle=getIntent().getExtras();
		
		if(bundle!=null && bundle.containsKey("notification"))
			noty=bundle.getBoolean("notification", false);
		
		//需要判断是否有图形密码
		// if user does not set gesture password.
		GestureState state = gesturePrefs.getGestureState();
		AppConfig.gestureState = state; 
		if("".equals(state.getPattern())){
			nextIntent = new Intent(this, Login.class);
			nextIntent.putExtra("login", "0");
		}else{
			if("1".equals(state.getMode())){
				AppConfig.pendingActivities.clear();
				AppConfig.pendingActivities=AppConfig.buildActivityStack();
				nextIntent = new Intent(this, LoginGesturePasswordActivity.class);			
			}else{				
				nextIntent = new Intent(this, Login.class);
				nextIntent.putExtra("login", "2");
			}
		}
		if(noty&&nextIntent!=null){
			nextIntent.putExtra("notification", noty);	
		}
		
		startActivity(nextIntent);
		finish();
	
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		
	
	}
	
	
	private PackageInfo getPackageInfo(String packageName) {
		AppLog.debug("packageName===" + packageName + "===");
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.error(tag,Log.getStackTraceString(e));
			pi = null;
		}

		return pi;
	}
}
