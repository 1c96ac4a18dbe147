/*
 * Smoothly scrolls the grid view to an absolute pixel offset rather than to a row index.
 */
package com.fenvavia.xinshoushu.UI;

final class SmoothScrollTo implements Runnable {
	private final int scrollY;
	private HandwritingGridView view;
	SmoothScrollTo(HandwritingGridView view, int y){
		this.view = view;
		this.scrollY = y;
	}
	
	@Override
	public final void run() {
		 view.smoothScrollTo(0, this.scrollY);
	}
}
