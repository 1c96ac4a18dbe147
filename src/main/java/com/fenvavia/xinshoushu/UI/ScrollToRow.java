/*
 * Smoothly scrolls to a row's top, row times cellHeight. It then shows the hint popup when the
 * first unfilled cell is located on screen, with the same offsets as ConditionalCursorScroller.
 */
package com.fenvavia.xinshoushu.UI;

final class ScrollToRow implements Runnable {
	private final int row;
	private HandwritingGridView view;
	ScrollToRow(HandwritingGridView view, int row){
		this.view = view;
		this.row = row;
	}
	@Override
	public final void run() {
		view.smoothScrollTo(0, row * ((HandwritingGridView)view).cellHeight);
		if (view.locateIndexOnScreen(view.firstUnfilled)) {
			view.showHintPopup(view.position[1] + (view.cellWidth >> 1),
					(((HandwritingGridView)view).cellHeight >> 1) -
					view.getHeight() + view.position[0]);
		}
	}
}
