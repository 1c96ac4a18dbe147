package com.fenvavia.xinshoushu.hardware.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the touch focus rectangle.
 */
public final class FocusRectDrawer implements OverlayDrawer {
	
	// Colors used in this class
	private static final int COLOR_FOCUSING = Color.WHITE;
	/**
	 * All colors are set on the static paint, shared by every instance.
	 */
	private static final int COLOR_SUCCESS = Color.GREEN;
	private static final int COLOR_FAILED = Color.RED;

	// Touch focus rectangle's animation duration, in milliseconds
	private static final int ANIM_DURATION = 800;
	// Touch focus rectangle's hold time after completing the animation, in
	// milliseconds
	private static final int HOLD_DURATION = 500;

	// Touch focus rectangle's desired size
	private static final Rect focusArea = new Rect(0, 0, 100, 80);
	// Paint object for all Fill and Stroke operations
	private static final Paint paint = new Paint();

	// Start time of the animation and time of the focus result
	private long startTime;
	private long resultTime;

	// Animation and focus result state
	private boolean animating = false;
	private boolean hasResult = false;

	// Rectangle returned as the area to redraw
	private Rect drawRect = new Rect();

	private int viewWidth, viewHeight;

	static {
		paint.setStrokeWidth(5f);
		paint.setAntiAlias(true);
		paint.setColor(COLOR_FOCUSING);
		paint.setStyle(Paint.Style.STROKE);
		// The last call wins, so strokes are 2 pixels wide.
		paint.setStrokeWidth(2f);
	}

	/**
	 * Constructor
	 *
	 * @param vw
	 *            - The view width
	 * @param vh
	 *            - The view height
	 */
	public FocusRectDrawer(int vw, int vh)
	{
		this.viewWidth = vw;
		this.viewHeight = vh;
	}

	/**
	 * Bounce curve over t in 0..0.8. It is 1 at both ends and peaks at t=0.4 with -0.3+0.6+1 =
	 * 1.3. Outside the range it is clamped to 1.
	 */
	private static float computeBounce(final float time) {
		return (time >= 0.8) || (time <= 0) ? 1f : (-1.875f * time * time)
				+ (1.5f * time) + 1f;
	}

	public static Rect getFocusArea() {
		return focusArea;
	}

	/**
	 * @see OverlayDrawer#computeFocusRect(Canvas)
	 */
	@Override
	public final Rect computeFocusRect(final Canvas canvas) {
		// Only draw the rectangle while animating
		final long lastTouchTime = startTime;
		final Rect local = focusArea;
		final Rect drawLocal = drawRect;
		if (animating) {
			// Time in milliseconds since clearOverlay started the animation.
			final float time = System.currentTimeMillis() - lastTouchTime;
			if (hasResult) {
				final float timeFromResult = System.currentTimeMillis()
						- resultTime;
				// After a result, the rect is held 500 ms. The animation then stops and the full
				// area is returned one last time for redrawing.
				if (timeFromResult > HOLD_DURATION) {
					animating = false;
					drawLocal.set(local);
					return drawLocal;
				}
			}
			final float percent = time / ANIM_DURATION;
			final float scale = 1f - computeBounce(percent);
			drawLocal.set(local);
			// For a 100 px wide area at the peak, scale is -0.3, so the inset is round(50 * -0.3)
			// = -15 and the rect grows to 130 px.
			drawLocal.inset(Math.round((local.width() >> 1) * scale),
					Math.round((local.height() >> 1) * scale));
			canvas.drawRect(drawLocal, paint);
			// The returned rect is not the drawn one. For (0,0,100,80) it is (0,0,200,160).
			drawLocal.set(local.left >> 1, local.top >> 1, local.right << 1,
					local.bottom << 1);
		} else {
			drawLocal.setEmpty();
		}
		return drawLocal;

	}

	/**
	 * Starts the focus animation if it is not running.
	 */
	@Override
	public final void clearOverlay() {
		// Calls while animating do nothing, so repeated taps don't restart the timer.
		if (!animating) {
			animating = true;
			startTime = System.currentTimeMillis();
			paint.setColor(COLOR_FOCUSING);
			hasResult = false;
		}
	}

	/**
	 * Move focusing rect to the tap center
	 * 
	 * @param x
	 *            value
	 * @param y
	 *            value
	 */

	public final void moveFocusTo(int x, int y) {
		// Centers the area on the tap, then clamps it inside the view. With a view 480 wide and
		// x=470, left 420 becomes 380.
		Rect local = focusArea;
		int left = x - (local.width() >> 1);
		int top = y - (local.height() >> 1);
		left = left < 0 ? 0
				: left > viewWidth - local.width() ? viewWidth
						- local.width() : left;
		top = top < 0 ? 0
				: top > viewHeight - local.height() ? viewHeight
						- local.height() : top;
		local.offsetTo(left, top);
	}

	/**
	 * The color stays until the next clearOverlay. hasResult starts the hold timer in
	 * computeFocusRect.
	 */
	public final void setFocusResult(boolean success) {
		if (success) {
			paint.setColor(COLOR_SUCCESS);
		} else {
			paint.setColor(COLOR_FAILED);
		}
		hasResult = true;
		resultTime = System.currentTimeMillis();

	}

}
