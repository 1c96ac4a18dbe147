/*
 * Encrypts and decrypts strings with Triple DES in ECB mode with PKCS5 padding, exchanging
 * ciphertext as Base64 text through the package's Base64 helper. Both methods build the key
 * straight from the key string's bytes, and on any failure they print the stack trace and return
 * null.
 */
package com.alipay.wireless.safe;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密解密
 * 
 */
public class DESHelper {
	static String DES = "DES/ECB/NoPadding";
	static String TriDes = "DESede/ECB/PKCS5Padding";

	/**
	 * DES加密
	 * 
	 * @param strKey
	 * @param content
	 * @return
	 */
	public static String encrypt(String strKey, String content) {
		String encryptData = null;
		try {
			// Key and plaintext bytes both come from the platform default charset, so callers on
			// both sides need the same charset for results to match.
			Key key = new SecretKeySpec(strKey.getBytes(), "DESede");
			Cipher c1 = Cipher.getInstance(TriDes);
			c1.init(Cipher.ENCRYPT_MODE, key);
			byte[] raw = c1.doFinal(content.getBytes());
			encryptData = Base64.encode(raw);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}

	/**
	 * DES解密
	 * 
	 * @param strKey
	 * @param content
	 * @return
	 */
	public static String decrypt(String strKey, String content) {
		String decryptData = null;
		try {
			Key key = new SecretKeySpec(strKey.getBytes(), "DESede");
			Cipher c1 = Cipher.getInstance(TriDes);
			c1.init(Cipher.DECRYPT_MODE, key);
			byte[] raw = c1.doFinal(Base64.decode(content));
			// The decrypted bytes are turned back into text with the platform default charset.
			decryptData = new String(raw);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptData;
	}
}
