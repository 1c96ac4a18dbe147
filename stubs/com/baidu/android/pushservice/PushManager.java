/* Stand-in for Baidu push (com.baidu.android.pushservice), which no registry serves (jar + native .so):
   a plain local client that keeps its state (working, api key, no-disturb hours) in preferences. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("baidupush_standin", Context.MODE_PRIVATE);
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        prefs(context).edit().putString("apiKey", apiKey).putBoolean("working", true).apply();
    }

    public static void stopWork(Context context) {
        prefs(context).edit().putBoolean("working", false).apply();
    }

    public static void resumeWork(Context context) {
        prefs(context).edit().putBoolean("working", true).apply();
    }

    public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        prefs(context).edit().putString("noDisturb", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).apply();
    }
}
