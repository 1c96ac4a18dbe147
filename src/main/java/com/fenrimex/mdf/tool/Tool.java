/*
 * Zips a single file next to itself, and encrypts strings with AES or DESede, returning the result
 * as Base64 without line breaks. The two-argument encrypt picks a key from DEFAULT_KEY by type and
 * delegates to the three-argument form.
 */
package com.fenrimex.mdf.tool;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 压缩与加密工具
 */
public class Tool {

	/** 默认密钥（AES 16位，DESede 24位） */
	private static final String DEFAULT_KEY = "fenrimexMdfDcKey2014Des3";

	/** 把文件压缩为同名 .zip，返回 zip 路径，失败返回 null */
	public static String zipFile(String path) {
		// A missing path or a directory returns null before any output is created.
		File src = new File(path);
		if (!src.isFile()) {
			return null;
		}
		// Example: "/logs/a.txt" becomes "/logs/a.txt.zip" with one entry named "a.txt"; an
		// existing file with that name is overwritten.
		String zipPath = path + ".zip";
		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
			FileInputStream in = new FileInputStream(src);
			try {
				out.putNextEntry(new ZipEntry(src.getName()));
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.closeEntry();
			} finally {
				in.close();
				out.close();
			}
			return zipPath;
		} catch (Exception e) {
			// Deletes the failed archive so no partial zip is left at zipPath.
			new File(zipPath).delete();
			return null;
		}
	}

	/** 1 = AES，4 = DESede；Base64 输出 */
	public static String encrypt(String content, int type) throws Exception {
		// AES takes the first 16 characters of the default key (a 128-bit key); DESede takes the
		// whole key.
		return encrypt(content, type, type == 1 ? DEFAULT_KEY.substring(0, 16) : DEFAULT_KEY);
	}

	public static String encrypt(String content, int type, String key) throws Exception {
		Cipher cipher;
		if (type == 1) {
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		} else if (type == 4) {
			cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"));
		} else {
			// Any type other than 1 or 4 throws before encrypting.
			throw new IllegalArgumentException("encryption type " + type);
		}
		// Content and key are encoded as UTF-8, and the key's byte length must suit the cipher or
		// init throws.
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
