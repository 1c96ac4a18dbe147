/*
 * Process-wide singleton that turns on file logging and writes device info under the label "A". It
 * keeps the application context, so no activity is held.
 */
package com.cydavia.ease.appcatalog.utils;

import android.content.Context;

/**
 * 本地日志记录: 开启后 Logger 的文件日志写入 FileLogger 的日志目录
 */
public class LocalLogger {
    private static LocalLogger instance;
    private final Context context;

    private LocalLogger(Context context) {
        this.context = context;
    }

    public static synchronized LocalLogger getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later arguments are ignored.
            instance = new LocalLogger(context.getApplicationContext());
        }
        return instance;
    }

    public void start() {
        Logger.setFileLogEnabled(true);
        FileLogger.writeDeviceInfo(context, "A");
    }
}
