/*
 * Accepts an amount above zero with at most one dot and at most two fraction digits, parsing the
 * whole and fraction parts separately as ints.
 */
package com.alipay.wireless.Validation;

import com.alipay.wireless.util.StringUtil;

public final class ValifyMoney implements IValidation<String> {
	public boolean valify(String data) {
		if (StringUtil.isEmpty(data)) {
			return false;
		}

		int lastIndex = data.indexOf(".");
		int lastIndexLast = data.lastIndexOf(".");
		if (lastIndex != lastIndexLast) {
			return false;
		}
		String[] strs = new String[2];
		// A dot at index 0 falls to the else branch, so ".5" fails to parse as an int and returns
		// false, while "12." gets fraction "00".
		if (lastIndexLast > 0) {
			strs[0] = data.substring(0, lastIndexLast);
			strs[1] = data.substring(lastIndexLast + 1);
			if (StringUtil.isEmpty(strs[1])) {
				strs[1] = "00";
			}
		} else {
			strs[0] = data;
			strs[1] = "00";
		}
		int[] intnum = new int[2];
		try {
			intnum[0] = Integer.valueOf(strs[0]);
			intnum[1] = Integer.valueOf(strs[1]);
		} catch (Exception e) {
			return false;
		}
		if (strs[1].length() > 2) {
			return false;
		}
		if (intnum[0] < 0 || intnum[1] < 0 || strs[0].trim().startsWith("-")) {
			return false;
		}
		// Zero amounts such as "0" or "0.00" are rejected.
		if (intnum[0] == 0 && intnum[1] == 0) {
			return false;
		}
		if (intnum[1] > 99) {
			return false;
		}
		return true;
	}
}
