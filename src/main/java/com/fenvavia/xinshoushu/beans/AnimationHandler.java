/*
 * Reacts to message 0x7f by resetting the draw view and the recognizer points, clearing one word
 * slot's label and showing the next character. With no forced index it works through
 * owner.successCount in order. Otherwise it redoes the slot at owner.forcedIndex and unlocks the
 * guide.
 */
package com.fenvavia.xinshoushu.beans;

import android.os.Handler;
import android.os.Message;

final class AnimationHandler extends Handler {

	private HandwritingDialog owner;
	AnimationHandler(HandwritingDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
			case 0x7f:
				owner.drawView.initPoints();
				owner.ocr.Cleanpoint();
				if (owner.forcedIndex < 0) {
					owner.guideView.placeCharacter(owner.successCount);
					SignatureResult result = owner.config
							.getAnimSingleWordBuffer().get(owner.successCount);
					result.setLabel("");//清空签字
					owner.showNextChar();
					owner.successCount++;
					// After the last slot, for example the fourth of a four-character commitment,
					// message 4 is posted to updateHandler.
					if (owner.successCount == owner.signature.commitment.length()) {
						Message completedMsg = owner.updateHandler.obtainMessage();
						completedMsg.what = 4;
						owner.updateHandler.sendMessage(completedMsg);
					}
				} else {
					SignatureResult result = owner.config
							.getAnimSingleWordBuffer().get(owner.forcedIndex);
					result.setLabel("");//清空签字
					owner.guideView.placeCharacter(owner.forcedIndex);
					owner.guideView.unlock();
					owner.showNextChar();
				}
				break;
		}
		super.handleMessage(msg);
	}
}
