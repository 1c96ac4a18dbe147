/*
 * Holds the two strings getEncryptData reads back, the encrypted input and the encrypted client
 * random, whose package-private setters only this package can call.
 */
package com.lorvatix.mobile.sipkeyboard;

public class SipResult {
	public String encryptInput;//加密后的输入信息

	public String encryptRandomNum;//客户端随机数加密后的信息

	public String getEncryptRandomNum() {
		return this.encryptRandomNum;
	}

	final void setEncryptRandomNum(String encryptRandomNum) {
		this.encryptRandomNum = encryptRandomNum;
	}

	public String getEncryptInput() {
		return this.encryptInput;
	}

	final void setEncryptInput(String encryptInput) {
		this.encryptInput = encryptInput;
	}
}
