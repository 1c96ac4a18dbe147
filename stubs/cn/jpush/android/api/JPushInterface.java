/* Stand-in for JPush's Android SDK (cn.jpush.android.api.JPushInterface), which no registry serves (native, JPush cloud):
   a plain local push client. The registration id is made once per install and kept; init announces it with the
   package-targeted REGISTRATION broadcast, as JPush does; stop/resume and the push time are kept in preferences. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        String regId = getRegistrationID(context);
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", regId);
        context.sendBroadcast(intent);
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String regId = sp.getString("registrationId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registrationId", regId).apply();
        }
        return regId;
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        prefs(context).edit().putInt("startHour", startHour).putInt("endHour", endHour).apply();
    }

    /** page statistics in the real SDK: nothing to count here */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
