package com.welretor.tools;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's closed com.welretor.tools.WelretorTools (not served anywhere):
 * symmetric encrypt/decrypt of a string with a text key. Here AES (key = MD5 of the key text),
 * Base64 without line breaks, so what one side encrypts the other decrypts with the same key.
 */
public class WelretorTools {

	public static String encrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secret(key));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secret(key));
		return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
	}

	private static SecretKeySpec secret(String key) throws Exception {
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
	}
}
