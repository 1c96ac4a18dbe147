/*
 * Forwards the dialog's dismiss event to owner.listener.onDismiss, so the listener must be set
 * before dismissal.
 */
package com.fenvavia.xinshoushu.beans;

import android.content.DialogInterface;

final class SignatureDismissListener implements DialogInterface.OnDismissListener {
	private HandwritingDialog owner;

	SignatureDismissListener(HandwritingDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		owner.listener.onDismiss();
	}
}
