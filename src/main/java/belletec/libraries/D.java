/*
 * Provides static logging under a fixed default tag, gated by the single public IS_LOG switch,
 * plus short toasts and a sleep helper that hides interrupts. init must run before toast does
 * anything, because it stores the application context that toasts are shown in. Overloads that
 * take a tag parameter shadow the TAG constant and log under the caller's tag.
 */
package belletec.libraries;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class D {

    public static final String TAG = "belletec";
    //系统本身的日志打印开关
    public static boolean IS_LOG = true;
    //是否开放本地日志文件
    public static boolean IS_LOG_FILE = false;
    /**
     * Stays null until init runs; both toast methods check it and do nothing while it is null.
     */
    private static Context context = null;


    public static void init(Context context) {
        // init forces IS_LOG back on, so a false value set before init is overwritten; to silence
        // logging, clear it after init.
        IS_LOG = true;
        // getApplicationContext ties the stored reference to the application rather than to the
        // Activity or Service passed in.
        D.context = context.getApplicationContext();
    }

    public static void d(String info) {
        if (IS_LOG)
            Log.d(TAG, info);
    }

    public static void d(String TAG, String info) {
        if (IS_LOG)
            Log.d(TAG, info);
    }

    public static void i(String info) {
        if (IS_LOG)
            Log.i(TAG, info);
    }

    public static void i(String TAG, String info) {
        if (IS_LOG)
            Log.i(TAG, info);
    }

    public static void v(String info) {
        if (IS_LOG)
            Log.v(TAG, info);
    }

    public static void v(String TAG, String info) {
        if (IS_LOG)
            Log.v(TAG, info);
    }

    public static void w(String info) {
        if (IS_LOG)
            Log.w(TAG, info);
    }

    public static void w(String TAG, String info) {
        if (IS_LOG)
            Log.w(TAG, info);
    }

    public static void w(String info, Throwable e) {
        if (IS_LOG)
            Log.w(TAG, info, e);
    }

    public static void w(String TAG, String info, Throwable e) {
        if (IS_LOG)
            Log.w(TAG, info, e);
    }

    public static void e(String info) {
        if (IS_LOG)
            Log.e(TAG, info);
    }

    public static void e(String TAG, String info) {
        if (IS_LOG)
            Log.e(TAG, info);
    }

    public static void e(String info, Throwable e) {
        if (IS_LOG)
            Log.e(TAG, info, e);
    }

    public static void e(String TAG, String info, Throwable e) {
        if (IS_LOG)
            Log.e(TAG, info, e);
    }


    public static void toast(CharSequence text) {
        if (context != null)
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        if (context != null)
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }


    /**
     * Zero or negative values return at once; an interrupt ends the sleep early, and the method
     * returns normally without rethrowing.
     */
    public static void sleep(long millis) {
        if (millis > 0) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
            }
        }
    }


}
