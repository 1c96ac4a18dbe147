/*
 * Click handler that opens the single-signature dialog for object 222 on the owner's API and
 * prints any error.
 */
package com.fenvavia.xinshoushu.demo;

import android.view.View;

final class SingleInputClickListener implements View.OnClickListener
{
	private TestApiActivity owner;

	SingleInputClickListener(TestApiActivity owner) 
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
