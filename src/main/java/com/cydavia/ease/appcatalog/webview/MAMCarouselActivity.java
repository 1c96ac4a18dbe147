/*
 * Hosts a Cordova web page whose URL comes from the launching intent's "url" extra, with an
 * optional title bar, a close button and a green progress bar. onCreate reads the "is_title" and
 * "is_use_cache" extras before super.onCreate and super.init, so titleFlag and cacheFlag are set
 * before the Cordova setup runs. The page callbacks drive the WebSeekView and copy the loaded
 * page's title into the bar. The back key and close button share handleBack, which steps through
 * web history only while the title bar is showing and otherwise pops this activity from
 * ActivityStack2.
 */
package com.cydavia.ease.appcatalog.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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

import com.cydavia.ease.appcatalog.cpic.ActivityStack2;
import com.cydavia.ease.appcatalog.utils.AppAlias;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.talsaria.xgx.browser.R;

import java.io.File;

import org.apache.cordova.CordovaActivity;

@SuppressLint("SetJavaScriptEnabled")
public class MAMCarouselActivity extends CordovaActivity implements View.OnClickListener,LibCordovaInterface {
	private final String TAG = MAMCarouselActivity.class.getSimpleName();
	private AppAlias aliases[] = new AppAlias[] { AppAlias.webapp_phone_xqsf,
			AppAlias.webapp_phone_bdqs, AppAlias.webapp_phone_tkk,
			AppAlias.webapp_phone_hsy, AppAlias.weapp_phone_sjrm,
			AppAlias.weapp_phone_bdyds, AppAlias.webapp_phone_wdyj,
			AppAlias.webapp_phone_wdbd, AppAlias.webapp_phone_cptj,
			AppAlias.webapp_phone_ydlp, AppAlias.webapp_phone_khtbd };
	private AppAlias cacheAliases[] = new AppAlias[] {
			AppAlias.webapp_phone_bdqs, AppAlias.webapp_phone_wdbd,
			AppAlias.webapp_phone_xqsf, AppAlias.webapp_phone_tkk,
			AppAlias.webapp_phone_hsy };

	private View titleBar, closeButton;
	private TextView titleView;
	private WebSeekView seekView;
	private String title;
	/**
	 * titleFlag 0 (the default) hides the title bar and any other value shows it; cacheFlag 0
	 * turns caching off and any other value, default 1, turns it on.
	 */
	private int titleFlag, cacheFlag;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		AppConfig.init(this);

		// Pushes the current display size in pixels to Plugins; onConfigurationChanged repeats
		// this because width and height swap on rotation.
		initScreenSize();

		// Registers this activity as the LibCordovaInterface whose methods below (title view, web
		// settings, page events) the handler can call.
		LibCordovaHandler.setLibCordovaInterface(this);

		Logger.e("page", "MAMCordovaActivity oncreate");

		titleFlag = getIntent().getIntExtra("is_title", 0);
		cacheFlag = getIntent().getIntExtra("is_use_cache", 1);

		// 调用父类方法
		super.onCreate(savedInstanceState);
		// 初始化
		super.init();

		// Paired with popActivity in returnToCpic, which is how this activity leaves the stack.
		ActivityStack2.getInstance().pushActivity(this);

		// These lookups come after super.onCreate and super.init; before those, findViewById has
		// no content to search.
		titleBar = findViewById(R.id.titleBar);
		closeButton = findViewById(R.id.close);
		titleView = (TextView) findViewById(talsaria.com.hcicloud.R.id.title);

		seekView = (WebSeekView) findViewById(R.id.seek);

		// May be null when the extra is absent; it is passed to loadUrl unchanged.
		String targetUrl = getIntent().getStringExtra("url");

		Logger.write(TAG, "============================");

		updateTitleBar(titleFlag, title);

		closeButton.setOnClickListener(this);

		seekView.setColor(Color.GREEN);

		loadUrl(targetUrl);

