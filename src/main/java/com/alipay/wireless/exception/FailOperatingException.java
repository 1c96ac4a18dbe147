/*
 * Checked exception for a failed operation that logs itself on construction: every constructor
 * reaches the two-argument one, which passes the message and cause to Exception and then writes
 * them at info level under tag FailOperating.
 */
package com.alipay.wireless.exception;

import android.util.Log;

import com.alipay.wireless.util.StringUtil;

public final class FailOperatingException extends Exception {

	private static final long serialVersionUID = 5908800852030168641L;

	public FailOperatingException() {
		this(null, null);
	}

	public FailOperatingException(String message) {
		this(message, null);
	}

	public FailOperatingException(Throwable throwable) {
		this(null, throwable);
	}

	public FailOperatingException(String message, Throwable throwable) {
		super(message, throwable);
		printException(message, throwable);
	}

	/**
	 * printException:(记录异常).
	 * 
	 * @param message
	 * @param throwable
	 */
	public static void printException(String message, Throwable throwable) {
		if (!StringUtil.isEmpty(message)) {
			Log.i("FailOperating", "FailOperating--" + message);
		}
		// A null cause skips this logging, and errors thrown while reading its message or printing
		// its trace are swallowed.
		if (throwable != null) {
			try {
				Log.i("FailOperating", "FailOperating--" + throwable.getMessage());
				throwable.printStackTrace();
			} catch (Exception e2) {
			}
		}

	}
}
