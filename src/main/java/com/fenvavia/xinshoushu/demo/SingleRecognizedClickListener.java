/*
 * Click handler that opens the single-signature dialog for object 223, the second one
 * SignatureDemoActivity registers, and prints any error.
 */
package com.fenvavia.xinshoushu.demo;

import android.view.View;

final class SingleRecognizedClickListener implements View.OnClickListener
{
	private SignatureDemoActivity owner;

	SingleRecognizedClickListener(SignatureDemoActivity owner) 
	{
		this.owner = owner;
	}
	public final void onClick(View v) 
	{
		try
		{
			owner.signatureApi.showSingleInputDialog(223);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
