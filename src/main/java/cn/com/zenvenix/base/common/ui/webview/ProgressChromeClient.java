/*
 * WebChromeClient that shows JavaScript alerts as native dialogs and passes load progress to a
 * LoadingView, hiding its label at 100 percent.
 */
package cn.com.zenvenix.base.common.ui.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {
	
	LoadingView loadingView;
	
	ProgressChromeClient(LoadingView loadingView){
		this.loadingView = loadingView;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			// Consumes every key, so keys such as back do not dismiss the dialog.
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
				return true;
			}
		});
		builder.create().show();
		// The alert is confirmed at once, so the page's script continues without waiting for the
		// dialog to close.
		result.confirm();
		return true;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		loadingView.setLoadPage(newProgress);
		if (newProgress == 100) {
			loadingView.hideLoading();
		}
	}
}
