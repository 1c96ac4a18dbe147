/*
 * Opens a plain WebView on the URL stored under the "vocation" config key, with a back button that
 * finishes the activity. The config comes from AppConfig.config, or from app.conf read through
 * LocalData when that map is null. Link clicks are loaded into the same WebView. On destroy the
 * view references are cleared.
 */
package com.cydavia.ease.appcatalog.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydavia.ease.appcatalog.BaseActivity;
import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.talsaria.xgx.browser.R;

import java.util.Map;

import unnamed.LocalData;

@SuppressLint("SetJavaScriptEnabled")
public class VocationIntroduceActivity extends BaseActivity implements View.OnClickListener {
	
	private View backButton;
	private WebView webView;
	
	private final String tag = VocationIntroduceActivity.class.getSimpleName();

    @SuppressLint("NewApi") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityHelper.addActivity(this);
		AppConfig.init(this);
		setContentView(R.layout.vocation_webview);
		super.onCreate(savedInstanceState);
		
		Map<String, String> map = AppConfig.config;
		// Fallback when AppConfig.init left no config map: the properties are read from app.conf
		// instead.
		if(map == null){
			Logger.error(tag, "Util Config is Null Rewrite !");
			map = LocalData.readProperties(getApplicationContext(), "app.conf");
		}
		// Stays null if both config sources are missing or have no "vocation" key.
		String launchUrl = null;
		if(map != null){
			launchUrl = map.get("vocation");
		}
		
		backButton = findViewById(R.id.vocation_webview_back);
		backButton.setOnClickListener(this);
		
		webView = (WebView) findViewById(R.id.vocation_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		webView.setWebViewClient(new WebViewClient(){
		
			@Override
			public void onPageFinished(WebView view, String url) {
			}
	
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every clicked link in this same WebView instead of handing it to another
				// app.
				view.loadUrl(url);
				return false;
			}
		});
		
		// Any exception from loading is logged with its stack trace, so the screen stays open
		// without a page.
		try{
			webView.loadUrl(launchUrl);
		}catch(Exception e){
			Logger.error(tag, Log.getStackTraceString(e));
		}
	}

	@Override
	protected void onPause() {
    	super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.vocation_webview_back) {
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the view references once the activity is destroyed.
		backButton = null;
		webView = null;
		System.gc();
	}
}
