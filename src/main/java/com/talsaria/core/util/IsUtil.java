/*
 * Null-tolerant string checks: emptiness and substring search.
 */
package com.talsaria.core.util;

/**
 * 判断工具
 */
public class IsUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** text 中是否含有 key */
	public static boolean find(String text, String key) {
		// Null on either side gives false; an empty key is found in any non-null text.
		return text != null && key != null && text.contains(key);
	}
}
