/*
 * Button that paints its own filled rounded rectangle and centred label on top of the normal
 * Button drawing, and swaps the fill between a normal and a pressed colour on touch. The colour
 * and text setters only store values; the next onDraw uses them, and the touch handler triggers
 * that redraw with invalidate.
 */
package cn.com.zenvenix.base.common.ui.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 可设置颜色的自定义Button
 *
 */

public class CustomButton extends Button {
	private Context context;

	private RectF bounds = new RectF();
	private int bgColor = android.graphics.Color.GRAY;
	private int normalColor = android.graphics.Color.GRAY;
	private int pressColor = android.graphics.Color.LTGRAY;
	private int fontColor = android.graphics.Color.WHITE;
	private String text = "";
	Paint paint = new Paint();

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setFontColor(int color) {
		this.fontColor = color;
	}

	public void setBgColor(int color) {
		this.bgColor = color;
	}

	public void setNormalColor(int color) {
		this.normalColor = color;
		setBgColor(color);
	}

	public void setPressColor(int color) {
		this.pressColor = color;
	}

	/**
	 * Stores the label for drawButton only; it does not go through Button's own text.
	 */
	public void setText(String text) {
		this.text = text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawButton(canvas);
	}

	public void drawButton(Canvas canvas) {
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(bgColor);
		paint.setAntiAlias(true);

		// The rectangle runs from (1,1) to the measured width and one pixel above the bottom, with
		// corner radius 20.
		int scrollX = this.getMeasuredWidth();
		bounds.left = 1;
		bounds.top = 1;
		bounds.right = scrollX;
		bounds.bottom = this.getHeight() - 1;
		canvas.drawRoundRect(bounds, 20, 20, paint);

		paint.setTextSize(50);
		paint.setColor(fontColor);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;

		// Centres the font's top-to-bottom box vertically and yields its baseline: for height 100,
		// top -46 and bottom 12, the box is 58 tall and offY = 100 - 21 - 12 = 67.
		float offY = getHeight() - (getHeight() - fontTotalHeight) / 2 - fontMetrics.bottom;
		canvas.drawText(text, getWidth() / 2, offY, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only DOWN and UP change the fill; the event still goes to Button, so clicks keep
		// working.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setBgColor(pressColor);
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			setBgColor(normalColor);
			invalidate();
		}
		return super.onTouchEvent(event);
	}
}
