/*
 * Checked exception that logs itself when built: each constructor delegates to the three-argument
 * one, which hands the message and cause to Exception and then writes them to the warning log
 * under tag AppError.
 */
package com.alipay.wireless.exception;

import android.util.Log;

import com.alipay.wireless.util.StringUtil;

public final class AppErrorException extends Exception {

	private static final long serialVersionUID = 4918321648798599467L;

	public AppErrorException(Class<?> throwClass) {
		this(throwClass, null, null);
	}

	public AppErrorException(Class<?> throwClass, String message) {
		this(throwClass, message, null);
	}

	public AppErrorException(Class<?> throwClass, Throwable throwable) {
		this(throwClass, null, throwable);
	}

	public AppErrorException(Class<?> throwClass, String message, Throwable throwable) {
		super(message, throwable);
		printException(throwClass, message, throwable);
	}

	/**
	 * printException:(记录异常).
	 * 
	 * @param throwClass
	 * @param message
	 * @param throwable
	 */
	public static void printException(Class<?> throwClass, String message, Throwable throwable) {
		// A message that StringUtil deems empty and a null cause each skip their log line, and the
		// try keeps any failure while logging the cause from escaping the constructor.
		if (!StringUtil.isEmpty(message)) {
			Log.w("AppError", "AppError--" + message);
		}
		if (throwable != null) {
			try {
				Log.w("AppError", "AppError--" + throwable.getMessage());
				throwable.printStackTrace();
			} catch (Exception e2) {
			}
		}

	}

}
