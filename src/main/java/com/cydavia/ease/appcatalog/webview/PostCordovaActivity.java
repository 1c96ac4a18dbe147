/*
 * Hosts a Cordova web page in a screen with its own title bar, close button and green progress
 * bar. The start URL and title come from the launching intent, and an "alias" extra selects both
 * whether the title bar is hidden and whether web caching is turned off. Page lifecycle callbacks
 * from the web layer drive the progress bar and replace the title with the loaded page's title.
 * The close button either steps back in web history or finishes the activity through the CPIC
 * manager. That choice depends on title bar visibility, which isBackHistory also reports.
 */
package com.cydavia.ease.appcatalog.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import belletec.libraries.LibCordovaHandler;
import belletec.libraries.LibCordovaInterface;
import belletec.libraries.baidu.tj.BaiduTJ;
import belletec.libraries.view.WebSeekView;
import belletec.plugins.Plugins;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.cpic.CpicManager;
import com.cydavia.ease.appcatalog.utils.AppAlias;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.talsaria.xgx.browser.R;

import java.io.File;

import org.apache.cordova.CordovaActivity;

import unnamed.PrefsUtil;
import unnamed.ServerConfig;

@SuppressLint("SetJavaScriptEnabled")
public class PostCordovaActivity extends CordovaActivity implements View.OnClickListener, LibCordovaInterface {
	
	private View titleBar;
	private View closeButton;
	private TextView titleView;
	private WebSeekView seekView;

	private String pageTitle;
    private String alias;

    /**
     * Aliases whose pages hide the title bar; setTitleBar checks these, and through the bar's
     * visibility they also decide how handleBack and isBackHistory behave.
     */
    private AppAlias[] titleHiddenAliases = {
        AppAlias.webapp_phone_xqsf,
        AppAlias.webapp_phone_bdqs,
        AppAlias.webapp_phone_tkk,
        AppAlias.webapp_phone_hsy,
        AppAlias.weapp_phone_sjrm,
        AppAlias.weapp_phone_bdyds,
        AppAlias.webapp_phone_wdbd,
        AppAlias.webapp_phone_cptj,
        AppAlias.webapp_phone_ydlp,
    };

    /**
     * Aliases whose pages load with AppCache off and LOAD_NO_CACHE, checked in applyCacheSettings.
     */
    private AppAlias[] cacheDisabledAliases = {
    	AppAlias.webapp_phone_bdqs,
    	AppAlias.webapp_phone_wdbd,
    	AppAlias.webapp_phone_xqsf,
    	AppAlias.webapp_phone_tkk,
    	AppAlias.webapp_phone_hsy,
    };
	
	private final String tag = PostCordovaActivity.class.getSimpleName(); 

    @SuppressLint("NewApi") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppConfig.init(this);

		initScreenMetrics();
		
		// Registered before super.onCreate and super.init so this activity is already the callback
		// target when the Cordova layer starts up.
		LibCordovaHandler.setLibCordovaInterface(this); 

		Logger.info("page", "PolicyCordovaActivity onCreate");
		
		pageTitle = getIntent().getStringExtra("title");
		// Read before super.init because setWebSettings passes this field to applyCacheSettings,
		// so it must already be set when that callback runs.
		alias = getIntent().getStringExtra("alias");
		
		Logger.info("page", "titleString = " + pageTitle);
		
		super.onCreate(savedInstanceState);
		super.init();
		
		AppCatalog app = (AppCatalog) getApplication();
		// Registering with the CPIC manager lets goHome close this screen through the same manager
		// later.
		app.getCpicManager().addActivity(this);
		
		titleBar = findViewById(R.id.titleBar);
		closeButton = findViewById(R.id.close);
		titleView = (TextView) findViewById(talsaria.com.hcicloud.R.id.title);
		seekView = (WebSeekView) findViewById(R.id.seek);
		
		//get url
		String startUrl = resolveStartUrl();
		Logger.debug(tag, startUrl);
		setTitleBar(alias, pageTitle);
		
		closeButton.setOnClickListener(this);
		
		seekView.setColor(Color.GREEN);
		
