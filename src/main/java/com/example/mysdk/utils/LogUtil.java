/*
 * Synchronized writes keep lines from different threads whole in the file; each call reopens the
 * file in append mode and closes it again.
 */
package com.example.mysdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 推送日志: 总是写到logcat, init之后也追加到文件 files/mypush_log.txt
 */
public class LogUtil {
    private static final String TAG = "MyPush";
    private static File logFile;

    public static void init(Context context) {
        logFile = new File(context.getFilesDir(), "mypush_log.txt");
    }

    public static synchronized void writeLog(String msg) {
        Log.i(TAG, msg);
        // Before init, only logcat gets the message.
        if (logFile == null) {
            return;
        }
        try {
            FileWriter writer = new FileWriter(logFile, true);
            writer.write(msg + "\n");
            writer.close();
        } catch (Exception e) {
            // Errors are logged and never thrown, so callers cannot tell whether the file line was
            // written.
            Log.e(TAG, "writeLog " + e.getMessage());
        }
    }

    public static String FormatData(long time) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe;
        // the output uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
