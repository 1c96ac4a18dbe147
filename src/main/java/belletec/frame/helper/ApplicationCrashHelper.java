/*
 * Handles uncaught exceptions by gathering the app's version name, every static field of Build and
 * the throwable's stack trace. It passes these, with a timestamp, to a callback set in init. init
 * must run first, because the version lookup reads the stored context.
 */
package belletec.frame.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import belletec.frame.util.LoggerUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 捕获未处理的异常,收集版本、设备和堆栈信息后交给回调处理
 */
@SuppressLint("SimpleDateFormat")
public class ApplicationCrashHelper implements Thread.UncaughtExceptionHandler {
    private static ApplicationCrashHelper instance;

    private ApplicationCrashHelper() {
    }

    public static ApplicationCrashHelper instance() {
        if (instance == null)
            synchronized (ApplicationCrashHelper.class) {
                if (instance == null)
                    instance = new ApplicationCrashHelper();
            }

        return instance;
    }

    private Context context;
    public interface OnUncaughtException {
        void onUncaughtException(String... exception);
    }
    private OnUncaughtException onUncaught = null;

    public void init(Context context, OnUncaughtException onUncaught) {
        // Keeps the application context rather than the one passed in, so a short-lived context is
        // not held by this singleton.
        this.context = context.getApplicationContext();
        this.onUncaught = onUncaught;
    }

    private DateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // All information is gathered before the callback, which receives four strings in order:
        // time, version, device fields and stack trace.
        String versionInfo = getVersionInfo();
        String mobileInfo = getMobileInfo();
        String errorInfo = getErrorInfo(throwable);

        // Exceptions thrown by the callback are logged so that they do not escape the handler.
        try {
            if (onUncaught != null)
                onUncaught.onUncaughtException(dataFormat.format(new Date(System.currentTimeMillis())), versionInfo, mobileInfo, errorInfo);

        } catch (Exception e) {
            LoggerUtil.LocalLoge(Log.getStackTraceString(e));
        }
    }

    private String getErrorInfo(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        pw.close();
        return writer.toString();
    }

    private String getMobileInfo() {

        StringBuffer errorInfo = new StringBuffer();
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // Static fields are read with a null receiver; a field holding null throws at
                // toString, which ends the loop, and the text gathered so far is still returned.
                errorInfo.append(field.getName() + "=" + field.get(null).toString());
                errorInfo.append("\n");
            }

        } catch (Exception e) {
            LoggerUtil.LocalLoge(Log.getStackTraceString(e));
        }

        return errorInfo.toString();
    }

    private String getVersionInfo() {

        String versionName;
        try {
            // If init was never called, the null context throws here and is caught, giving
            // "Version unknown!".
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pkgInfo.versionName;

        } catch (Exception e) {
            LoggerUtil.LocalLoge(Log.getStackTraceString(e));
            versionName = "Version unknown!";
        }

        return versionName;

    }
}
