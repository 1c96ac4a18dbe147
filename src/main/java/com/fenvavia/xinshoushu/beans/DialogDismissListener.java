/*
 * Forwards the dialog's dismiss event to owner.listener.onDismiss, so the listener must be set
 * before the dialog is dismissed.
 */
package com.fenvavia.xinshoushu.beans;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	private HandwritingDialog owner;

	DialogDismissListener(HandwritingDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		owner.listener.onDismiss();
	}
}
