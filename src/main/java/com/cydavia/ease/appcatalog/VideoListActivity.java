/*
 * Shows a video list screen with a side panel of the signed-in user's details. onCreate copies the
 * username and password extras into static fields and signals the handler to show loading
 * progress. It also starts a Downloader with argument "2" that reports to loadListener, fills the
 * panel from SessionHolder.currentUser, and starts PreloadTask on a background thread. The handler
 * and download callback are field initializers, so they exist before onCreate runs even though
 * they are declared at the end. onResume chooses the user image again each time the screen
 * returns.
 */
package com.cydavia.ease.appcatalog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavia.ease.appcatalog.cpic.DeviceInfo;
import com.cydavia.ease.appcatalog.shared.task.DownloadCallback;
import com.cydavia.ease.appcatalog.shared.task.Downloader;
import com.cydavia.ease.appcatalog.utils.AppLog;
import com.cydavia.ease.appcatalog.utils.AppUtils;
import com.cydavia.ease.appcatalog.utils.PageControlView;
import com.cydavia.ease.appcatalog.utils.ScrollLayout;
import com.cydavia.sdk.app.common.SessionHolder;
import com.cydavia.sdk.model.entity.UserInfo;
import com.talsaria.xgx.browser.R;

import java.util.List;

public class VideoListActivity extends Activity {
	static String username;
	
	/**
	 * Public and static, so every instance and other classes share the one list.
	 */
	public static List videoList = null;

	private ImageButton exitButton;

	private TextView handleView;
	private TextView userNameView;
	private TextView agencyView;
	private TextView empNoView;
	private TextView deviceIdView;
	private TextView deviceSimView;
	private ImageView userImageView;
	private Bitmap userBitmap;

	/**
	 * Returns an empty string if the package lookup throws, so the panel then shows blank text.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videolayout);

		exitButton = (ImageButton) findViewById(R.id.cpic_video_exit_btns);

		handleView = (TextView) findViewById(R.id.panelHandle);
		userNameView = (TextView) findViewById(R.id.user_name_panel);
		agencyView = (TextView) findViewById(R.id.user_agency_panel);
		empNoView = (TextView) findViewById(R.id.emp_no_panel);
		deviceIdView = (TextView) findViewById(R.id.device_id_panel);
		deviceSimView = (TextView) findViewById(R.id.device_sim_panel);
		userImageView = (ImageView) findViewById(R.id.user_image_panel);

		exitButton.setOnClickListener(new ExitClickListener(this));


		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		password = intent.getStringExtra("password");
		AppLog.debug("VideoListActivity", SessionHolder.currentUser
				+ "============");

		// show the loading progress
		messageHandler.sendEmptyMessage(3);

		Downloader dTask = new Downloader(getApplicationContext(), this,
				loadListener, AppUtils.serverUrl);
		// The download runs alongside the rest of onCreate; its results arrive through
		// loadListener, not here.
		dTask.execute(new String[]{"2"});
		

		UserInfo user = SessionHolder.currentUser;

		// SessionHolder.currentUser must already be set; onResume reads it again for the gender
		// check.
		handleView.setText(user.getUserName());
		userNameView.setText(user.getUserName());
		agencyView.setText(user.getAgency());
		empNoView.setText(user.getEmpNo());
		deviceIdView.setText(DeviceInfo.getDeviceId(this));
		// The SIM panel view shows the app version name from getVersionName.
		deviceSimView.setText(getVersionName());

		dataLoader = new DataHandler(this);
		
		scrollLayout = (ScrollLayout) findViewById(R.id.cpic_video_scroll);
		listAdapter = new VideoListAdapter(this, this);
		// PreloadTask runs on its own thread, so onCreate returns without waiting for it.
		Thread th = new Thread(new PreloadTask(this));
		th.start();

	}


	
	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume, so a photo stored in SessionHolder after onCreate is picked
		// up.
		userBitmap = SessionHolder.userPhoto;
		if (userBitmap != null) {
			userImageView.setBackgroundDrawable(new BitmapDrawable(userBitmap));
		} else {
			// Gender "2" selects one default drawable and any other value the other; this runs
			// only when no photo is set.
			if(SessionHolder.currentUser.getGender().equals("2")){
				userImageView.setBackgroundResource(R.drawable.dongqixiang);
			}else{
				userImageView.setBackgroundResource(R.drawable.dongqixiang_male);
				
			}
		}
	}
	
	static String password;
	ProgressDialog progressDialog;
	
	public int index =0;

	ScrollLayout scrollLayout;
	PageControlView pageControl;
	VideoListAdapter listAdapter;
	DataHandler dataLoader;

	
	/**
	 * Built when the instance is created, before onCreate, so the Downloader started there always
	 * receives a non-null callback.
	 */
	private DownloadCallback loadListener = new LoadCallback(this,
			this);

	
	/**
	 * Also a field initializer, so sendEmptyMessage(3) in onCreate already has a handler to call.
	 */
	Handler messageHandler = new VideoListHandler(this);

}
