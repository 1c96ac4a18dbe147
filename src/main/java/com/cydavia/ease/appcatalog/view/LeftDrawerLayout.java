/*
 * FrameLayout that treats child 1 as a drawer shown over child 0. Opening and closing switch its
 * visibility between VISIBLE and GONE and report the new state to the listener given at the last
 * openDrawer.
 */
package com.cydavia.ease.appcatalog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cydavia.ease.appcatalog.ui.VocationShow;

/**
 * 左侧抽屉: 第一个子View为内容, 第二个子View为抽屉(打开时显示在内容上面).
 */
public class LeftDrawerLayout extends FrameLayout {
	public static final int STATE_CLOSED = 0;
	public static final int STATE_OPEN = 1;

	private VocationShow.DrawerListener listener;

	public LeftDrawerLayout(Context context) {
		super(context);
	}

	public LeftDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View drawer = getDrawer();
		if (drawer != null) {
			// The drawer starts closed after inflation.
			drawer.setVisibility(View.GONE);
		}
	}

	private View getDrawer() {
		// With fewer than two children there is no drawer, and every open or close call does
		// nothing.
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	public boolean isDrawerOpen() {
		View drawer = getDrawer();
		return drawer != null && drawer.getVisibility() == View.VISIBLE;
	}

	public void openDrawer(VocationShow.DrawerListener listener) {
		this.listener = listener;
		setDrawerVisible(true);
	}

	public void closeDrawer() {
		setDrawerVisible(false);
	}

	private void setDrawerVisible(boolean open) {
		View drawer = getDrawer();
		// No change and no callback when the drawer is already in the requested state.
		if (drawer == null || isDrawerOpen() == open) {
			return;
		}
		drawer.setVisibility(open ? View.VISIBLE : View.GONE);
		if (listener != null) {
			// closeDrawer reports through the listener kept from the last openDrawer; before any
			// open, no listener is called.
			listener.onChanged(open ? STATE_OPEN : STATE_CLOSED);
		}
	}
}
