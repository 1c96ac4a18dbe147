/*
 * Checked exception for validation failures that logs on construction: all constructors route to
 * the two-argument one, which logs at error level under tag Validation.
 */
package com.alipay.wireless.exception;

import android.util.Log;

import com.alipay.wireless.util.StringUtil;

public final class ValifyException extends Exception {

	private static final long serialVersionUID = 7405333891987087563L;

	public ValifyException() {
		this(null, null);
	}

	public ValifyException(String message) {
		this(message, null);
	}

	public ValifyException(Throwable throwable) {
		this(null, throwable);
	}

	public ValifyException(String message, Throwable throwable) {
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
			Log.e("Validation", "Validation--" + message);
		}
		// Anything thrown while logging the cause is caught and dropped, so building this
		// exception cannot fail here.
		if (throwable != null) {
			try {
				Log.e("Validation", "Validation--" + throwable.getMessage());
				throwable.printStackTrace();
			} catch (Exception e2) {
			}
		}

	}
}
