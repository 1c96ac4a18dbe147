/*
 * Shows the hint popup with the same offsets as ConditionalCursorScroller, but without any check,
 * using whatever position the view already holds.
 */
package com.fenvavia.xinshoushu.UI;

final class CursorScroller implements Runnable {
	private HandwritingGridView view;
	CursorScroller(HandwritingGridView view) {
		this.view=view;
	}
	
	@Override
	public final void run() {
		view.showHintPopup(view.position[1] + (view.cellWidth >> 1),
				(((HandwritingGridView)view).cellHeight >> 1) - view.getHeight() + view.position[0]);
	}
}
