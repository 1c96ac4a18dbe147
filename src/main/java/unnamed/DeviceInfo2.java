/*
 * Reads device facts from Android system services through one Context: a MAC address or Android
 * ID, free memory, screen size and density, and the telephony device id. Each method queries its
 * service afresh on every call, and nothing is cached.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo2 {
	private Context context;
	public DeviceInfo2(Context context) {
		super();
		this.context = context;
	}
	
	/* 获取mac地址或者androidID，兼容wifi no disabled场景 */
    public final String getMacOrAndroidId() {
        /* 以下为优先获取MAC地址 */
        String ret;
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ret = manager.getConnectionInfo().getMacAddress();
        // An empty value, the text "null", or the fixed 02:00:00:00:00:00 placeholder the platform
        // reports when the real address is withheld all fall back to the secure ANDROID_ID.
        if (SdkUtil.isNullOrEmpty(ret) || "02:00:00:00:00:00".equals(ret)) {
            /* 以下为android_id内容，兼容wifi no disabled的场景 */
            ret = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            SdkUtil.log("DevInfo", "ANDROID ID=" + ret);
        } else {
            SdkUtil.log("DevInfo", "MAC ADDR=" + ret);
        }
        return ret;
    }
    
    /**
	 * 获取当前可用内存，返回数据以字节为单位。
	 *
	 * @return 当前可用内存。
	 */
	public final long getAvailableMemory() {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, as ActivityManager.MemoryInfo reports it.
		return mi.availMem;
	}
	
	/**
     * 获取分辨率及屏幕密度等属性
     */
    public final Map<String, String> getScreenInfo() {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        
        Map<String, String> ret = new HashMap<String, String>(3);
        ret.put("screen_width_px", "" + dm.widthPixels);
        ret.put("screen_height_px", "" + dm.heightPixels);
        String density = "";
        // Only three buckets are named: 120 dpi gives "low", 160 gives "medium" and 240 gives
        // "high", while 320 or any other density leaves "density" as "".
        switch (dm.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			density = "low";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			density = "medium";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			density = "high";
			break;
		}
        ret.put("density", density);
        return ret;
    }
	
	/**
     * 获取手机 IMEI
     */
    public final String getPhoneId() {
        // Without phone-state permission, getDeviceId throws SecurityException, which is reported
        // here as null.
        try {
            return ((TelephonyManager)context
                    .getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
    
}
