/*
 * Crash callback that ends the app by killing its own process as soon as a crash is reported to
 * it.
 */
package com.fenvavia.xinshoushu.demo;

import com.fenvavia.xinshoushu.exceptions.CrashCallback;

final class ExitOnCrashCallback implements CrashCallback
{
	private TestApiActivity owner;
	
	ExitOnCrashCallback(TestApiActivity owner) 
	{
	}
	@Override
	public final void onCrash() 
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
