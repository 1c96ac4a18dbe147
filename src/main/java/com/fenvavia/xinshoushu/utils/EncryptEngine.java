/*
 * Encrypts or decrypts byte arrays with AES/ECB/PKCS5Padding. The AES key is the first 16 bytes of
 * the SHA-256 digest of the given key, so a key of any length gives a 128-bit key. Both public
 * methods share crypt; null input or any failure, such as bad padding on decrypt, returns null.
 */
package com.fenvavia.xinshoushu.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the session records the SDK keeps in its local store (AES, key from the session key's SHA-256).
 */
public class EncryptEngine {

    public static byte[] bjcaEncrypt(byte[] data, byte[] key) {
        return crypt(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] bjcaDecrypt(byte[] data, byte[] key) {
        return crypt(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] k = new byte[16];
            System.arraycopy(MessageDigest.getInstance("SHA-256").digest(key), 0, k, 0, 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