		appView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach ContactInterface through the global name "contact".
		appView.addJavascriptInterface(new ContactInterface(), "contact");
	}

	/**
	 * Posts to the UI thread so it can be called from any thread. A visible value of 0 sets GONE,
	 * so the bar takes no space; any other value, such as 2, shows it. The text is set even when
	 * the bar is hidden.
	 */
	public void updateTitleBar(final int visible, final String text) {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (visible == 0) {
					titleBar.setVisibility(View.GONE);
				} else {
					titleBar.setVisibility(View.VISIBLE);
				}
				titleView.setText(text);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Keeps the BaiduTJ pause and resume calls paired with this activity's lifecycle.
		BaiduTJ.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		BaiduTJ.onResume(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close) {
			handleBack();
		}
	}

	private void initScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		Plugins.initScreen(dm.widthPixels, dm.heightPixels);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initScreenSize();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Forces portrait first, even when the activity is about to close. With the title bar showing
	 * and web history present, it goes back one page; with the bar showing but no history, or with
	 * the bar hidden, it pops the activity.
	 */
	private void handleBack() {

		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (titleBar.getVisibility() == View.VISIBLE) {
			if (appView.canGoBack()) {
				appView.goBack();
			} else {
				returnToCpic();
			}
		} else {
			returnToCpic();
		}

	}

	/**
	 * Runs popActivity on the UI thread so it can be called from any thread.
	 */
	public void returnToCpic() {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ActivityStack2.getInstance().popActivity(MAMCarouselActivity.this);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			// Returning true consumes the back key so the superclass never applies its default
			// handling.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public View createTitleView(ViewGroup Parent) {
		LayoutInflater inflate = LayoutInflater.from(this);
		// attachToRoot is false, so the view is returned unattached for the caller to add.
		View view = inflate.inflate(R.layout.mam_cordova_title, Parent, false);
		return view;
	}

	@Override
	public boolean isSplash() {
		return false;
	}

	@Override
	public void setSplash(ImageView splash) {

	}

	@Override
	public void setWebSettings(WebSettings settings) {
		// Wide viewport with overview mode fits the page to the screen width; zoom is turned off
		// entirely.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);

		// ------------------ 设置是否使用缓存 ---------------->
		configureCache(cacheFlag);

		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
	}
	
	/**
	 * Works on appView's own settings on the UI thread, so appView must exist when the runnable
	 * runs. The app cache lives in the private "cache" directory under "AppCache", capped at
	 * 100*1024*1024 = 104857600 bytes. A cache value of 0 disables the app cache and uses
	 * LOAD_NO_CACHE; any other value enables it with LOAD_DEFAULT.
	 */
	public void configureCache(final int cache) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				WebSettings ws = appView.getSettings();
								
				ws.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath()+File.separator+"AppCache");
				ws.setAppCacheMaxSize(100*1024*1024);
				if (cache == 0) {
					ws.setAppCacheEnabled(false);					
					ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
					
				} else {
					ws.setAppCacheEnabled(true);

					// 设置 cache模式
					// LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
					// LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
					// LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
					// LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
					ws.setCacheMode(WebSettings.LOAD_DEFAULT);
				}
			}
		});
	}

	@Override
	public View createProgressView(ViewGroup Parent) {
		return null;
	}

	@Override
	public View createReloadView(ViewGroup Parent) {
		return null;
	}

	@Override
	public void onPageCreate() {

	}

	@Override
	public void onPageStarted(WebView view, String url) {
		// Resetting before showing makes each new page's bar start from zero.
		seekView.reset();
		seekView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageProgress(WebView view, int cpmprocess) {
		seekView.progress(cpmprocess);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Replaces the bar text with the page's own title after every load, then hides the
		// progress bar and resets it for the next page.
		titleView.setText(view.getTitle());
		seekView.setVisibility(View.GONE);
		seekView.reset();
	}

	@Override
	public void onPageTimeout(WebView view, String failingUrl) {

	}

	@Override
	public void onPageError(WebView view, int errorCode, String description,
			String failingUrl) {

	}

	@Override
	public boolean isBackHistory() {
		// Uses the same rule as handleBack: web history is honoured only while the title bar is
		// visible.
		return this.titleBar.getVisibility() == View.VISIBLE;
	}

	public class ContactInterface {
		@JavascriptInterface
		public String getOS() {
			return "android";
		}
	}

}
