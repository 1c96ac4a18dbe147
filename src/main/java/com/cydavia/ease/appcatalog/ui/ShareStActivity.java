/*
 * Shows a fixed share-code image for the app store, picked by the env value in the configuration,
 * with a back image that closes the screen. onCreate binds codeImage before loadShareCode sets its
 * image.
 */
package com.cydavia.ease.appcatalog.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.talsaria.xgx.browser.R;

import java.util.Map;

import unnamed.LocalData;

/**
 * 分享应用商店 主页
 *
 */
public class ShareStActivity extends ActivityBase {
	private ImageView backButton;
	private ImageView codeImage;
	
	private void loadShareCode() {
		// Reads app.conf only when the shared config is null. An empty map is used as it is, which
		// gives a null env and the default image.
		Map<String, String> configMap = AppConfig.config;
		if(null == configMap) {
			configMap = LocalData.readProperties(this, "app.conf");
		}
		String env = configMap.get("env");
		// UAT and FT share one image and SIT has its own. PRD, PPR and any other value, null
		// included, get the default.
		if("UAT".equals(env) || "FT".equals(env)) {
			codeImage.setImageResource(R.drawable.share_code_uat);
		} else if ("SIT".equals(env)) {
			codeImage.setImageResource(R.drawable.share_code_sit);
		} else if ("PRD".equals(env) || "PPR".equals(env)) {
			codeImage.setImageResource(R.drawable.share_code);
		} else {
			codeImage.setImageResource(R.drawable.share_code);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityHelper.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_st);
		backButton = (ImageView) findViewById(R.id.share_st_back);
		codeImage = (ImageView) findViewById(R.id.share_code);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareStActivity.this.finish();
			}
		});
		loadShareCode();
	}
}
