/*
 * Fixed-size view that draws a level bar behind the record icon. The icon, paint, scale and icon
 * rectangle are filled in later by VolumeViewInitializer, which the constructor posts, and onDraw
 * draws nothing until that sets ready. setLevel redraws through postInvalidate, which is why
 * AmplitudeMonitor's background thread can call it.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public final class VolumeView extends View {
	static final int BAR_COLOR = Color.parseColor("#27DAF5");
	private static final float BAR_SCALE = 1.56f;
	private static final int WHITE = Color.WHITE;
	private static final int DESIGN_HEIGHT = 178;
	@SuppressWarnings("unused")
	private static final int DESIGN_WIDTH = 346;
	Context context;
	Bitmap icon;
	Paint paint;
	int left;
	int top;
	int bottom;
	int right;
	private int level = 1;
	boolean ready = false;
	Rect bounds = new Rect();
	int width;
	int height;
	float scale = 1;
	public VolumeView(Context context, int width ,int height) {
		super(context);
		this.width = width;
		this.height = height;
		this.context = context;
		scheduleInit();
		// Setting bounds after posting is fine, because the initializer runs later on the UI
		// thread and reads them then.
		this.bounds.set(0, 0, this.width, this.height);
	}
	
	/**
	 * These constructors set no width or height, so bounds stay empty and the measured size is
	 * zero.
	 */
	private VolumeView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		scheduleInit();
	}
	
	
	private VolumeView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		this.context = context;
		scheduleInit();
	}
	
	private void scheduleInit(){
		this.post(new VolumeViewInitializer(this));
	}
	
	public final void release(){
		this.context = null;
		if (this.icon != null && (!this.icon.isRecycled())) {
			this.icon.recycle();
		}		
	}
	
	public final void setLevel(int level){
		// Values outside 1 to 100, such as 0 or 120, keep the previous level, but a redraw is
		// still requested.
		if (level > 0  && level <= 100) {
			this.level = level;
		}
		this.postInvalidate(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.ready && (!icon.isRecycled())) {
			paint.setColor(WHITE);
			canvas.drawRect(this.left + 20, this.top + 20,  this.right - 20, this.bottom - 20, paint);
			paint.setColor(BAR_COLOR);
			// Example with scale 1 and level 50: the bar spans y from bottom - 256 to bottom -
			// 168, growing 1.56 pixels per level point.
			canvas.drawRect(this.left + 10, this.bottom - DESIGN_HEIGHT * this.scale - (this.level * BAR_SCALE * this.scale),
					this.right - 10,  this.bottom - DESIGN_HEIGHT * this.scale  + 10, paint);
			canvas.drawBitmap(icon, this.left, this.top, paint);
		}
	}
	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored; the size is always the width and height given to
		// the constructor.
		setMeasuredDimension(width, height);
	}

}
