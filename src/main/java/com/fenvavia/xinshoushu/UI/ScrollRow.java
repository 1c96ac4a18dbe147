/*
 * Jumps the grid view to the top of a row without animation; for example, row 3 with cellHeight
 * 120 scrolls to y = 360.
 */
package com.fenvavia.xinshoushu.UI;

final class ScrollRow implements Runnable {
	private final int row;
	private HandwritingGridView view;
	ScrollRow(HandwritingGridView view, int row){
		this.view = view;
		this.row = row;
	}
	@Override
	public final void run() {
		view.scrollTo(0, row * ((HandwritingGridView)view).cellHeight);
	}
}
