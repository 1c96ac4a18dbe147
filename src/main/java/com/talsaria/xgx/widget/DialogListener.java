package com.talsaria.xgx.widget;

import android.graphics.Bitmap;

/**
 *
 * Module:DialogListener.java 
 * 
 * Comments:Dialog监听类
 *
 *
 */

public interface DialogListener {

	// 接收评论
	public void sendFeedback(String title, Bitmap imageBtn);
}
