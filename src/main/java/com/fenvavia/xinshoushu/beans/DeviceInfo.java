/*
 * Collects build identifiers into a small bean and renders them as an XML fragment. getDeviceInfo
 * fills the three string fields from Build.ID, the SDK string and Build.MANUFACTURER.
 */
package com.fenvavia.xinshoushu.beans;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {
	private String deviceSN;// 设备序列号
	private String deviceOS;// 系统版本
	private String deviceMF;// 设备商

	public DeviceInfo() {

	}

	public static DeviceInfo getDeviceInfo(Context ctx) {
		DeviceInfo device = new DeviceInfo();
		device.setDeiviceSN(Build.ID);
		device.setDeivceOS(Build.VERSION.SDK);
		device.setDeivceMF(Build.MANUFACTURER);
		return device;
	}

	public String getDeivceMF() {
		return deviceMF;
	}

	public String getDeivceOS() {
		return deviceOS;
	}

	public String getDeiviceSN() {
		return deviceSN;
	}
	/**
	 * Not backed by a field: it reads Build.VERSION.SDK_INT live, so it works even if
	 * getDeviceInfo was never called.
	 */
	public int getDeviceOSInt() {
		return Build.VERSION.SDK_INT;
	}

	public void setDeivceMF(String devicemf) {
		this.deviceMF = devicemf;
	}

	public void setDeivceOS(String deviceos) {
		this.deviceOS = deviceos;
	}

	public void setDeiviceSN(String devicesn) {
		this.deviceSN = devicesn;
	}

	// <DeviceInfo>
	// <DeviceMF>samsung</DeviceMF>
	// <DeivceOS>18</DeivceOS>
	// <DeiviceSN>JRO03C</DeiviceSN>
	// </DeviceInfo>
	@Override
	public String toString() {
		// Values are appended without escaping and unset fields print as null. The tag names keep
		// the getters' spellings, such as DeivceOS and DeiviceSN.
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append("<DeviceInfo>");
		localStringBuffer.append("<DeviceMF>" + this.deviceMF + "</DeviceMF>");
		localStringBuffer
				.append("<DeivceOS>" + this.deviceOS + "</DeivceOS>");
		localStringBuffer
				.append("<DeiviceSN>" + this.deviceSN + "</DeiviceSN>");

		localStringBuffer.append("</DeviceInfo>");
		return localStringBuffer.toString();
	}
}
