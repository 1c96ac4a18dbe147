/*
 * On click, opens the single signature dialog for 223 through the owner's SignatureAPI. Any
 * exception, including one from an API that was never set, is only printed.
 */
package com.fenvavia.xinshoushu.demo;

import android.view.View;

final class SingleDialog223Listener implements View.OnClickListener
{
	private OcrActivity owner;

	SingleDialog223Listener(OcrActivity owner)
	{
		this.owner = owner;
	}

	public final void onClick(View v)
	{
		try
		{
			owner.signatureApi.showSingleInputDialog(223);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
