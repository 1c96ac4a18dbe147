/*
 * Click handler that opens the single-signature dialog for object 222, the first one
 * SignatureDemoActivity registers, and prints any error.
 */
package com.fenvavia.xinshoushu.demo;

import android.view.View;

final class SingleUnrecognizedClickListener implements View.OnClickListener
{
	private SignatureDemoActivity owner;

	SingleUnrecognizedClickListener(SignatureDemoActivity owner) 
	{
		this.owner = owner;
	}
	public final void onClick(View v) 
	{
		try
		{
			owner.signatureApi.showSingleInputDialog(222);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
