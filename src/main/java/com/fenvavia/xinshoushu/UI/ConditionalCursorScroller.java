/*
 * Shows the hint popup only when locateIndexOnScreen accepts the first unfilled cell. The popup x
 * is position[1] plus half a cell width, and y is half the cell height minus the view height plus
 * position[0].
 */
package com.fenvavia.xinshoushu.UI;

/**
 * 满足条件时将视图滚动到首个未填充的格子。
 */
final class ConditionalCursorScroller implements Runnable {
	private HandwritingGridView view;
	ConditionalCursorScroller(HandwritingGridView view) {
		this.view=view;
	}
	@Override
	public final void run() {
		if (view.locateIndexOnScreen(view.firstUnfilled)) {
			view.showHintPopup(view.position[1] + (view.cellWidth >> 1),
					(((HandwritingGridView)view).cellHeight >> 1) - view.getHeight() +
							view.position[0]);
		}
	}
}
