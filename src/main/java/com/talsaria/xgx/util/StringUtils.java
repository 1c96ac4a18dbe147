/*
 * Null-safe string tests and trimming.
 */
package com.talsaria.xgx.util;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isBlank(String str) {
		// Whitespace-only text such as "  " counts as blank, and trimToEmpty turns null into an
		// empty string.
		return str == null || str.trim().length() == 0;
	}

	public static String trimToEmpty(String str) {
		return str == null ? "" : str.trim();
	}
}
