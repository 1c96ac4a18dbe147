package com.fenvavia.xinshoushu.UI;

/**
 * Told when a stroke pause or a scroll has ended and the written part can be taken.
 */
public interface SignatureListener {
	void onSignature();
}
