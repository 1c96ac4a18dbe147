/*
 * Draws a horizontal row of text tabs with a movable highlight, and turns touches into tab
 * selections. The slider's left edge is kept in sliderPosition as a fraction of the view width.
 * Touch handling maps finger x to that fraction. On release, slideToTab starts a SlidingAnimation
 * that moves the fraction to the chosen tab's position and tells the listener on the UI thread.
 * dispatchDraw reads the shared fields (position, selected index, grabbed flag, paddings) to paint
 * the background, the slider or tab backgrounds, and each label.
 */
package com.alipay.wireless.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * SlideTabWidget.
 * 
 */
public final class SlideTabWidget extends FrameLayout {
	/**
	 * slideToTab invokes this through Activity.runOnUiThread, only when the target differs from
	 * the last reported tab.
	 */
	public interface TabSelectionListener {
		void onTabSelectionChanged(SlideTab tab);
	}

	/**
	 * Used by onTouchEvent when ACTION_UP arrives without a grab. The fixing duration is used
	 * after a drag and by setCurrentTab.
	 */
	private static final long SLIDING_ANIMATION_DURATION = 300L;
	private static final long FIXING_ANIMATION_DURATION = 200L;

	private boolean canMove = true;
	private int selectedTab = 0;
	/**
	 * -1 means nothing has been reported yet. It is updated only in slideToTab, and only while a
	 * listener is set.
	 */
	private int lastSelectedTab = -1;
	/**
	 * Holds the fraction of the width at which the slider's left edge sits. Touch values are
	 * clamped to 0..1 by getPositionByX.
	 */
	private float sliderPosition = 0.0F;
	/**
	 * When true, getPositionByTabIndex spreads the tabs over tabCount - 1 steps, so the last tab
	 * maps to 1.0.
	 */
	private boolean compactMode = false;
	private Drawable sliderDrawable;
	private boolean grabbed = false;
	private Drawable backgroundDrawable;
	private List<SlideTab> tabs = new LinkedList<SlideTab>();
	private TabSelectionListener tabSelectionListener;

	/**
	 * These fields are filled only by setPadding below. They feed both the drawing and the
	 * x-to-position math.
	 */
	private int paddingLeft = 0;
	private int paddingRight = 0;
	private int paddingTop = 0;
	private int paddingBottom = 0;

	/**
	 * Recomputed on every dispatchDraw. getPosition reads it, so a touch before the first draw
	 * sees 0.
	 */
	private int sliderWidth;

	public SlideTabWidget(Context context) {
		this(context, null);
	}

	public SlideTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Add a Tab.
	 * 
	 * @param tab
	 */
	public synchronized void addTab(SlideTab tab) {
		tabs.add(tab);
	}

	/**
	 * @return the canMove
	 */
	public final boolean isCanMove() {
		return canMove;
	}

	/**
	 * @param canMove
	 *            the canMove to set
	 */
	public final void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	/**
	 * Set the event listener for the tab.
	 * 
	 * @param listerListener
	 */
	public final void setTabSelectedListener(TabSelectionListener listerListener) {
		this.tabSelectionListener = listerListener;
	}

	/**
	 * set the current selected tab.
	 * 
	 * @param currentTab
	 */
	public synchronized void setCurrentTab(int currentTab) {
		// Comparing against lastSelectedTab, not selectedTab, skips only targets that were already
		// reported.
		if (currentTab == lastSelectedTab)
			return;
		final int tabCount = getTabCount();
		if (currentTab >= 0 && currentTab < tabCount) {
			slideToTab(currentTab, (long) FIXING_ANIMATION_DURATION);
		}
	}

	/**
	 * Set the slider drawable.
	 * 
	 * @param drawable
	 */
	public synchronized void setSliderDrawable(Drawable drawable) {
		if (drawable != null) {
			sliderDrawable = drawable;
			super.invalidate();
		}
	}

