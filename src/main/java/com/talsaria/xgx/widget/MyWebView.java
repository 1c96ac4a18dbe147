/*
 * WebView that reports soft-keyboard changes by comparing the window's visible frame on each
 * measure pass. When a listener is set, each change of the frame's bottom after the first measure
 * is reported, with isShow true when the new bottom differs from the height given to
 * setViewHeight.
 */
package com.talsaria.xgx.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

	private OnKeyboardStateListener mOnStateListener;

	/**
	 * -1 means no frame is recorded yet, so the first measure only stores a baseline; e.g. with
	 * rectBottom 1920, bottom 1920 to 1100 reports true and 1100 to 1920 reports false.
	 */
	private int preRectBottom = -1;

	private int rectBottom;

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (mOnStateListener != null) {
			Rect rect = new Rect();
			getWindowVisibleDisplayFrame(rect);
			if (preRectBottom != rect.bottom && preRectBottom != -1) {
				mOnStateListener.onStateChanged(rect.bottom != rectBottom);

			}
			preRectBottom = rect.bottom;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnStateListener(OnKeyboardStateListener l) {

		mOnStateListener = l;
	}

	public void setViewHeight(int height) {

		this.rectBottom = height;
	}

	public interface OnKeyboardStateListener {

		void onStateChanged(boolean isShow);
	}

}
