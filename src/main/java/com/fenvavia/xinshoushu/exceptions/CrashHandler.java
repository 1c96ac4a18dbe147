/*
 * Uncaught-exception handler that turns the throwable and its direct cause into a text trace, then
 * runs an optional crash callback. The callback is only notified if setCallback was called before
 * the crash.
 */
package com.fenvavia.xinshoushu.exceptions;

import android.os.Environment;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final static String crashLogPath = Environment
			.getExternalStorageDirectory() + "/AnySign/lastCrash.txt";
	private CrashCallback callback;

	private CrashCallback getCallback() {
		return callback;
	}

	public final void setCallback(CrashCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {

		String log = "";
		log += ex.getMessage();
		// Each frame becomes one line such as at:pkg.Cls.method(File.java:42), and the first frame
		// follows the message with no line break.
		for (StackTraceElement stackTraceElement : ex.getStackTrace()) {
			log += "at:" + stackTraceElement.getClassName() + "."
					+ stackTraceElement.getMethodName() + "("
					+ stackTraceElement.getFileName() + ":"
					+ stackTraceElement.getLineNumber() + ")" + "\n";
		}

		log += "Caused by:";
		if (ex.getCause() != null) {
			log += (ex.getCause().getMessage() + "\n");
			for (StackTraceElement stackTraceElement : ex.getCause()
					.getStackTrace()) {
				log += "at:" + stackTraceElement.getClassName() + "."
						+ stackTraceElement.getMethodName() + "("
						+ stackTraceElement.getFileName() + ":"
						+ stackTraceElement.getLineNumber() + ")" + "\n";
			}
		} else {
			// Only one cause level is written; with no cause, this fixed text is appended instead.
			log += "null pointer exception";
		}
		if (callback != null) {
			callback.onCrash();
		}
	}
}
