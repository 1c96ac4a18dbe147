/*
 * Click handler that opens the multi-signature input dialog for signature object 330 and logs how
 * long that call took.
 */
package com.fenvavia.xinshoushu.demo;

import android.util.Log;
import android.view.View;

final class MassSignClickListener implements View.OnClickListener 
{
	private TestApiActivity owner;

	MassSignClickListener(TestApiActivity owner) 
	{
		this.owner = owner;
	}
	public final void onClick(View v) 
	{
		try
		{
			long startTime = System.currentTimeMillis();
			// The start time is stored on the owner, and the logged duration is measured from that
			// shared field.
			owner.startTime=startTime;
			owner.signatureApi.showMassInputDialog(330);
			Log.e("TestAPI", "multiple construct time:" + (System.currentTimeMillis() - owner.startTime));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
