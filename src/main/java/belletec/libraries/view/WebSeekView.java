/*
 * A thin bar view that fills a width proportional to progress (0-100) from the left in the paint
 * colour, blue by default.
 */
package belletec.libraries.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网页加载进度条
 */
public class WebSeekView extends View {
	private final Paint paint = new Paint();
	private int progress = 0;

	public WebSeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLUE);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/** 进度 0-100 */
	public void progress(int progress) {
		// Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void reset() {
		progress(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Float division keeps partial widths, e.g. a width of 360 at 25 percent fills 90 pixels.
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
	}
}
