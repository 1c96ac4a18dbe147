/*
 * Sends log messages to android.util.Log when the IS_LOG switch is on, using either the fixed
 * default tag or a tag given for that call. When IS_LOG_FILE is also true, each message is
 * appended to a daily text file through L, with a level word such as debug or error. init turns
 * logging on and keeps the application context, which the toast methods need. Before init, the
 * toast methods do nothing.
 */
package belletec.frame.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import belletec.frame.util.LoggerUtil;

/**
 * 日志记录工具类
 */
public class D {

	public static final String TAG = "belletec";// 日志TAG

	/**
	 * Master switch: when false, every logging method returns without writing anywhere. init sets
	 * it back to true.
	 */
	public static boolean IS_LOG = true;
	/**
	 * Off by default, so only logcat receives messages until this is set to true.
	 */
	public static boolean IS_LOG_FILE = false;

	private static Context context = null;

	public static void init(Context con) {
		IS_LOG = true;
		context = con.getApplicationContext();
	}

	/** debug级别日志 */
	public static void d(String msg) {
		if (IS_LOG) {
			Log.d(TAG, msg);
			if (IS_LOG_FILE)
				L.log("debug", TAG, msg);
		}
	}

	/** debug级别日志 */
	public static void d(String TAG, String msg) {
		// The TAG parameter shadows the class constant, so the caller's tag is used for both
		// logcat and the file.
		if (IS_LOG) {
			Log.d(TAG, msg);
			if (IS_LOG_FILE)
				L.log("debug", TAG, msg);
		}
	}

	/** info级别日志 */
	public static void i(String msg) {
		if (IS_LOG) {
			Log.i(TAG, msg);
			if (IS_LOG_FILE)
				L.log("info", TAG, msg);
		}
	}

	/** info级别日志 */
	public static void i(String TAG, String msg) {
		if (IS_LOG) {
			Log.i(TAG, msg);
			if (IS_LOG_FILE)
				L.log("info", TAG, msg);
		}
	}

	/** 正常的流程细节信息 */
	public static void v(String msg) {
		if (IS_LOG) {
			Log.v(TAG, msg);
			if (IS_LOG_FILE)
				L.log("verbose", TAG, msg);
		}
	}

	/** 正常的流程细节信息 */
	public static void v(String TAG, String msg) {
		if (IS_LOG) {
			Log.v(TAG, msg);
			if (IS_LOG_FILE)
				L.log("verbose", TAG, msg);
		}
	}

	/** 可恢复的异常警告 */
	public static void w(String msg) {
		if (IS_LOG) {
			Log.w(TAG, msg);
			if (IS_LOG_FILE)
				L.log("warn", TAG, msg);
		}
	}

	/** 可恢复的异常警告 */
	public static void w(String TAG, String msg) {
		if (IS_LOG) {
			Log.w(TAG, msg);
			if (IS_LOG_FILE)
				L.log("warn", TAG, msg);
		}
	}

	/** 可恢复的异常警告 */
	public static void w(String msg, Throwable tr) {
		if (IS_LOG) {
			Log.w(TAG, msg, tr);
			if (IS_LOG_FILE)
				L.log("warn", TAG, msg, tr);
		}
	}

	/** 可恢复的异常警告 */
	public static void w(String TAG, String msg, Throwable tr) {
		if (IS_LOG) {
			Log.w(TAG, msg, tr);
			if (IS_LOG_FILE)
				L.log("warn", TAG, msg, tr);
		}
	}

	/** 不可恢复的错误或异常 */
	public static void e(String msg) {
		if (IS_LOG) {
			Log.e(TAG, msg);
			if (IS_LOG_FILE)
				L.log("error", TAG, msg);
		}
	}

	/** 不可恢复的错误或异常 */
	public static void e(String TAG, String msg) {
		if (IS_LOG) {
			Log.e(TAG, msg);
			if (IS_LOG_FILE)
				L.log("error", TAG, msg);
		}
	}

	/** 不可恢复的错误或异常 */
	public static void e(String msg, Throwable tr) {
		if (IS_LOG) {
			Log.e(TAG, msg, tr);
			if (IS_LOG_FILE)
				L.log("error", TAG, msg, tr);
		}
	}

	/** 不可恢复的错误或异常 */
	public static void e(String TAG, String msg, Throwable tr) {
		if (IS_LOG) {
			Log.e(TAG, msg, tr);
			if (IS_LOG_FILE)
				L.log("error", TAG, msg, tr);
		}
	}

	public static void toast(CharSequence text) {
		// Without init the context is null, and the toast is skipped with no error.
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void toast(int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	/** 线程休眠 */
	public static void sleep(long millis) {
		// Zero or negative durations return at once. An interruption ends the wait early, and its
		// stack trace is logged through LoggerUtil.
		if (millis > 0) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				LoggerUtil.LocalLoge(Log.getStackTraceString(e));
			}
		}
	}
}
