/*
 * Settings screen that shows the saved city and can refresh it from a single location fix.
 * onCreate reads "gps_city" from Plugins.systemSP, with "未设置" as the default. Tapping the location
 * image builds an AMapLocationClient on first use, starts it and shows managed dialog 1.
 * onLocationChanged, which LocationCallback delivers with this activity as its observer, closes
 * that dialog, stops the client and saves a non-empty city under the same key. A long press on one
 * text shows the app's version code.
 */
package com.cydavia.ease.appcatalog.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import belletec.plugins.Plugins;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.cpic.ProgressDialogUtils;
import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.talsaria.xgx.browser.R;

import unnamed.ActivityObserver;
import unnamed.LocationCallback;

/**
 * 
 *          程序管理界面
 */
public class ProgramManagerActivity extends ActivityBase implements View.OnClickListener,ActivityObserver{

	private TextView cityText = null;
	private TextView longTouchText = null;

	private ProgressDialog progressDialog;

	// 位置的一些常量和变量
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption = null;
	private LocationCallback locationListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityHelper.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_manager_layout);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.gps_location_image).setOnClickListener(this);
		// 城市选择
		cityText = (TextView) findViewById(R.id.gps_city_text);
		
		String cityStr = Plugins.systemSP.getString("gps_city", "未设置");
		cityText.setText(cityStr);
		
		//init location listener
		locationListener = new LocationCallback(this);
		
		longTouchText=(TextView)findViewById(R.id.manger_long_touch);
		longTouchText.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(ProgramManagerActivity.this, "" + getVersionCode(), Toast.LENGTH_LONG).show();
				return true;
			}
		});
	}


	/**
	 * Returns -1 when the package lookup throws, and the toast then shows -1.
	 */
	private int getVersionCode() {
		int versionCode = -1;
		try {
			versionCode = AppCatalog.appContext.getPackageManager().getPackageInfo(AppCatalog.appContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {

		}
		return versionCode;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.gps_location_image:
			// The client and its options are built on the first tap only; later taps reuse them
			// and just start location again.
			if (locationClient == null) {
				locationClient = new AMapLocationClient(this);
				//init listener
				locationListener = new LocationCallback(this);
				locationClient.setLocationListener(locationListener);
				//init option
				locationOption = new AMapLocationClientOption();
				locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				locationOption.setNeedAddress(true);
				// One fix per start; onLocationChanged also stops the client after the result.
				locationOption.setOnceLocation(true);
				locationOption.setWifiActiveScan(true);
				// Mock locations are refused.
				locationOption.setMockEnable(false);
				locationOption.setInterval(2000);
				locationClient.setLocationOption(locationOption);

			}
			locationClient.startLocation();
			// Id 1 is routed through onCreateDialog, which builds the non-cancelable progress
			// dialog.
			showDialog(1);
			break;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Dialog 1 is dismissed for every callback, including a null location.
		dismissDialog(1);
		if (amapLocation != null){
			if(locationClient != null){
				locationClient.stopLocation();
			}
			//获取当前城市
			String currCity = amapLocation.getCity();
			// A null or empty city leaves the saved value and the label untouched and shows the
			// one-button notice instead.
			if(currCity != null && !"".equals(currCity)){
				cityText.setText(currCity);
				// commit writes synchronously, so the next onCreate reads the new city.
				Plugins.systemSP.edit().putString("gps_city", currCity).commit();
			}else{
				showNoCityDialog();
			}
		}
	}


	/**
	 * 显示无城市对话框
	 */
	private void showNoCityDialog(){

		// show comes first because the AlertDialog installs its own content when shown, which
		// would replace a layout set before it.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window =alertDialog.getWindow();
		window.setContentView(R.layout.dialog_one_buton_layout);
		window.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case 1:
			// Stored in progressDialog so onBackPressed can tell that dialog 1 has been created.
			progressDialog = ProgressDialogUtils.createCancelableProgressDialog(this, null, this.getString(R.string.gps_check), true, false);
			progressDialog.setCancelable(false);
			break;
		}
		return progressDialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a running request and releases the client when the screen is destroyed.
		if(locationClient != null){
			if(locationClient.isStarted()){
				locationClient.stopLocation();
			}
			locationClient.onDestroy();
			locationClient = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Once dialog 1 exists, the next Back dismisses it, stops the client and clears the field
		// instead of leaving; the Back after that exits.
		if (progressDialog != null) {
			dismissDialog(1);
			if(locationClient != null){
				locationClient.stopLocation();
			}
			progressDialog = null;
		} else {
			super.onBackPressed();
		}
	}

}
