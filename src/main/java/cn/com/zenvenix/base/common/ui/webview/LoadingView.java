/*
 * Overlay controls that the web clients and TimeoutHandler call on the hosting view.
 */
package cn.com.zenvenix.base.common.ui.webview;

public interface LoadingView {
	void showLoading();

	void hideLoading();
	
	void showRetry();
	
	void hideRetry();

	void setLoadPage(int newProgress);
}
