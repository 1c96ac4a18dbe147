package com.cydavia.ease.appcatalog.webview;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import belletec.libraries.LibCordovaHandler;
import belletec.libraries.LibCordovaInterface;
import belletec.plugins.Plugins;

import com.cydavia.ease.appcatalog.cpic.ActivityStack2;
import com.cydavia.ease.appcatalog.utils.AppConfig;

import org.apache.cordova.CordovaActivity;

@SuppressLint("SetJavaScriptEnabled")
public class TestCordovaActivity extends CordovaActivity implements LibCordovaInterface {
	
	private ProgressDialog loadingDialog = null;

    @SuppressLint("NewApi") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppConfig.init(this);
		
		initScreenMetrics();
		
		// Set before super.onCreate and super.init so the Cordova layer calls back into this
		// activity from startup.
		LibCordovaHandler.setLibCordovaInterface(this); 
		
		super.onCreate(savedInstanceState);
		super.init();
		
		ActivityStack2.getInstance().pushActivity(this);
		
		// launchUrl is inherited from CordovaActivity; it is set here and then loaded directly.
		launchUrl = "file:///android_asset/www/index.html";
		
		loadUrl(launchUrl);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.getSettings().setDefaultTextEncodingName("GBK");
		appView.addJavascriptInterface(new TestJsBridge(), "contact");
	}
	
	private void initScreenMetrics() {
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Plugins.initScreen(metric.widthPixels, metric.heightPixels);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    initScreenMetrics();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Removes this activity through ActivityStack2, the same stack it was pushed onto in onCreate.
	 */
	public void goHome() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ActivityStack2.getInstance().popActivity(TestCordovaActivity.this);
			}
		});
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is always consumed here, so web history is never used, matching isBackHistory
    	// returning false.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		goHome();
    		return true;
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }

	@Override
	public View createTitleView(ViewGroup root) {
		return null;
	}

	@Override
	public boolean isSplash() {
		return false;
	}

	@Override
	public void setSplash(ImageView image) {
		
	}

	@Override
	public void setWebSettings(WebSettings webSettings) {
		
	}

	@Override
	public View createProgressView(ViewGroup root) {
		return null;
	}

	@Override
	public View createReloadView(ViewGroup root) {
		return null;
	}

	@Override
	public void onPageCreate() {
		// The dialog cannot be cancelled by the user and is closed only by onPageFinished.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("正在加载");
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(false);
	}

	@Override
	public void onPageStarted(WebView view, String url) {
		// Local asset pages and about:blank load without the dialog. Until onPageCreate has run,
		// loadingDialog is null and nothing is shown.
		if (loadingDialog != null && !url.startsWith("file://") && !url.equals("about:blank")) {
			loadingDialog.show();
		}
	}

	@Override
	public void onPageProgress(WebView view, int progress) {
		
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onPageTimeout(WebView view, String url) {
		
	}

	@Override
	public void onPageError(WebView view, int errorCode, String description, String failingUrl) {
		
	}

	@Override
	public boolean isBackHistory() {
		return false;
	}

	public class TestJsBridge {
		@JavascriptInterface
		public String getOS() {
			return "android";
		}
	}
}
