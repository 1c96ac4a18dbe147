/*
 * ImageSpan that would show a bitmap inside text; its only constructor is private, so only this
 * class can create instances.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * 图片扩展类。
 * 
 * 
 */
public final class BitmapSpan extends ImageSpan{
	private int index;
	
	private BitmapSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}
	
}
