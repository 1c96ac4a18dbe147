/*
 * Reports device and app details: identifiers from TelephonyManager and system settings, screen
 * size, app version, OS version, locale, external storage state, and dip-to-pixel conversion. It
 * gets its context from ApplicationGlobal, so init must run after that context has been stored.
 * init caches the telephony service, the display string and the version name, while the other
 * getters query the system on each call.
 */
package com.alipay.wireless.sys;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.util.StringUtil;

import java.util.Locale;

/**
 * 手机系统助手
 * 
 */
public final class PhoneHelper {
	private TelephonyManager manager;
	private String display;
	private String appVer;
	/**
	 * Static, so init calls on separate instances are serialized against each other.
	 */
	private static Object lockObj = new Object();

	protected PhoneHelper() {

	}

	protected void init() {
		synchronized (lockObj) {
			this.manager = (TelephonyManager) ApplicationGlobal.getInstance()
					.getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			DisplayMetrics dm = ApplicationGlobal.getInstance()
					.getApplicationContext().getResources().getDisplayMetrics();
			// Formatted as width*height in pixels, for example 480*800.
			display = new StringBuilder(String.valueOf(dm.widthPixels))
					.append("*").append(dm.heightPixels).toString();
			try {
				Context context = ApplicationGlobal.getInstance()
						.getApplicationContext();
				appVer = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// If the lookup fails, appVer stays null.
				AppErrorException.printException(this.getClass(),
						"can not get app verName", e);
			}
		}
	}

	public String getImei() {
		String imei = this.manager.getDeviceId();
		if (!StringUtil.isEmpty(imei))
			imei = imei.replace(" ", "");
		// Spaces are stripped first, then an empty result or anything under 15 characters is
		// replaced with fifteen zeros, so a 14-character value also becomes zeros.
		if (StringUtil.isEmpty(imei) || imei.length() < 15)
			imei = "000000000000000";
		return imei;
	}

	public String getImsi() {
		// Reads the SIM serial number and applies the same space stripping and fifteen-zero
		// fallback as getImei.
		String imsi = this.manager.getSimSerialNumber();
		if (!StringUtil.isEmpty(imsi))
			imsi = imsi.replace(" ", "");
		if (StringUtil.isEmpty(imsi) || imsi.length() < 15)
			imsi = "000000000000000";
		return imsi;
	}
	
	public String getAndroidID() {
		String idString = Settings.Secure.getString(ApplicationGlobal.getInstance()
				.getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Unlike the telephony getters, this has no fallback; an empty or missing value is
		// returned unchanged.
		if (!StringUtil.isEmpty(idString))
			idString = idString.replace(" ", "");
		return idString;
	}

	public final String getAppVer() {
		return this.appVer;
	}

	public final String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public final String getPhoneModel() {
		return Build.MODEL;
	}

	public final String getDisplay() {
		return this.display;
	}

	public final Locale getLocale() {
		Resources res = ApplicationGlobal.getInstance()
				.getApplicationContext().getResources();
		Configuration cfg = res.getConfiguration();
		return cfg.locale;
	}

    /**
     * 
     * dip转换
     * @param dipValue
     * @return
     * 
     */
    public int dip2px(float dipValue) {
        float scale = ApplicationGlobal.getInstance().getApplicationContext().getResources()
            .getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest integer: 11 dip at
        // density 1.5 gives 16.5 + 0.5, which becomes 17.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 
     * px转换
     * @param pxValue
     * @return
     * 
     */
    public int px2dip(float pxValue) {
        float scale = ApplicationGlobal.getInstance().getApplicationContext().getResources()
            .getDisplayMetrics().density;
        // The inverse: 17 px at density 1.5 gives about 11.33 + 0.5, which truncates to 11.
        return (int) (pxValue / scale + 0.5f);
    }
    
    /**
     * 判断SD卡是否可用
     * @return
     */
    public final boolean hasSdcard(){
    	// True only for the read/write mounted state; a read-only mount reports a different state
    	// and gives false.
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ;
    }
}
