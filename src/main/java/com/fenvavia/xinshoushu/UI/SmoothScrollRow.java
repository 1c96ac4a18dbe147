/*
 * Animated counterpart of ScrollRow: smoothly scrolls to row times cellHeight and shows no popup.
 */
package com.fenvavia.xinshoushu.UI;

final class SmoothScrollRow implements Runnable {
	private final int row;
	private HandwritingGridView view;
	SmoothScrollRow(HandwritingGridView view, int row){
		this.view = view;
		this.row = row;
	}
	@Override
	public final void run() {
		view.smoothScrollTo(0, row * ((HandwritingGridView)view).cellHeight);
	}
}
