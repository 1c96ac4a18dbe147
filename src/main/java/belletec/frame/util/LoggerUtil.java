/*
 * Wraps android.util.Log in two separately switchable sets of static methods, and both switches
 * start on. The Log* methods print only while flag is on, and the LocalLog* methods print only
 * while local is on. Every message gets the same fixed prefix before it goes to logcat, and the
 * one-argument overloads share a default tag.
 */
package belletec.frame.util;

import android.util.Log;

public class LoggerUtil {
    /**
     * Gates only the Log* methods (Logi, Loge, Logd, Logw, Logv).
     */
    private static boolean flag = true;     //调试开关
    /**
     * Gates only the LocalLog* methods; it is independent of flag.
     */
    private static boolean local = true;    //本地输出开关

    //对外提供设置调试开关方法
    public static void setLogSwitch(boolean swi) {
        // Turning this off silences only the Log* methods; LocalLog* calls keep printing unless
        // setLocalSwitch(false) is also called.
        flag = swi;
    }

    public static void setLocalSwitch(boolean swi) {
        local = swi;
    }

    /**
     * Used by every one-argument overload. The two-argument overloads declare a parameter with the
     * same name, which shadows this field, so the caller's tag is used there instead.
     */
    private static final String tag = "info";//默认为info日志

    public static void Logi(String msg) {
        // The switch is checked first, so when it is off the prefixed string is never built and
        // nothing reaches Log.
        if (flag)
            Log.i(tag, "cpic-->" + msg);

    }

    public static void LocalLogi(String msg) {
        if (local)
            Log.i(tag, "cpic-->" + msg);
    }


    public static void Logi(String tag, String msg) {
        if (flag)
            Log.i(tag, "cpic-->" + msg);
    }

    public static void LocalLogi(String tag, String msg) {
        if (local)
            Log.i(tag, "cpic-->" + msg);
    }


    public static void Loge(String msg) {
        if (flag)
            Log.e(tag, "cpic-->" + msg);
    }

    public static void LocalLoge(String msg) {
        if (local)
            Log.e(tag, "cpic-->" + msg);
    }


    public static void Loge(String tag, String msg) {
        if (flag)
            Log.e(tag, "cpic-->" + msg);
    }

    public static void LocalLoge(String tag, String msg) {
        if (local)
            Log.e(tag, "cpic-->" + msg);
    }

    public static void Logd(String msg) {
        if (flag)
            Log.d(tag, "cpic-->" + msg);
    }

    public static void LocalLogd(String msg) {
        if (local)
            Log.d(tag, "cpic-->" + msg);
    }


    public static void Logd(String tag, String msg) {
        if (flag)
            Log.d(tag, "cpic-->" + msg);
    }

    public static void LocalLogd(String tag, String msg) {
        if (local)
            Log.d(tag, "cpic-->" + msg);
    }

    public static void Logw(String msg) {
        if (flag)
            Log.w(tag, "cpic-->" + msg);
    }

    public static void LocalLogw(String msg) {
        if (local)
            Log.w(tag, "cpic-->" + msg);
    }


    public static void Logw(String tag, String msg) {
        if (flag)
            Log.w(tag, "cpic-->" + msg);
    }

    public static void LocalLogw(String tag, String msg) {
        if (local)
            Log.w(tag, "cpic-->" + msg);
    }

    public static void Logv(String msg) {
        if (flag)
            Log.v(tag, "cpic-->" + msg);
    }

    public static void LocalLogv(String msg) {
        if (local)
            Log.v(tag, "cpic-->" + msg);
    }


    public static void Logv(String tag, String msg) {
        if (flag)
            Log.v(tag, "cpic-->" + msg);
    }

    public static void LocalLogv(String tag, String msg) {
        if (local)
            Log.v(tag, "cpic-->" + msg);
    }

}
