/*
 * Shows the launch screen: a dot drops from above, then a frame animation and a fading logo
 * follow, and control moves on only when the fade ends. On API 23 and above, the end of the fade
 * starts a permission chain. checkPermissions asks for the first missing permission, each grant
 * re-enters it to ask for the next, and a refusal opens the app's system settings page, whose
 * return re-enters it again. When nothing is missing, or below API 23, goToNextPage sets up
 * logging and startup work, opens the next screen and closes this one. The shared AppConfig.config
 * map, filled in onCreate when empty, is later read by the logging setup.
 */
package com.cydavia.ease.appcatalog.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.LocalLogger;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.example.mysdk.utils.LogUtil;
import com.talsaria.xgx.browser.R;

import java.util.Map;

import unnamed.AppInitializer;
import unnamed.LocalData;
import unnamed.StatisticsTask;

/**
 * 新的启动界面
 * 采用动画的形式展现 启动界面
 */
public class SplashActivity extends Activity {
	//动画部分
	private ImageView dropView; 			//顶部下落的点
	private ImageView dropWaterView; 		//落点结束后溅起的 水花
	private ImageView cpicTextView; 		//logo文字
	
	/**
	 * Frame animation taken from the splash drawable set as dropWaterView's background; it is
	 * started only once the drop has ended.
	 */
	private AnimationDrawable dropAnimation; //点下落后 采用Animation动画
	private final String tag = getClass().getSimpleName();
	
