/*
 * Long-press handler that logs whether the owner's signature API holds a buffered record for a
 * shortened session ID. It does not consume the press.
 */
package com.fenvavia.xinshoushu.demo;

import android.util.Log;
import android.view.View;

final class LongClickDebugListener implements
		View.OnLongClickListener 
{
	private TestApiActivity owner;
	LongClickDebugListener(TestApiActivity owner) 
	{
		this.owner = owner;
	}
	public final boolean onLongClick(View v) 
	{
		// The last two characters are cut off, so the default session ID "Session" is queried as
		// "Sessi".
		Log.e("AnySignDebug", "contains any:" + owner.signatureApi.hasBufferedRecord(
				owner.sessionId.substring(0, owner.sessionId.length() - 2)) + "");	
		return false;
	}
}
