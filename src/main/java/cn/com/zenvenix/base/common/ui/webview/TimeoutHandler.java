/*
 * Handler that turns message 1000 (timeout) into a toast plus the retry state, and 1001 (load
 * error) into the retry state alone.
 */
package cn.com.zenvenix.base.common.ui.webview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import unnamed.ToastHelper;

public class TimeoutHandler extends Handler {
	WeakReference<LoadingView> viewRef;

	public TimeoutHandler(LoadingView view) {
		viewRef = new WeakReference<LoadingView>(view);
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingView v = viewRef.get();
		// The view is held weakly; once it is collected, messages are dropped.
		if (v == null) {
			return;
		}
		switch (msg.what) {
		case 1000:
			ToastHelper.show("网络超时!");
			v.showRetry();
			break;

		case 1001:
			v.showRetry();
			break;
		}
	}
}
