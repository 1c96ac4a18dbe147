/*
 * Horizontal pager whose children sit side by side, each measured with the parent's width spec, so
 * that one child fills the view at a time. A drag scrolls the content directly. On release, a
 * fling or the nearest-screen rule picks a screen, which snapToScreen animates with a Scroller
 * stepped by computeScroll. Both listeners are called only when the screen actually changes.
 */
package com.cydavia.ease.appcatalog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏滑动的容器: 每个子View占一屏, 手指滑动或快速甩动切换到相邻一屏.
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * Fling threshold in pixels per second.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private int currentScreen = 0;
	private float lastMotionX;
	private OnScreenChangeListener onScreenChangeListener;
	/**
	 * A second, independent listener; both listeners are called on each change.
	 */
	private OnScreenChangeListenerDataLoad onScreenChangeListenerDataLoad;

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	public interface OnScreenChangeListenerDataLoad {
		void onScreenChange(int currentIndex);
	}

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				// Gone children take no space in the row.
				left += width;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the parent's own specs, so with an exact width each child is one
			// screen wide.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Realigns to the current screen after a size change, e.g. screen 2 at 480 px scrolls to
		// x=960.
		scrollTo(currentScreen * MeasureSpec.getSize(widthMeasureSpec), 0);
	}

	public int getCurScreen() {
		return currentScreen;
	}

	public void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Rounds to the nearest screen: width 480 and scrollX 300 give (300+240)/480 = 1.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	public void snapToScreen(int whichScreen) {
		// Clamped to 0..count-1; with no children the result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// Duration in ms is twice the distance in px, e.g. 480 px takes 960 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
		if (whichScreen != currentScreen) {
			currentScreen = whichScreen;
			if (onScreenChangeListener != null) {
				onScreenChangeListener.onScreenChange(currentScreen);
			}
			if (onScreenChangeListenerDataLoad != null) {
				onScreenChangeListenerDataLoad.onScreenChange(currentScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's position and requests another frame until the
		// animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes over from children once the finger has moved more than 10 px horizontally from
			// its down point. The lastMotionX set here seeds the first drag step in onTouchEvent.
			return Math.abs(ev.getX() - lastMotionX) > 10;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch during an animation stops it in place.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			// The drag is not bounded; snapToScreen clamps back into range on release.
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in px per second. A positive value means the finger moved right, which
			// selects the previous screen.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				snapToDestination();
			}
			// Released at the end of each gesture and obtained again on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		this.onScreenChangeListener = listener;
	}

	public void setOnScreenChangeListenerDataLoad(OnScreenChangeListenerDataLoad listener) {
		this.onScreenChangeListenerDataLoad = listener;
	}
}
