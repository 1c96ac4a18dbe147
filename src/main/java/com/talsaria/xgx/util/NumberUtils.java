/*
 * Parses integers leniently, with 0 as the fallback.
 */
package com.talsaria.xgx.util;

/**
 * 数字工具
 */
public class NumberUtils {

	/** 转换失败时返回0 */
	public static int toInt(String str) {
		try {
			// " 42 " gives 42; null, "4.2" or an out-of-range value such as "3000000000" all give
			// 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
