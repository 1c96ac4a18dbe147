/*
 * Click handler that opens the single-signature dialog for object 224, the third one
 * SignatureDemoActivity registers, and prints any error.
 */
package com.fenvavia.xinshoushu.demo;

import android.view.View;

final class SingleLegalGuardianClickListener implements
		View.OnClickListener
{
	private SignatureDemoActivity owner;

	SingleLegalGuardianClickListener(SignatureDemoActivity owner) 
	{
		this.owner = owner;
	}
	public final void onClick(View v) 
	{
		try
		{
			owner.signatureApi.showSingleInputDialog(224);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
