/*
 * Static logging front end. Every level method goes through print, which writes to Logcat only
 * while logEnabled is set. f, also reached through write and writeLog, additionally passes the
 * message to FileLogger while file logging is on. Names are aliases grouped by level: v, verbose,
 * trace and detail are VERBOSE; d, debug and dump are DEBUG; i, info, notice and log are INFO; w
 * and warn are WARN; e and error are ERROR. Forms that take only a message use the AppCatalog tag.
 */
package com.cydavia.ease.appcatalog.utils;

import android.util.Log;

/**
 * 日志工具: 输出到 Logcat, f/writeLog 另写入日志文件 (FileLogger)
 */
public class Logger {
    private static final String TAG = "AppCatalog";

    /**
     * Process-wide flags: Logcat output starts on and file output starts off until they are
     * changed.
     */
    private static boolean logEnabled = true;
    private static boolean fileLogEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Same effect as setLogEnabled.
     */
    public static void setEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setFileLogEnabled(boolean enabled) {
        fileLogEnabled = enabled;
        // Keeps FileLogger's own switch in step with this flag.
        FileLogger.setEnabled(enabled);
    }

    private static void print(int priority, String tag, String msg) {
        if (logEnabled) {
            // String.valueOf turns a null message into the text "null", so Log.println still
            // receives a string.
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) { print(Log.VERBOSE, tag, msg); }
    public static void verbose(String msg) { print(Log.VERBOSE, TAG, msg); }
    public static void verbose(String tag, String msg) { print(Log.VERBOSE, tag, msg); }
    public static void trace(String msg) { print(Log.VERBOSE, TAG, msg); }
    public static void trace(String tag, String msg) { print(Log.VERBOSE, tag, msg); }
    public static void detail(String msg) { print(Log.VERBOSE, TAG, msg); }

    public static void d(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void debug(String msg) { print(Log.DEBUG, TAG, msg); }
    public static void debug(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void dump(String tag, String msg) { print(Log.DEBUG, tag, msg); }

    public static void i(String tag, String msg) { print(Log.INFO, tag, msg); }
    public static void info(String msg) { print(Log.INFO, TAG, msg); }
    public static void info(String tag, String msg) { print(Log.INFO, tag, msg); }
    public static void notice(String msg) { print(Log.INFO, TAG, msg); }
    public static void notice(String tag, String msg) { print(Log.INFO, tag, msg); }
    public static void log(String tag, String msg) { print(Log.INFO, tag, msg); }

    public static void w(String tag, String msg) { print(Log.WARN, tag, msg); }
    public static void warn(String tag, String msg) { print(Log.WARN, tag, msg); }

    public static void e(String tag, String msg) { print(Log.ERROR, tag, msg); }
    public static void error(String msg) { print(Log.ERROR, TAG, msg); }
    public static void error(String tag, String msg) { print(Log.ERROR, tag, msg); }

    /** 输出并写入日志文件 */
    public static void f(String tag, String msg) {
        // Logcat output here still depends on logEnabled, but the file write depends only on
        // fileLogEnabled.
        print(Log.INFO, tag, msg);
        if (fileLogEnabled) {
            FileLogger.logInfo(tag, msg);
        }
    }

    public static void write(String tag, String msg) { f(tag, msg); }
    public static void writeLog(String tag, String msg) { f(tag, msg); }
}
