/*
 * Click handler that opens the single-signature dialog for object 220. It logs how many
 * milliseconds the call took, measured from the owner's shared startTime field.
 */
package com.fenvavia.xinshoushu.demo;

import android.util.Log;
import android.view.View;

final class SingleSignClickListener implements View.OnClickListener
{
	private TestApiActivity owner;

	SingleSignClickListener(TestApiActivity owner) 
	{
		this.owner = owner;
	}
	public final void onClick(View v) 
	{
		try
		{
			long startTime = System.currentTimeMillis();
			owner.startTime=startTime;
			owner.signatureApi.showSingleInputDialog(220);
			Log.e("TestAPI", "single construct time:" + (System.currentTimeMillis() - owner.startTime));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
