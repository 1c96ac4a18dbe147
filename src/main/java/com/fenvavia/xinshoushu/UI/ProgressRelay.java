package com.fenvavia.xinshoushu.UI;

import com.fenvavia.xinshoushu.Interface.DialogStateListener;

/**
 * Scroll indicator relay
 * 
 * Forwards progress changes to the drawing view's scroll position.
 * 
 */
final class ProgressRelay implements DialogStateListener {
	private SignaturePageView owner;
		
	ProgressRelay(SignaturePageView signaturePageView) {
		this.owner = signaturePageView;
	}

	@Override
	public final void onShown() {

	}

	@Override
	public final void onStateChanged(int newState) {
		// newState is used as a percentage. scrollToPercent ignores values outside 0 to 100.
		owner.drawView.scrollToPercent(newState);
	}

	@Override
	public final void onHidden() {
		
	}
	
}
