/*
 * Lets the user share an app-store download link over SMS, WeChat chat or WeChat Moments, with an
 * optional message typed into messageEdit. onCreate picks downloadUrl and decodes the icon from
 * the configured environment, then finds the views and gives each button its own click listener.
 * Each share method builds ShareSDK parameters from the typed text, or from a hint string when the
 * box is empty, and hands them to its platform.
 */
package com.cydavia.ease.appcatalog.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.talsaria.xgx.browser.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.LocalData;

public class ShareStDetaileActivity extends ActivityBase {
	private ImageView backButton;
	private ImageView wechatMomentsButton;
	private ImageView wechatButton;
	private ImageView messageButton;
	
	/**
	 * Chosen per env in loadDownloadUrl; an empty string for a missing or unknown env, so shares
	 * then carry no link.
	 */
	private String downloadUrl;
	/**
	 * Decoded once in loadDownloadUrl and attached as image data to both WeChat share types.
	 */
	private Bitmap icon;
	
	private EditText messageEdit;

	private void loadDownloadUrl() {
		Map<String, String> configMap = AppConfig.config;
		// Falls back to app.conf only when the shared config is null; an empty map gives a null
		// env and an empty downloadUrl.
		if(null == configMap) {
			configMap = LocalData.readProperties(this, "app.conf");
		}
		String env = configMap.get("env");
		
		// UAT and FT share one download address, SIT has another, and PRD and PPR a third.
		if("UAT".equals(env) || "FT".equals(env)) {
			downloadUrl = "http://mamuat.example/mam_download/";
		} else if ("SIT".equals(env)) {
			downloadUrl = "http://mamsit.example/admin/mam_download/";
		} else if ("PRD".equals(env) || "PPR".equals(env)) {
			downloadUrl = "http://upload.example/uploads/app/mam_download/";
		} else {
			downloadUrl = "";
		}
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.cpic_icon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityHelper.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_st_detaile_layout);
		// loadDownloadUrl needs no views, but findViews must run before bindListeners, which uses
		// every button field.
		loadDownloadUrl();
		findViews();
		bindListeners();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareStDetaileActivity.this.finish();
			}
		});
		
		messageButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareBySms();
			}
		});
		
		wechatMomentsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareToMoments();
			}
		});
		
		wechatButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareToWechat();
			}
		});
	}
	
	private void shareBySms() {
		String message;
		// An empty box falls back to the share_st_hint text. Either way the download label and
		// downloadUrl follow on a new line, so the SMS body holds the link even when nothing is
		// typed.
		if(messageEdit.getText().toString() == null || "".equals(messageEdit.getText().toString())) {
			message = getString(R.string.share_st_hint) + "\n" + getString(R.string.share_st_download) + downloadUrl;
		} else {
			message = messageEdit.getText().toString() + "\n" + getString(R.string.share_st_download) + downloadUrl;
		}

		// The SDK is initialised on every share, just before the platform is looked up.
		ShareSDK.initSDK(this);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(message);
		Platform sms = ShareSDK.getPlatform(ShortMessage.NAME);
		sms.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
				
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
		// Sends the plain-text body through the short-message platform; the listener above takes
		// no action on any result.
		sms.share(sp);
	}
	
	private void shareToMoments() {
		String message;
		// Moments gets the message as the title only; the link and icon travel as a web-page
		// share.
		if(messageEdit.getText().toString() == null || "".equals(messageEdit.getText().toString())) {
			message = getString(R.string.share_st_hint);
		} else {
			message = messageEdit.getText().toString();
		}
		
		ShareSDK.initSDK(this);
		Platform.ShareParams sp = new Platform.ShareParams();
		// The web-page type makes the platform use the url, title and image data as a link card.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(message);
		sp.setImageData(icon);
		sp.setUrl(downloadUrl);
		Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
		moments.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
				
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
		moments.share(sp);
	}
	
	private void shareToWechat() {
		String message;
		if(messageEdit.getText().toString() == null || "".equals(messageEdit.getText().toString())) {
			message = getString(R.string.share_st_hint);
		} else {
			message = messageEdit.getText().toString();
		}
		
		ShareSDK.initSDK(this);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// Chat uses a fixed title string with the message as body, unlike Moments, which puts the
		// message in the title.
		sp.setTitle(getString(R.string.st_mam));
		sp.setText(message);
		sp.setImageData(icon);
		sp.setUrl(downloadUrl);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
				
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
		wechat.share(sp);
	}

	/**
	 * Each id must exist in share_st_detaile_layout; otherwise findViewById returns null and
	 * bindListeners fails on that field.
	 */
	private void findViews() {
		backButton = (ImageView) findViewById(R.id.share_st_detaile_back);
		messageButton = (ImageView) findViewById(R.id.share_st_message);
		wechatButton = (ImageView) findViewById(R.id.share_st_wechat);
		wechatMomentsButton = (ImageView) findViewById(R.id.share_st_wechatcomments);
		messageEdit = (EditText) findViewById(R.id.share_st_msg_ed);
	}

}
