/*
 * Callback that a crash handler invokes, with no arguments, after an uncaught exception.
 */
package com.fenvavia.xinshoushu.exceptions;

public interface CrashCallback {
	
	public abstract void onCrash(); 
}
