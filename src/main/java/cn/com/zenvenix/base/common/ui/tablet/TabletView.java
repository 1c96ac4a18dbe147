/*
 * Freehand drawing view: each finger move draws a segment from the previous point to the current
 * one into an off-screen bitmap through memCanvas, and onDraw copies that bitmap to the screen.
 * The bitmap is created in onSizeChanged, so strokes persist between redraws but are dropped
 * whenever the view's size changes. Colour and width apply only to segments drawn afterwards.
 */
package cn.com.zenvenix.base.common.ui.tablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手绘View，可以设置颜色与画笔粗细
 *
 */
public class TabletView extends View {
	private Bitmap bitmap;
	private Paint paint = null;
	private Canvas memCanvas;
	private float lastX = 0;
	private float lastY = 0;
	private float curX = 0;
	private float curY = 0;

	public TabletView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	/**
	 * 初始化笔
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Round joins and caps at a default width of 10 px let consecutive short segments join
		// without gaps or corners.
		paint.setStrokeWidth(10);

		memCanvas = new Canvas();
		memCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

	/**
	 * 设置画笔颜色
	 * 
	 * @param color
	 */
	public void setcolor(int color) {
		if (null != paint)
			paint.setColor(color);
	}

	/**
	 * 设置画笔大小
	 * 
	 * @param size
	 */
	public void setPenSize(float size) {
		if (null != paint)
			paint.setStrokeWidth(size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		memCanvas.setBitmap(bitmap);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			curX = event.getX();
			curY = event.getY();

			memCanvas.drawLine(lastX, lastY, curX, curY, paint);

			lastX = curX;
			lastY = curY;

			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// UP only records the point and redraws; no final segment is added.
			curX = event.getX();
			curY = event.getY();
			invalidate();
			break;
		default:
			break;
		}
		// Returning true keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, 0, 0, null);
	}
}
