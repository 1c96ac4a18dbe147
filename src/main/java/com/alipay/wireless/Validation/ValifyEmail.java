/*
 * Rejects input that StringUtil.isEmpty flags, then returns what StringUtil.isEmail says about the
 * string.
 */
package com.alipay.wireless.Validation;

import com.alipay.wireless.util.StringUtil;

public final class ValifyEmail implements IValidation<String> {
	public boolean valify(String data) {
		if (StringUtil.isEmpty(data)) {
			return false;
		}
		return StringUtil.isEmail(data);
	}
}
