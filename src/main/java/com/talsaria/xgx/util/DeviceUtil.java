/*
 * Reads device identifiers and network details, returning an empty string or null instead of
 * throwing where it catches failures.
 */
package com.talsaria.xgx.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 设备信息
 */
public class DeviceUtil {

	public static String getAndroidID(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The context is not used; the value comes from Build.SERIAL.
	 */
	public static String getDeviceSN(Context ctx) {
		return Build.SERIAL;
	}

	public static String getSIM(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String sim = tm.getSimSerialNumber();
			// A missing SIM serial and a missing permission both give an empty string.
			return sim == null ? "" : sim;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 第一个非回环的IPv4地址 */
	public static String getLocalIpAddress() {
		// Takes interfaces and addresses in the order the system lists them and returns the first
		// IPv4 address that is not loopback; if none is found or any error occurs, the result is
		// null.
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String getPadModel() {
		return Build.MODEL;
	}
}
