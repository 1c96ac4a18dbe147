/*
 * Splash screen that decides where the user goes next. onCreate loads the layout, resets the
 * isBack2App preference and opens the GESTURE preferences. onResume compares the installed version
 * of packageName with expectedVersion and, when allowed, calls openNextScreen. That method picks
 * Login or the gesture-password screen from the stored user and finishes the splash. eulaShown
 * survives recreation through the saved-instance bundle.
 */
package com.cydavia.ease.appcatalog.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cydavia.ease.appcatalog.Login;
import com.cydavia.ease.appcatalog.cpic.AppLauncher;
import com.cydavia.ease.appcatalog.cpic.User;
import com.cydavia.ease.appcatalog.cpic.UserPreferences;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.LockPatternView;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.talsaria.xgx.browser.R;

import unnamed.AppCatalogFacade;

public class ActivityCpicSplash extends ActivityBase {
	private boolean eulaShown=false;
	private UserPreferences back2AppPrefs;
	private UserPreferences gesturePrefs;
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
			Logger.error(tag,Log.getStackTraceString(e));
			finish();
		}
		

		back2AppPrefs = new UserPreferences(this);
		// Reset on every creation; onRestart clears the flag again after reading it.
		back2AppPrefs.put("isBack2App", false);
		
		gesturePrefs = new UserPreferences(this, "GESTURE");
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared facade when the splash is destroyed.
		AppCatalogFacade.getInstance().release();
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
		// A found package moves on only when its versionCode or versionName string equals
		// expectedVersion. For example, code 12 with name "1.2" passes for "12" or "1.2" and
		// otherwise leaves the splash showing. A missing package always moves on.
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
		
		// Whatever was read above, the flag is cleared after each restart.
		back2AppPrefs.put("isBack2App", false);
	}
	
	void openNextScreen(){
		Intent nextIntent=null;
		boolean noty=false;
		
	
		AppLauncher.init(getApplicationContext());
		
		Bundle bundle=getIntent().getExtras();
		
		// A notification flag in the launch extras is forwarded to the next screen at the end.
		if(bundle!=null && bundle.containsKey("notification"))
			noty=bundle.getBoolean("notification", false);
		
		//需要判断是否有图形密码
		// if user does not set gesture password.
		User state = gesturePrefs.loadUser();
		AppConfig.gestureState = state; 
		// The gesture pattern is parsed and published to AppConfig before the branch, so it is set
		// on every path.
		AppConfig.gesturePattern = LockPatternView.stringToPattern(state.getmUserGesture());
		// No stored gesture goes to Login with "0". A stored gesture with gesture-password "1"
		// rebuilds the pending activity stack and opens the gesture screen. Any other value goes
		// to Login with "2".
		if("".equals(state.getmUserGesture())){
			nextIntent = new Intent(this, Login.class);
			nextIntent.putExtra("login", "0");
		}else{
			if("1".equals(state.getmGesturePassword())){
				AppConfig.pendingActivities.clear();
				AppConfig.pendingActivities=AppConfig.buildActivityStack();
				nextIntent = new Intent(this, LoginGesturePasswordActivity.class);
				AppConfig.versionCheckFlag = "1";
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
	
		// Called right after startActivity and finish, so the zoom animations apply to this
		// transition.
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		
	
	}
	
	
	/**
	 * Returns null instead of throwing when the package is not found. GET_UNINSTALLED_PACKAGES
	 * also matches packages removed with their data kept.
	 */
	private PackageInfo getPackageInfo(String packageName) {
		Logger.debug("packageName===" + packageName + "===");
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(tag,Log.getStackTraceString(e));
			pi = null;
		}

		return pi;
	}
}
