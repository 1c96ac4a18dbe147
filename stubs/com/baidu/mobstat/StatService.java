/* Stand-in for Baidu Mobile Statistics (mobstat), which no registry serves: page and event counts go to the log instead of Baidu's servers. */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void onResume(Context context) {
        Log.i(TAG, "page start : " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "page end : " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.i(TAG, "event : " + eventId + " " + label + " x" + acc);
    }
}