	/**
	 * Get the selected tab index.
	 * 
	 * @return selected tab index.
	 */
	public synchronized int getCurrentTabIndex() {
		// Returns -1 for an empty widget, so getCurrentTab returns null instead of indexing the
		// list.
		return getTabCount() == 0 ? -1 : selectedTab;
	}

	/**
	 * Get the current selected tab.
	 * 
	 * @return current tab.
	 */
	public synchronized SlideTab getCurrentTab() {
		int currentTabIndex = getCurrentTabIndex();
		return currentTabIndex >= 0 ? tabs.get(currentTabIndex) : null;
	}

	public int getTabCount() {
		return tabs.size();
	}

	/**
	 * Remove all tabs from the widget.
	 */
	public synchronized void removeAllTabs() {
		this.tabs.clear();
		selectedTab = 0;
		lastSelectedTab = -1;
		sliderPosition = 0.0F;
		compactMode = false;
	}

	@Override
	public final void setPadding(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingRight = right;
		this.paddingTop = top;
		this.paddingBottom = bottom;
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		// For ACTION_UP, and for drags while canMove is false, this value is already snapped to a
		// tab's start position.
		float eventpos = getPosition(event);
		switch (event.getAction()) {

		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN:
			grabbed = true;
			setSliderPosition(eventpos);
			res = true;
			break;

		case MotionEvent.ACTION_UP:
			if (grabbed) {
				setSliderPosition(eventpos);
			}
			// Recovers the index from the snapped position. For example, with 3 tabs 1/3 falls in
			// [1/3, 2/3) and gives index 1.
			int tab = getTabIndexByPosition(eventpos, getTabCount());
			if (grabbed) {
				slideToTab(tab, FIXING_ANIMATION_DURATION);
			} else {
				slideToTab(tab, SLIDING_ANIMATION_DURATION);
			}
			grabbed = false;
			res = true;
			break;

		// Jumps back to the selected tab's position without an animation.
		case MotionEvent.ACTION_CANCEL:
			if (grabbed) {
				final float pos = getPositionByTabIndex(selectedTab,
						getTabCount());
				setSliderPosition(pos);
				grabbed = false;
			}
			res = true;
			break;
		}

		// Every handled action is consumed, so super only sees other actions.
		return res ? true : super.onTouchEvent(event);
	}

	@Override
	public void setAnimation(Animation animation) {
		// Commits the old animation's target before replacing it. slideToTab calls
		// super.setAnimation directly, so this path runs only for external callers.
		Animation old = super.getAnimation();
		if (old != null && old instanceof SlidingAnimation) {
			SlidingAnimation slidingAnimation = (SlidingAnimation) old;
			slidingAnimation.finish();
		}
		super.setAnimation(animation);
	}

	@Override
	public synchronized void setBackgroundDrawable(Drawable drawable) {
		backgroundDrawable = drawable;
		super.invalidate();
	}

