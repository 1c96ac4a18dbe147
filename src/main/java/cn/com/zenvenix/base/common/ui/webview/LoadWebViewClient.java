/*
 * WebViewClient that drives the LoadingView through a page load. Page start shows the loading
 * label and arms a five-minute timeout; an error stops the load and asks TimeoutHandler for the
 * retry state. Page finish hides the label and, unless an error was seen, the retry button. Every
 * link loads in the same WebView, and any SSL error cancels that load.
 */
package cn.com.zenvenix.base.common.ui.webview;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

public class LoadWebViewClient extends WebViewClient {
	private Timer timer;
	private TimeoutHandler handler;
	private LoadingView loadingView;
	/**
	 * Set by onReceivedError and cleared at each page start, so onPageFinished keeps the retry
	 * button up after a failed load.
	 */
	private boolean loadError = false;	

	LoadWebViewClient(TimeoutHandler handler,LoadingView loadingView) {
		this.handler = handler;
		this.loadingView = loadingView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		cancelTimeout();
		view.stopLoading();
		handler.sendEmptyMessage(1001);
		loadError = true;
		Log.e("TAG", "onReceivedError");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		loadingView.showLoading();
		loadError = false;
		startTimeout();
		Log.e("TAG", "onPageStarted");
	}

	private void startTimeout() {
		cancelTimeout();
		timer = new Timer();
		final Timer t = timer;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1000);
				t.cancel();
				t.purge();
			}
		};
		// First run is after 300000 ms; the task then cancels its own timer, so message 1000 is
		// sent once.
		timer.schedule(task, 1000 * 60 * 5, 1);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		loadingView.hideLoading();
		if (!loadError) {
			loadingView.hideRetry();
		}
		cancelTimeout();
		Log.e("TAG", "onPageFinished");
	}

	private void cancelTimeout() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
		handler.cancel();
	}

}
