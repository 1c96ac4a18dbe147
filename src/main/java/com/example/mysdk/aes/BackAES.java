/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding and returns the result as UTF-8
 * text.
 */
package com.example.mysdk.aes;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackAES {
    /**
     * @param content Base64密文
     * @param key     16位密钥
     * @param type    0: AES/ECB/PKCS5Padding
     */
    public static String decrypt(String content, String key, int type) throws Exception {
        // Any type other than 0 throws before any decoding.
        if (type != 0) {
            throw new Exception("unsupported type " + type);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must number 16, 24 or 32, so a 16-character ASCII key gives
        // AES-128; other lengths throw.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
    }
}