	@Override
	protected synchronized void dispatchDraw(Canvas canvas) {
		int width = super.getWidth();
		int height = super.getHeight();
		final int tabCount = getTabCount();

		if (tabCount > 0) {
			// Each tab's share of the width, minus the horizontal paddings. For example, width
			// 300, 3 tabs and paddings 10+10 give 80.
			sliderWidth = (int) (((width / tabCount)) -(paddingLeft + paddingRight));
		} else {
			sliderWidth = (int) (width -(paddingLeft + paddingRight));
		}

		if (tabCount == 0) {
			if (backgroundDrawable != null) {
				backgroundDrawable.setBounds(0, 0, width, height);
				backgroundDrawable.draw(canvas);
			}
			super.dispatchDraw(canvas);
			return;
		}

		if (backgroundDrawable != null) {
			canvas.save();
			backgroundDrawable.setBounds(0, 0, width, height);
			backgroundDrawable.draw(canvas);
			canvas.restore();
		}

		final int effctiveHeight = height - paddingBottom;
		final float halfTabWidth = sliderWidth / 2;
		// Continuing that example, tab 1 is at 1/3, so x = 100 + 10 = 110 and the slider spans
		// 110..190.
		final int sliderPosX = (int) (width * sliderPosition)+paddingLeft;
		final int sliderPosY = paddingTop;
		final Rect sliderBounds = new Rect(sliderPosX, sliderPosY, sliderPosX
				+ sliderWidth, effctiveHeight);
		// The slider drawable shows only during a drag. Otherwise each tab's background is drawn
		// into this same rectangle.
		if (sliderDrawable != null && grabbed) {
			sliderDrawable.setBounds(sliderBounds);
			sliderDrawable.draw(canvas);
		}

		/*
		 * draw tabs
		 */
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect textBounds = new Rect();

		// common tab text rect.
		StringBuilder sb = new StringBuilder();
		// Measures every unselected label joined together, using the Paint's default size, to get
		// one shared vertical baseline for all tabs.
		for (int i = 0; i < tabCount; i++) {
			String unSeletedText = tabs.get(i).getUnSelectedText();
			sb.append(unSeletedText);
		}
		String text = sb.toString();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		// textBounds.top is usually negative. For example, effective height 50 and top -12 put the
		// baseline at 31 + paddingTop.
		int textHeight = effctiveHeight - textBounds.top;
		float textOffsetY = (textHeight / 2.0F) + paddingTop;
		for (int i = 0; i < tabCount; i++) {
			final float tabPos = getPositionByTabIndex(i, tabCount);
			final float textOffsetX = (width * tabPos)+paddingLeft + halfTabWidth;
			SlideTab tab = tabs.get(i);

			Drawable drawable = tab.getUnSelectedBackgoundDrawable();
			// The selected look needs an exact float match. It holds once onFinish sets
			// sliderPosition to the same getPositionByTabIndex value, so during a drag or
			// animation no tab looks selected.
			if (selectedTab == i && tabPos == sliderPosition) {
				drawable = tab.getSelectedBackgoundDrawable();
			}

			if (drawable != null && !grabbed) {
				drawable.setBounds(sliderBounds);
				drawable.draw(canvas);
			}

			paint.setTextSize(tab.getTextSize());
			if (selectedTab == i && tabPos == sliderPosition) {
				text = tab.getSelectedText();
				paint.setColor(tab.getSelectedTextColor());
			} else {
				text = tab.getUnSelectedText();
				paint.setColor(tab.getUnSelectedTextColor());
			}
			if (text != null) {
				paint.getTextBounds(text, 0, text.length(), textBounds);
				// Shifts by the center of the measured bounds so the label is centered on the
				// tab's midpoint.
				final float drawX = textOffsetX
						- ((textBounds.left + textBounds.right) / 2);
				canvas.drawText(text, drawX, textOffsetY, paint);
			}
		}

		super.dispatchDraw(canvas);
	}

