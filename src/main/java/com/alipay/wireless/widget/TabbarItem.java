package com.alipay.wireless.widget;

import android.view.View;

/**
 * tabbar item.
 * 
 */
public abstract class TabbarItem {

	/**
	 * 创建Item。
	 * 
	 * @return
	 */
	protected abstract View createItem();

	/**
	 * 当被选中时，填充该item的样式及模版数据。
	 * 
	 */
	protected abstract void setSelectedStyle(View view, int index, int totalCount);

	/**
	 * 当未被选中时，填充该item的样式及模版数据。
	 */
	protected abstract void fillUnSelectedStyle(View view, int index, int totalCount);
}
