/*
 * Container that stacks a WebView, a centred 500x150 loading label and a full-size retry button,
 * and implements LoadingView so the page clients and TimeoutHandler can toggle those overlays.
 * Both constructors build the children first and then configure the WebView, wiring a
 * LoadWebViewClient and a ProgressChromeClient that report back to this view. The label and button
 * start GONE; a timeout or load error shows the retry button, and tapping it reloads the page if
 * the network is available.
 */
package cn.com.zenvenix.base.common.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.NetworkUtil;
import unnamed.ToastHelper;

@NBSInstrumented
public class FrameLayoutWebView extends FrameLayout implements View.OnClickListener,LoadingView{
	private WebView webView;
	private TextView loadingView;
	private Button retryButton;
	/**
	 * Built during field initialisation, before the constructor bodies run, and shared with the
	 * WebViewClient; it holds this view only weakly.
	 */
	public final TimeoutHandler handler = new TimeoutHandler(FrameLayoutWebView.this);

	public FrameLayoutWebView(Context context) {
		super(context);
		initViews(context);
		initWebSettings();
	}

	public FrameLayoutWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		initWebSettings();
	}

	public WebView getWebView() {
		return webView;
	}

	private void initViews(Context context) {
		webView = new WebView(context);
		LinearLayout.LayoutParams webParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		loadingView = new TextView(context);
		loadingView.setText("正在加载中...");
		loadingView.setTextColor(Color.WHITE);
		loadingView.setBackgroundColor(Color.GRAY);
		loadingView.setVisibility(View.GONE);
		loadingView.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams loadingParam = new FrameLayout.LayoutParams(500, 150);
		loadingParam.gravity = Gravity.CENTER;
		
		retryButton = new Button(context);
		retryButton.setText("页面加载失败,请点击屏幕重试!");
		LinearLayout.LayoutParams retryParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		retryParam.gravity = Gravity.CENTER;
		retryButton.setBackgroundColor(Color.WHITE);
		retryButton.setGravity(Gravity.CENTER);
		retryButton.setVisibility(View.GONE);
		// The tag "100" is how onClick recognises this button.
		retryButton.setTag("100");
		retryButton.setOnClickListener(this);
		
		
		// Children added later are drawn on top, so the label and the retry button cover the page
		// when visible.
		addView(webView, webParam);
		addView(loadingView,loadingParam);
		addView(retryButton,retryParam);

	}

	@SuppressLint("JavascriptInterface")
	public void initWebSettings() {

		if (webView != null) {
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);// 支持js
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不读取缓存
			webSettings.setDefaultTextEncodingName("UTF-8");// 编码
			webSettings.setAppCacheEnabled(false);// 禁用应用缓存
			// Wide viewport with overview mode lays the page out at its own width and zooms out to
			// fit the screen; user zoom is turned off.
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setSupportZoom(false);

			webView.setWebViewClient(new LoadWebViewClient(handler,this));
			webView.setWebChromeClient(new ProgressChromeClient(this));
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Object tag =  v.getTag();
		if (tag != null) {
			// The tag is cast to String, so only String tags may be set on views that use this
			// listener.
			if (((String)tag).equals("100")) {
				if (NetworkUtil.isAvailable()) {
					reload();
				}else{
					ToastHelper.show("当前网络不可用");
				}
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hideLoading() {
		loadingView.setVisibility(View.INVISIBLE);
	}
	
	public void reload(){
		if (webView != null) {
			webView.reload();
		}
	}

	@Override
	public void showRetry() {
		hideLoading();
		retryButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hideRetry() {
		retryButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setLoadPage(int progress) {
		// For example, progress 42 ends the label with "42%".
		loadingView.setText("正在加载中..."+progress+"%");
	}
}
