package com.alipay.wireless.ui;

import android.view.View;

/**
 * 视图创建器
 * 
 */
public interface IViewCreator {
	/**
	 * 显示前的回调
	 * 
	 */
	public void onCreate();

	/**
	 * 获取当前显示的View 由Form提供
	 * 
	 * @return 获取view
	 */
	public View getView();

	/**
	 * 再次显示前，回调
	 * 
	 */
	public void onRestart();

	/**
	 * View做finish()操作后的回调
	 * 
	 */
	public void onStop();

	/**
	 * View从堆栈中移除前的回调
	 * 
	 */
	public void onDestroy();

}
