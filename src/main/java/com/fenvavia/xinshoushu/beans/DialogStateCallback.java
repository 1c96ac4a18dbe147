package com.fenvavia.xinshoushu.beans;

import android.os.Message;

import com.fenvavia.xinshoushu.UI.SignatureListener;

final class DialogStateCallback implements SignatureListener {

	private HandwritingDialog owner;

	DialogStateCallback(HandwritingDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void a() {
		if (owner.drawView != null && owner.drawView.c) {
			owner.drawView.c = false;
			if (owner.allWordsWritten()) {
				Message completedMsg = owner.updateHandler.obtainMessage();
				completedMsg.what = 4;
				owner.updateHandler.sendMessage(completedMsg);
			} else
				owner.retrieveForcedSignature();
		}
	}
}
