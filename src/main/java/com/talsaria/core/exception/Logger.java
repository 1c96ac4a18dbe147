/*
 * Writes the full stack trace of e to the error log under the given tag.
 */
package com.talsaria.core.exception;

import android.util.Log;

/**
 * 异常日志
 */
public class Logger {

	public static void printStackTrace(String tag, Throwable e) {
		Log.e(tag, Log.getStackTraceString(e));
	}
}
