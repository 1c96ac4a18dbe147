/*
 * Represents one URL query parameter as a decoded key and value, built either from a "key=value"
 * fragment or from the two values directly. Its UTF-8 encode and decode helpers return the empty
 * string for null or empty input and return the input unchanged if the codec throws.
 */
package com.talsaria.xgx.mpos;

import java.net.URLDecoder;
import java.net.URLEncoder;

public final class ParamsItem {

	private static final String Encoding = "UTF-8";
	private String key;
	private String value;

	public ParamsItem(String urlParams) {
		if (urlParams != null && !"".equals(urlParams)) {
			String[] param = urlParams.split("=");
			// "a=b=c" and "x=" both leave key and value null; an encoded '=' (%3D) survives
			// because splitting happens before decoding.
			if (param.length == 2) {
				this.key = urlDecode(param[0]);
				this.value = urlDecode(param[1]);
			}
		}
	}

	public ParamsItem(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public static String urlDecode(String str) {
		String result = "";
		if (str != null && !"".equals(str)) {
			try {
				result = URLDecoder.decode(str, Encoding);
			} catch (Exception e) {
				e.printStackTrace();
				result = str;
			}
		}
		return result;
	}

	public static String urlEncoding(String str) {
		String result = "";
		if (str != null && !"".equals(str)) {
			try {
				result = URLEncoder.encode(str, Encoding);
			} catch (Exception e) {
				e.printStackTrace();
				result = str;
			}
		}
		return result;
	}

	public final String getKey() {
		return key;
	}

	/**
	 * 获取url参数值
	 */
	public String getParams() {
		// Overwrites the stored fields with their encoded forms, so each later call encodes the
		// already encoded text again.
		key = urlEncoding(key);
		value = urlEncoding(value);
		return key + "=" + value;
	}

	public final String getValue() {
		return value;
	}
}
