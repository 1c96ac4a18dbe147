/*
 * Click handler that discards the owner's signature API and builds a new one for the owner's
 * activity. Construction errors are only printed.
 */
package com.fenvavia.xinshoushu.demo;

import android.view.View;

import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.exceptions.BadFormatException;
import com.fenvavia.xinshoushu.exceptions.ConfigNotFoundException;


final class ReinitSignatureListener implements View.OnClickListener 
{
	private TestApiActivity owner;
	ReinitSignatureListener(TestApiActivity owner) 
	{
		this.owner = owner;
	}
	public final void onClick(View v) 
	{
		// The field is cleared first, so if the constructor throws, the owner is left with null
		// rather than the old instance.
		owner.signatureApi = null;
		try
		{
			owner.signatureApi = new SignatureAPI(owner.activity, null);
		} 
		catch (ConfigNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (BadFormatException e) 
		{
			e.printStackTrace();
		}
	}
}