	/**
	 * While dragging with canMove set, the finger is treated as the slider's center and clamped so
	 * the whole slider stays visible. For example, width 300 and sliderWidth 80 turn x=150 into
	 * 110, x=20 into 0, and x=290 into 220.
	 */
	private final float getPosition(MotionEvent event) {
		final int width = super.getWidth();
		float eventX = event.getX();
		float halfTabWidth = sliderWidth / 2;
		float position = 0.0F;

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN:
			if (canMove) {
				// 计算第一个和最后一个Tab的Icon是否全部显示出来
				if (eventX + halfTabWidth > width) {
					eventX = width - (halfTabWidth * 2);
				} else if (eventX - halfTabWidth < 0) {
					eventX = 0;
				} else {
					eventX -= halfTabWidth;
				}

				position = getPositionByX(eventX, width);
			} else {
				// With movement disabled, a drag snaps to the start of the tab under the finger.
				position = getPositionByX(eventX, width);
				final int tab = getTabIndexByPosition(position, getTabCount());
				position = getPositionByTabIndex(tab, getTabCount());
			}
			break;
		case MotionEvent.ACTION_UP:
			position = getPositionByX(eventX, width);
			final int tab = getTabIndexByPosition(position, getTabCount());
			position = getPositionByTabIndex(tab, getTabCount());
			break;
		}
		return position;
	}

	/**
	 * Calc the position of x.
	 * 
	 * @param x
	 * @return
	 */
	private float getPositionByX(float x, final int screenWidth) {
		// Maps x across the padded inner width. For example, (110 - 10) / (300 - 20) ≈ 0.357.
		float position = (x - paddingLeft) / (screenWidth - paddingLeft - paddingRight);

		if (position < 0.0F) {
			return 0.0F;
		}

		if (position > 1.0F) {
			return 1.0F;
		}

		return position;
	}

	/**
	 * Calc the tab index by position.
	 * 
	 * @param position
	 * @param tabCount
	 * @return
	 */
	private int getTabIndexByPosition(float position, int tabCount) {
		// Index i covers [i/n, (i+1)/n), and 0 is returned when no range matches. The assert only
		// runs when assertions are enabled.
		assert (position >= 0.0F && position <= 1.0F && tabCount > 0);

		int index = 0;
		for (int i = 0; i < tabCount; i++) {
			final float min = (float) i / tabCount;
			final float max = (float) (i + 1) / tabCount;
			if (position >= min && position < max) {
				index = i;
				break;
			}
		}
		return index;
	}

	private float getPositionByTabIndex(int index, int tabCount) {
		assert (index >= 0 && index < tabCount);
		// With 3 tabs, compact mode gives 0, 0.5 and 1.0 instead of 0, 1/3 and 2/3.
		if (compactMode) {
			return (float) index / (tabCount - 1);
		}

		return (float) index / tabCount;
	}

	/**
	 * Called on every animation frame. The invalidate makes dispatchDraw repaint at the new
	 * position.
	 */
	private synchronized void setSliderPosition(float pos) {
		sliderPosition = pos;
		invalidate();
	}

	/**
	 * Out-of-range targets are ignored. The new animation starts from the current sliderPosition,
	 * so an interrupted slide continues smoothly.
	 */
	private synchronized void slideToTab(int tab, long duration) {
		final int tabCount = getTabCount();
		if (tab < 0 || tab >= tabCount) {
			return;
		}

		Animation animation = new SlidingAnimation(tab);
		animation.setDuration(duration);
		super.setAnimation(animation);

		if (tabSelectionListener != null && lastSelectedTab != tab) {
			lastSelectedTab = tab;
			selectedTab = tab;
			// The context must be an Activity or this cast throws. The runnable reads selectedTab
			// when it runs, not when it is posted.
			Activity activity = (Activity) getContext();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tabSelectionListener.onTabSelectionChanged(tabs
							.get(selectedTab));
				}
			});
		}

		super.invalidate();
	}

	/**
	 * Moves sliderPosition from the value at construction to the target tab's position, then
	 * commits the selection.
	 */
	private class SlidingAnimation extends Animation {
		private int mTargetTabIndex = -1;
		private float mStartPosition = 0.0F;
		private float mEndPosition = 0.0F;

		public SlidingAnimation(int tabIndex) {
			this.mTargetTabIndex = tabIndex;
			this.mStartPosition = sliderPosition;
			this.mEndPosition = SlideTabWidget.this.getPositionByTabIndex(
					tabIndex, getTabCount());
			super.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					onFinish();
				}
			});
		}

		public void finish() {
			onFinish();
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation transform) {
			// Linear blend. For example, start 0, end 2/3 and time 0.5 give 1/3.
			final float pos = (mStartPosition * (1.0f - interpolatedTime))
					+ (mEndPosition * interpolatedTime);
			SlideTabWidget.this.setSliderPosition(pos);
		}

		private void onFinish() {
			// Ends the animation with the exact end value, so the exact-match selected-look check
			// in dispatchDraw succeeds. Calling super.setAnimation avoids re-entering finish
			// through the override.
			selectedTab = mTargetTabIndex;
			sliderPosition = mEndPosition;
			SlideTabWidget.super.setAnimation(null);
		}
	}
}
