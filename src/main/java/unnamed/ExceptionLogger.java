/*
 * Records an exception in logcat. When AppContextManager has a context, it also appends a
 * timestamped title line and the stack trace to exception.log in the app's private files
 * directory.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 异常日志：写入 logcat 及应用目录下的 exception.log
 */
public class ExceptionLogger {

    public static void log(String title, Throwable ex) {
        Log.e("ExceptionLogger", title, ex);
        Context context = AppContextManager.getInstance().getContext();
        // Without a context, only the logcat entry is made.
        if (context == null) {
            return;
        }
        PrintWriter writer = null;
        try {
            // The true flag opens the file for appending, so it grows with each call. A write
            // failure is only logged and never thrown to the caller.
            writer = new PrintWriter(new FileWriter(context.getFileStreamPath("exception.log"), true));
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + title);
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e("ExceptionLogger", "write failed", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
