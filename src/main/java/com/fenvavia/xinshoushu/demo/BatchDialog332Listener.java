/*
 * On click, opens the batch signature dialog for 332 through the owner's SignatureAPI. Any
 * exception, including one from an API that was never set, is only printed.
 */
package com.fenvavia.xinshoushu.demo;

import android.view.View;

final class BatchDialog332Listener implements View.OnClickListener
{
	private OcrActivity owner;

	BatchDialog332Listener(OcrActivity owner)
	{
		this.owner = owner;
	}

	public final void onClick(View v)
	{
		try
		{
			owner.signatureApi.showMassInputDialog(332);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