		loadUrl(startUrl);
		appView.getSettings().setJavaScriptEnabled(true);
		// Page scripts see the bridge as the global "contact", for example contact.getOS() returns
		// "android".
		appView.addJavascriptInterface(new PostJsBridge(), "contact");
	}
	
	/**
	 * Returns the intent's "url" extra, rewriting its host part when it starts with
	 * ServerConfig.originalBaseUrl; a null or non-matching URL is returned unchanged.
	 */
	private String resolveStartUrl() {
		getIntent().getStringExtra("url");
		@SuppressWarnings("unused")
		String sessionToken;
		@SuppressWarnings("unused")
		String sessionRandom;
		@SuppressWarnings("unused")
		String loginName;
		sessionToken = PrefsUtil.getString(getApplicationContext(),"sessionToken");
		sessionRandom = PrefsUtil.getString(getApplicationContext(), "sessionRandom");
		loginName = PrefsUtil.getString(getApplicationContext(), "loginName");
		String startUrl = getIntent().getStringExtra("url");
		String url = startUrl;
		
		// Replace the configured base URL prefix with the current server address
		if(startUrl!=null&&startUrl.startsWith(ServerConfig.originalBaseUrl)){
			if(ServerConfig.serverAddress.startsWith("https")){
				url = "http://" + ServerConfig.serverAddress.substring("https://".length())
						+ startUrl.substring(ServerConfig.originalBaseUrl.length());
			}else if(ServerConfig.serverAddress.startsWith("http")){
				url = ServerConfig.serverAddress + startUrl.substring(ServerConfig.originalBaseUrl.length());
			} else {
				url = "http://" + ServerConfig.serverAddress+ startUrl.substring(ServerConfig.originalBaseUrl.length());
			}
		}
		return url;
	}
	
	public void setTitleBar(final String alias, final String title) {
		// Runs on the UI thread so it may be called from a non-UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null alias never matches, so the bar is shown by default.
				if (containsAlias(titleHiddenAliases, alias)) {
					titleBar.setVisibility(View.GONE);
				} else {
            		titleBar.setVisibility(View.VISIBLE);
            	}
				
				titleView.setText(title);
			}
		});
	}

	@Override
	protected void onPause() {
		Logger.info("page", "PolicyCordovaActivity onPause");
    	super.onPause();
        BaiduTJ.onPause(this);
	}
	
	@Override
	protected void onResume() {
		Logger.info("page", "PolicyCordovaActivity onResume");
		super.onResume();
        BaiduTJ.onResume(this);
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.close) {
			handleBack();
		}
	}
	
	/**
	 * Gives the plugins the current window size in pixels; called again on configuration change so
	 * a rotation updates the width and height.
	 */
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
     * Resets a non-portrait orientation first, then steps back in web history only while the title
     * bar is shown and history exists; otherwise the activity is finished.
     */
    private void handleBack() {
    	if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

        if (titleBar.getVisibility() == View.VISIBLE) {
        	if (appView.canGoBack()) {
        		appView.goBack();
			} else {
				goHome();
			}
		} else {
			goHome();
		}
    }
    
    /**
     * Linear scan using AppAlias.is; returns false for a null alias or an empty array.
     */
    private boolean containsAlias(AppAlias[] aliases, String alias) {
    	if (alias != null) {
    		for (int i = 0; i < aliases.length; i++) {
                if (aliases[i].is(alias)) {
                    return true;
                }
            }
    	}

        return false;
    }
	
	/**
	 * Closes this activity through the CPIC manager it was registered with in onCreate, posted to
	 * the UI thread.
	 */
	public void goHome() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CpicManager.getInstance().finishActivity(PostCordovaActivity.this);
			}
		});
	}

	@Override
	public View createTitleView(ViewGroup root) {
		View titleView = LayoutInflater.from(this).inflate(R.layout.mam_cordova_title, root, false);
		return titleView;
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
	    webSettings.setUseWideViewPort(true);
	    webSettings.setLoadWithOverviewMode(true);
	    webSettings.setBuiltInZoomControls(false);
	    webSettings.setSupportZoom(false);
	    applyCacheSettings(alias);
	    webSettings.setDomStorageEnabled(true);
	    webSettings.setDatabaseEnabled(true);
	}

	/**
	 * Changes appView's own settings on the UI thread, so appView must exist by the time the
	 * posted task runs.
	 */
	public void applyCacheSettings(final String alias) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebSettings settings = appView.getSettings();
				settings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath() + File.separator + "AppCache");
				// 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB) of AppCache storage.
				settings.setAppCacheMaxSize(100 * 1024 * 1024);

				if (containsAlias(cacheDisabledAliases, alias)) {
					settings.setAppCacheEnabled(false);
					settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				} else {
					settings.setAppCacheEnabled(true);
					settings.setCacheMode(WebSettings.LOAD_DEFAULT);
				}
			}
		});
	    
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

	}

	@Override
	public void onPageStarted(WebView view, String url) {
		// Restarts the bar from zero for each new page and shows it; onPageFinished hides it
		// again.
		seekView.reset();
		seekView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageProgress(WebView view, int progress) {
		seekView.progress(progress);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Replaces the title passed in the intent with the loaded document's title.
		titleView.setText(view.getTitle());
		seekView.setVisibility(View.GONE);
		seekView.reset();
	}

	@Override
	public void onPageTimeout(WebView view, String url) {
		
	}

	@Override
	public void onPageError(WebView view, int errorCode, String description, String failingUrl) {
		
	}

	/**
	 * Mirrors handleBack: web history navigation is reported only while the title bar is visible.
	 */
	@Override
	public boolean isBackHistory() {
		return titleBar.getVisibility() == View.VISIBLE;
	}
	
	public class PostJsBridge {
		@JavascriptInterface
		public String getOS() {
			return "android";
		}
	}
}
