/*
 * Each tick takes the latest touch sample from the grid; if no finger is down and the sample lies
 * right of the fourth column and below the first row, it scrolls one row past the touched row,
 * then reschedules.
 */
package com.fenvavia.xinshoushu.UI;

import android.view.MotionEvent;

import com.fenvavia.xinshoushu.utils.TouchSampler;

final class TouchSampleTask extends TouchSampler {
	private HandwritingGridView view;
	
	TouchSampleTask(HandwritingGridView view, float sampleInterval) {
		super(1000.0f);
		this.view = view;
	}

	@Override
	public final void onTick() {
		MotionEvent e = (MotionEvent)view.touchSampler.getSample();
		if ( e != null && !view.touching ) {
			view.getFocusedRect(view.visibleRect);
			// Despite the name this is a content y in pixels, e.g. 500 + 250 = 750, and 750 / 225
			// + 1 scrolls to row 4.
			int pointedRow = Math.round(e.getY() + view.visibleRect.top);
			// Right of the fourth column and below the first row
			if ( e.getX() > (view.cellWidth << 2) && e.getY() > view.cellHeight ) {
				view.scrollToRow(pointedRow/view.cellHeight + 1);
			}
		}
		scheduleNext();
	}

}
