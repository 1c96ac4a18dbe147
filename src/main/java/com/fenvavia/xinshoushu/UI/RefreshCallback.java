/*
 * Starts recognition on the DoodleView whenever a signature event arrives.
 */
package com.fenvavia.xinshoushu.UI;

final class RefreshCallback implements SignatureListener {
	private final DoodleView pad;
	private HandwritingGridView owner;
	RefreshCallback(HandwritingGridView owner, DoodleView pad) {
		this.pad = pad;
	}
	@Override
	public final void onSignature() {
		pad.startRecognize();
	}
}
