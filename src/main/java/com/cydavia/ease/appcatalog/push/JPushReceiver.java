/*
 * Receives push events through the CpicJPushRecevier base class and overrides its callbacks. The
 * bind callback keeps the registration id string in shared preferences. The failure, message,
 * notification and notification-click callbacks only write log lines.
 */
package com.cydavia.ease.appcatalog.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import belletec.plugins.Plugins;

import com.example.mysdk.recevier.CpicJPushRecevier;

import java.util.Map;

public class JPushReceiver extends CpicJPushRecevier {
    public static final String TAG = JPushReceiver.class.getSimpleName();
    public static Handler handler = null;
    public static int count = 0;
    public static String lastTitle = null;
    public static String lastContent = null;
    private Map<String, String> extras = null;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Calling the base receiver first keeps its own handling of the intent, and this override
        // only adds a log line.
        super.onReceive(context, intent);
        Log.e(TAG, "onReceive");
    }

    @Override
    public void onCpicBind(Context context, String msg) {
        Log.e(TAG, "onCpicBind");
        // commit() writes synchronously and replaces any earlier value stored under the key regId.
        Plugins.systemSP.edit().putString("regId", msg).commit();
    }

    @Override
    public void onCpicFailure(Context context, String msg) {
        Log.e(TAG, "onCpicFailure");
    }

    @Override
    public void onCpicMessage(Context context, String msg) {
        Log.e(TAG, "onCpicMessagemsg = " + msg);
    }

    @Override
    public void onCpicNotiication(Context context, int type, String notice, String content) {
        Log.e(TAG, "onCpicNotiicationnotice = " + notice + " notice = " + content);

    }

    @Override
    public void onCpicClickNotiication(Context context, int type, String notice, String content) {
        Log.e(TAG, "onCpicClickNotiication");
    }
}
