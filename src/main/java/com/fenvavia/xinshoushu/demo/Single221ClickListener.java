/*
 * Click handler that opens the single-signature dialog for object 221 on the owner's API and
 * prints any error.
 */
package com.fenvavia.xinshoushu.demo;

import android.view.View;

final class Single221ClickListener implements View.OnClickListener
{
	private TestApiActivity owner;
	Single221ClickListener(TestApiActivity owner) 
	{
		this.owner = owner;
	}
	public final void onClick(View v) 
	{
		try
		{
			owner.signatureApi.showSingleInputDialog(221);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
