/*
 * Forwards the Dialog's dismiss event to SignatureDialog.dismiss(), which calls the listener's
 * onDismiss.
 */
package com.fenvavia.xinshoushu.beans;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener
{
	private SignatureDialog owner;

	DismissListener(SignatureDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		owner.dismiss();
	}
}
