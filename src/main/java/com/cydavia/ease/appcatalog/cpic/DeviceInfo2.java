/*
 * Reads the device identifier and the physical screen size, caching each in static fields so the
 * system is queried again only while no good value is stored. Width and height each choose an
 * API-level-dependent way to get the full display size. A failed read leaves the cached value at
 * zero, so the next call tries again.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import belletec.frame.util.LoggerUtil;
import belletec.frame.util.StringUtils;

import java.lang.reflect.Method;

public class DeviceInfo2 {

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static String deviceId = null;

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        // Cached after the first lookup; if there is no telephony service, the value stays null
        // and the method returns an empty string.
        if (deviceId == null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null) {
                try {
                    deviceId = tm.getDeviceId();
                } catch (SecurityException e) {
                    // A missing phone-state permission is handled like an empty id, so it falls
                    // through to the ANDROID_ID lookup below.
                    deviceId = null;
                }

                //getDeviceId为空时改用ANDROID_ID
                if (StringUtils.isEmpty(deviceId)) {
                    deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        }
        // Trimming happens on every return; the cached copy keeps any surrounding whitespace.
        return deviceId != null ? deviceId.trim() : "";
    }


    public static int getScreenWidth(Activity actvity){
        if(screenWidth <= 0) {
            try{
                Display display = actvity.getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);

                // On API 17 and later, getRealSize reports the full display size without
                // subtracting system decorations. On 14–16 the hidden getRawWidth is reached by
                // reflection. Older versions fall back to DisplayMetrics, which may exclude
                // decorations.
                if (Build.VERSION.SDK_INT >= 17) {
                    Point realSize = new Point();
                    display.getRealSize(realSize);
                    screenWidth = realSize.x;
                } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    screenWidth = (Integer) mGetRawW.invoke(display);
                } else {
                    screenWidth = dm.widthPixels;
                }
            }catch(Exception e){
                LoggerUtil.LocalLoge("Device", Log.getStackTraceString(e));
            }
        }
        return screenWidth;
    }

    public static int getScreenHeight(Activity activity){
        if(screenHeight <= 0) {
            try{
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);

                // Same version split as getScreenWidth, reading the y coordinate and getRawHeight
                // instead.
                if (Build.VERSION.SDK_INT >= 17) {
                    Point point = new Point();
                    display.getRealSize(point);
                    screenHeight = point.y;
                } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    screenHeight = (Integer) mGetRawH.invoke(display);
                } else {
                    screenHeight = dm.heightPixels;
                }
            }catch(Exception e){
                LoggerUtil.LocalLoge("Device", Log.getStackTraceString(e));
            }
        }
        return screenHeight;
    }
}
