/*
 * Acts on a signature only when the draw view exists and hasDrawn is set, clearing the flag so
 * each drawing is handled once. It then posts message 4 if all words are written, and calls
 * handleCaptured otherwise.
 */
package com.fenvavia.xinshoushu.beans;

import android.os.Message;

import com.fenvavia.xinshoushu.UI.SignatureListener;

final class DialogStateCallback implements SignatureListener {

	private HandwritingDialog owner;

	DialogStateCallback(HandwritingDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onSignature() {
		if (owner.drawView != null && owner.drawView.hasDrawn) {
			owner.drawView.hasDrawn = false;
			if (owner.allWordsWritten()) {
				Message completedMsg = owner.updateHandler.obtainMessage();
				completedMsg.what = 4;
				owner.updateHandler.sendMessage(completedMsg);
			} else
				owner.handleCaptured();
		}
	}
}
