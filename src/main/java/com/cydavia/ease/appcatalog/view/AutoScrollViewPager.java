/*
 * ViewPager that advances one page every interval milliseconds through a main-thread Handler,
 * wrapping from the last page to the first. startAutoScroll and stopAutoScroll control a task that
 * reposts itself.
 */
package com.cydavia.ease.appcatalog.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager: 每隔interval毫秒翻到下一页, 到最后一页后回到第一页.
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 3000L;
	private boolean autoScroll = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reposts itself only while autoScroll is true, so stopAutoScroll ends the loop.
	 */
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			if (autoScroll) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes effect at the next repost; a run that is already pending keeps its old delay.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		// Removing first stops repeated starts from stacking several loops.
		handler.removeCallbacks(scrollTask);
		autoScroll = true;
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// With 3 pages, page 2 wraps to 0. With no adapter or a single page the task still
		// reschedules but does nothing.
		setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
	}
}
