/*
 * Touch listener that returns false for every event, so the touched view's own touch handling
 * still runs.
 */
package com.fenvavia.xinshoushu.UI;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener{
	private HandwritingGridView view;
	NoOpTouchListener(HandwritingGridView view) {
	}
	/**
	 * 不处理触摸事件。
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
