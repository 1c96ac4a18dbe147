/*
 * Encrypts and decrypts the appstore sign string with one fixed KEY and edits its JSON. Every
 * method returns null or its input unchanged instead of throwing.
 */
package com.talsaria.xgx.util;

import com.welretor.tools.WelretorTools;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * appstore签名串处理：与 CpicAppstoreService 同一密钥加解密，
 * 串的结构 {params:{sessionToken,sessionRandom,userid,devicesn,businessparams},url,datas,userName,authentication}
 */
public class SignUtils {

	private static final String KEY = "YOUR_DECRYPT_KEY";

	public static String encode(String str) {
		try {
			return WelretorTools.encrypt(str, KEY);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decode(String str) {
		try {
			return WelretorTools.decrypt(str, KEY);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getUsername(String signUrl) {
		try {
			// optString gives an empty string when userName is absent; text that is not JSON gives
			// null.
			return new JSONObject(signUrl).optString("userName");
		} catch (Exception e) {
			return null;
		}
	}

	/** 设置返回appstore的业务码 */
	public static String responseSignUrl(String signUrl, String code) {
		try {
			JSONObject json = new JSONObject(signUrl);
			// Overwrites params.businessparams; a missing params object or bad JSON returns
			// signUrl as given.
			json.getJSONObject("params").put("businessparams", code);
			return json.toString();
		} catch (Exception e) {
			return signUrl;
		}
	}

	/** 把参数加入签名串的params */
	public static String addParamToSignUrl(String signUrl, JSONObject param) {
		try {
			JSONObject json = new JSONObject(signUrl);
			JSONObject params = json.getJSONObject("params");
			Iterator<String> keys = param.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Keys already present in params are overwritten by the values from param.
				params.put(key, param.get(key));
			}
			return json.toString();
		} catch (Exception e) {
			return signUrl;
		}
	}
}