	//Permissions
	private final int requestCodeContacts = 101;
	/**
	 * Each request code is a constant, so it can serve as a case label in
	 * onRequestPermissionsResult.
	 */
	private final int requestCodeCamera = 103;
	private final int requestCodePhone = 105;
	private final int requestCodeStorage = 106;
	private final int requestCodeLocation = 108;
	private final int requestCodeAudio = 109;
	/**
	 * Used only to recognise the return from the settings page in onActivityResult.
	 */
	private final int requestCodeSettings = 110;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash_layout);
		
		// app.conf is read only when the shared map is null or empty, so a map already filled
		// earlier in this process is kept as it is.
		Map<String, String> configMap = AppConfig.config;
		if(configMap == null || configMap.isEmpty()) {
			AppConfig.config = LocalData.readProperties(this, "app.conf");
		}
		
		dropView = (ImageView)findViewById(R.id.drop);
		dropWaterView = (ImageView) findViewById(R.id.drop_water);
		//下落的水泡
		dropWaterView.setBackgroundResource(R.drawable.splash_anim);
		dropAnimation = (AnimationDrawable) dropWaterView.getBackground();
		
		cpicTextView = (ImageView) findViewById(R.id.cpic_text);
		startAnimations();
		
		// Runs with an empty argument array right after the animations are launched, without
		// waiting for them to finish.
		final StatisticsTask task = new StatisticsTask("01", "01");
		task.execute( new String[0]);
	}

	/**
	 * 开启动画
	 */
	private void startAnimations() {
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float screenHeight = metrics.heightPixels;
		
		dropView.setVisibility(View.VISIBLE);
		dropWaterView.setVisibility(View.INVISIBLE);
		cpicTextView.setVisibility(View.INVISIBLE);
		
		//1. DropView 下落
		//---------------------------------------------------

		Animation dropAnim = new TranslateAnimation(0, 0, 0.0f - (float)(screenHeight * 0.6), 0.0f);
		// The dot starts 60% of the screen height above its laid-out spot; on a 1920-pixel screen
		// it begins 1152 pixels up and falls to offset 0 in one second, speeding up as it goes.
		dropAnim.setDuration(1000);
		dropAnim.setInterpolator(this, android.R.anim.accelerate_interpolator);
		
		// The fade is started from the drop's end callback, waits 900 ms, then runs 1000 ms, so
		// the logo is fully shown about 1.9 s after the drop lands and about 2.9 s after launch.
		final Animation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setDuration(1000);
		alphaAnim.setStartOffset(900);
		
		dropAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Swapping visibility at the landing moment hands the screen from the falling dot
				// to the splash frames and the logo.
				dropView.setVisibility(View.INVISIBLE);
				dropWaterView.setVisibility(View.VISIBLE);
				cpicTextView.setVisibility(View.VISIBLE);
				//开启水泡的Animation
				dropAnimation.start();
				//开启文字渐进的Animation
				cpicTextView.startAnimation(alphaAnim);
			}
		});
		
		alphaAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
				// Runtime permission requests exist only from API 23; older versions go straight
				// on.
				if (Build.VERSION.SDK_INT >= 23) {
					checkPermissions();
				} else {
					goToNextPage();
				}
				System.gc();
			}
		});
		
		//1.开启顶点下落的Animation
		dropView.startAnimation(dropAnim);
	}
	
	/**
	 * Requests at most one permission per call, in a fixed order: contacts, camera, coarse
	 * location, audio, phone state, then external storage. The first missing one is requested and
	 * the method returns; only when all six are granted does it move on.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void checkPermissions() {
		//联系人权限
		if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			Logger.info(tag, "NO Manifest.permission.READ_CONTACTS");
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 
					requestCodeContacts);
		} else if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			//相机
			Logger.info(tag, "NO Manifest.permission.CAMERA");
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 
					requestCodeCamera);
		} else if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// 定位权限
			Logger.info(tag, "NO Manifest.permission.CAMERA");
			requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 
					requestCodeLocation);
		} else if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// 麦克风权限
			Logger.info(tag, "NO Manifest.permission.RECORD_AUDIO");
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 
					requestCodeAudio);
		} else if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// 电话权限
			Logger.info(tag, "NO Manifest.permission.READ_PHONE_STATE");
			requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE }, 
					requestCodePhone);
		} else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// 读取外部存储
			Logger.info(tag, "NO Manifest.permission.READ_EXTERNAL_STORAGE");
			requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 
					requestCodeStorage);
		} else {
			goToNextPage();
		}
	}
	
	/**
	 * Start Logging
	 */
	private void initLogging() {
		try {
			// For this package name the Logger is switched off; any other package name reads env
			// from the config and starts local file logging.
			if (getPackageName().equals("com.talsaria.xgx.browser")) {
				
				Logger.setEnabled(false);

			} else {
				//开启本地文件记录Log
				String env = AppConfig.config.get("env");
				Logger.e(tag, "Current Environment IS: " + env);
				LocalLogger.getInstance(getApplicationContext()).start();
				Logger.writeLog(tag, "启动本地日志记录功能");
			}
		} catch (Exception e1) {
			// Any exception here is logged and swallowed, so goToNextPage still opens the next
			// screen.
			Logger.d(tag, Log.getStackTraceString(e1));
		}
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
		// Every case keeps one rule: a granted first result re-enters checkPermissions, which asks
		// for the next missing permission, and a refused one opens the settings page. An empty
		// result array matches neither branch, so nothing more is requested.
		switch (requestCode) {
		case requestCodeStorage:
			Logger.info(tag, "MY_PERMISSIONS_READ_STORAGE: " + grantResults.length);
			if(grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				checkPermissions();
			} else if(grantResults.length >= 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
				openAppSettings();
			}
			break;
		case requestCodeLocation:
			Logger.info(tag, "MY_PERMISSIONS_READ_LOCATION: " + grantResults.length);
			if(grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				checkPermissions();
			} else if(grantResults.length >= 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
				openAppSettings();
			}
			break;
		case requestCodeAudio:
			Logger.info(tag, "MY_PERMISSIONS_READ_AUDIO: " + grantResults.length);
			if(grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				checkPermissions();
			} else if(grantResults.length >= 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
				openAppSettings();
			}
			break;
		case requestCodePhone:
			Logger.info(tag, "MY_PERMISSIONS_READ_PHONE: " + grantResults.length);
			if(grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				checkPermissions();
			} else if(grantResults.length >= 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
				openAppSettings();
			}
			break;
		case requestCodeCamera:
			Logger.info(tag, "MY_PERMISSIONS_READ_CAMERA: " + grantResults.length);
			if(grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				checkPermissions();
			} else if(grantResults.length >= 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
				openAppSettings();
			}
			break;
		case requestCodeContacts:
			Logger.info(tag, "MY_PERMISSIONS_READ_CONTACTS: " + grantResults.length);
			if(grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				checkPermissions();
			} else if(grantResults.length >= 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
				openAppSettings();
			}
			break;
		default:
			break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void openAppSettings() {
		// The package: URI points the details-settings intent at this app's own page, and the
		// request code lets onActivityResult recheck when the user comes back.
		Uri packageURI = Uri.parse("package:" + this.getPackageName());
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI); 
		startActivityForResult(intent, requestCodeSettings);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从设置页返回后重新检查权限
		if (requestCode == requestCodeSettings && Build.VERSION.SDK_INT >= 23) {
			checkPermissions();
		}
	}
	
	/**
	 * start nextPage
	 */
	private void goToNextPage(){
		// These setups wait until the permission chain is done, or skipped below API 23, so they
		// never run while a request is still pending.
		LogUtil.init(getApplicationContext());
		initLogging();
		AppInitializer.init(this);
		//Next Page
		Intent intent = new Intent(this, ActivityCpicSplash.class);
		// finish removes the splash from the back stack, so pressing Back on the next screen does
		// not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The push library is told of each resume of this screen, paired with the pause call in
		// onPause.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	/**
	 * Leaving by Back clears the application's debugEnabled flag before the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		((AppCatalog)getApplicationContext()).debugEnabled = false;
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
