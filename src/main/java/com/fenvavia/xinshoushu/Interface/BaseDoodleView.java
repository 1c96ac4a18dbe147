/*
 * Abstract drawing View that declares pen and eraser modes, exposes the pen and eraser paints and
 * their bitmaps, supports undo and redo, and accepts points or a clip rectangle set from code.
 * Subclasses must also implement adjustViewDip and refreshLayout.
 */
package com.fenvavia.xinshoushu.Interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseDoodleView extends View implements ViewDipAdjustable {
	
	public BaseDoodleView(Context context) {
		super(context);
	}
	
	/**
	 * The AttributeSet constructors let subclasses be inflated from layout XML.
	 */
	public BaseDoodleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseDoodleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public abstract DoodleMode getMode();

	public abstract void setMode(DoodleMode mode);

	public abstract void clear();

	public abstract Paint getPenPaint();

	public abstract void setPenPaint(Paint paint);

	public abstract Paint getEraserPaint();

	public abstract Bitmap getDoodleBitmap();

	public abstract Bitmap getEraserBitmap();

	public abstract void undo();

	public abstract void redo();

	public abstract void setPoints(float[] points);

	public abstract void setPoint(Point point);

	public abstract void setClipRect(Rect rect);
	
}
