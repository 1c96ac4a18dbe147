/*
 * Shows a QR code for a share URL built from configuration plus the logged-in user's name and
 * number, and lets the user hand that URL to a one-key share sheet or close the screen. onCreate
 * binds the views before loadQrCode runs, because loadQrCode draws into qrImage. loadQrCode also
 * fills shareUrl, qrUrl and iconRes, which shareApp reads when the share button is tapped. The
 * configured environment picks which app icon goes with the share.
 */
package com.cydavia.ease.appcatalog.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import belletec.libraries.sharesdk.LibShareSDK;

import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.QrCodeGenerator;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.talsaria.xgx.browser.R;

import java.util.Map;

import unnamed.LocalData;

/**
 * 分享app, 生成二维码
 */
public class ShareCpicApp extends Activity implements OnClickListener {
	/**
	 * Found in initViews; the button and the back image both route clicks to onClick.
	 */
	private Button shareButton;
	private ImageView qrImage;
	private ImageView backView;
	
	/**
	 * URL encoded in the QR code and passed to the share sheet; null until loadQrCode sets it.
	 */
	private String shareUrl;
	/**
	 * Equal to shareUrl after loadQrCode; both are replaced together if QR creation fails.
	 */
	private String qrUrl;
	
	/**
	 * Starts as the production icon and changes only for a UAT, FT or SIT env in the config.
	 */
	private int iconRes = R.drawable.cpic_app;
	
	private String tag = ShareCpicApp.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityHelper.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_page);
		// initViews must come first, since loadQrCode sets the background of qrImage.
		initViews();
		loadQrCode();
	}

	/**
	 * NewApi is suppressed for View.setBackground, which exists from API 16.
	 */
	@SuppressLint("NewApi")
	private void loadQrCode() {
		// Uses the shared in-memory config when it has entries; otherwise reads app.conf without
		// storing it back in AppConfig.config.
		Map<String, String> configMap = AppConfig.config;
		if(configMap == null || configMap.isEmpty()) {
			configMap = LocalData.readProperties(this, "app.conf");
		}
		String loginName = LocalData.getLoginString(getApplicationContext(), "loginName");
		String fullName = LocalData.getLoginString(getApplicationContext(), "fullName");
		Logger.e(tag, loginName + "---" + fullName);
		
		if(null != configMap) {
			shareUrl = configMap.get("cpic_app_url");
			Logger.e(tag, "URL = " + shareUrl);
			
			if (null != shareUrl) {
				StringBuffer sb = new StringBuffer(shareUrl);
				// Example: a cpic_app_url of "u", fullName "Li" and loginName "007" give
				// "u?empName=Li&empNo=007". The values are appended as they are, and a null one is
				// appended as the text null.
				sb.append("?").append("empName=").append(fullName).append("&empNo=").append(loginName);
				shareUrl = sb.toString();
				Logger.e(tag, "URL = " + shareUrl);
			} else {
				// With no cpic_app_url, shows a toast and falls back to a fixed URL so a code can
				// still be drawn.
				Toast.makeText(getApplicationContext(), "没有分享连接!", Toast.LENGTH_SHORT).show();
				shareUrl = "http://www.baidu.com";
			}
			
			String env = configMap.get("env");
			if(null != env && !"".equals(env)){
				if ("UAT".equals(env) || "FT".equals(env)) {
					iconRes = R.drawable.cpic_app_uat;
				} else if ("SIT".equals(env)) {
					iconRes = R.drawable.cpic_app_sit;
				} else if ("PRD".equals(env) || "PPR".equals(env)) {
					iconRes = R.drawable.cpic_app;
				} else {
					iconRes = R.drawable.cpic_app;
				}
			} else {
				iconRes = R.drawable.cpic_app;
			}
		}
		
		qrUrl = shareUrl;
		
		// The code is 300 by 300 pixels. A null bitmap counts as a failed encode and is retried
		// once with the fallback URL.
		Bitmap qrBitmnp = QrCodeGenerator.createQrCode(shareUrl, 300, 300);
		if (null == qrBitmnp) {
			Toast.makeText(getApplicationContext(), "没有分享连接!", Toast.LENGTH_SHORT).show();
			shareUrl = "http://www.baidu.com";
			qrUrl = "http://www.baidu.com";
			qrBitmnp = QrCodeGenerator.createQrCode(shareUrl, 300, 300);
		}
		qrImage.setBackground(new BitmapDrawable(qrBitmnp));
	}

	private void initViews() {
		backView = (ImageView) findViewById(R.id.share_cpic_back);
		qrImage = (ImageView) findViewById(R.id.img_zxing);
		shareButton = (Button) findViewById(R.id.btn_cpic_share);
		
		shareButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Dispatches by view id: the back image closes the screen and the share button opens the
		// share sheet.
		switch (v.getId()) {
		case R.id.share_cpic_back:
			finish();
			break;
		case R.id.btn_cpic_share:
			shareApp();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享APP
	 */
	private void shareApp() {
		
		// Passes shareUrl and qrUrl, which hold the same value, with the title, short message and
		// body strings and the env-chosen icon.
		LibShareSDK.showOnekeyShare(this, shareUrl, qrUrl, 
				getString(R.string.cpic_app_title), getString(R.string.cpic_share_short_message),
				getString(R.string.cpic_share_content), iconRes);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// System.gc only hints that the VM should collect garbage after teardown.
		System.gc();
	}
}
