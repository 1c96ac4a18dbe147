/*
 * Click handler that resets the owner's signature API when one exists, and confirms the reset with
 * a short toast.
 */
package com.fenvavia.xinshoushu.demo;

import android.view.View;
import android.widget.Toast;

final class ResetSignatureListener implements View.OnClickListener
{
	private OcrActivity owner;
	ResetSignatureListener(OcrActivity owner) 
	{
		this.owner = owner;
	}
	public final void onClick(View v) 
	{
		if (owner.signatureApi == null) return;
		owner.signatureApi.reset();
		Toast.makeText(owner, "API已释放", Toast.LENGTH_SHORT).show();
	}
}
