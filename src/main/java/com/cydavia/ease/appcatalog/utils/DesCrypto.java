/*
 * Encrypts a string with Triple DES in CBC mode under a fixed key and a fixed IV. The ciphertext
 * is then turned into Base64 text by the nested encoder, which puts a space after every 60 output
 * characters.
 */
package com.cydavia.ease.appcatalog.utils;

import android.annotation.SuppressLint;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCrypto
{
    private static String tag = DesCrypto.class.getSimpleName();

    @SuppressLint("TrulyRandom")
    public static String encryptDesede(String message) throws Exception
    {
        DESedeKeySpec dks = new DESedeKeySpec("REPLACE_WITH_24BYTE_KEY!".getBytes());
        SecretKeyFactory skf = SecretKeyFactory.getInstance("desede");
        SecretKey keySpec = skf.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec("01234567".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ips);
        // The plaintext is encoded as UTF-8, and PKCS5 padding extends it to a multiple of 8
        // bytes, so the ciphertext length is always a multiple of 8.
        byte[] encryptData = cipher.doFinal(message.getBytes("utf-8"));
        return Base64Encoder.encode(encryptData);
    }

    /**
     * <p>
     * 二进制数据编码为BASE64字符串，每60个字符后插入一个空格
     * </p>
     */
    public static class Base64Encoder
    {
        private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

        public static String encode(byte[] from)
        {
            int length = from.length;
            StringBuffer to = new StringBuffer(from.length * 3 / 2);
            // Full 3-byte groups are read while at least three bytes remain. For inputs shorter
            // than 3 bytes, end is negative and the loop is skipped.
            int end = length - 3;
            int groupCount = 0;
            int i = 0;
            while (i <= end)
            {
                int block = ((from[i] & 0xff) << 16) | ((from[i + 1] & 0xff) << 8) | (from[i + 2] & 0xff);
                to.append(alphabet[(block >> 18) & 0x3f]);
                to.append(alphabet[(block >> 12) & 0x3f]);
                to.append(alphabet[(block >> 6) & 0x3f]);
                to.append(alphabet[block & 0x3f]);
                i += 3;
                // 每输出15组（60个字符）追加一个空格
                if (groupCount++ >= 14)
                {
                    to.append(" ");
                    groupCount = 0;
                }
            }
            // Leftover bytes are padded: two bytes give three characters plus =, and one byte
            // gives two characters plus ==. For example, 5 bytes produce one full group, then 3
            // characters and =, 8 characters in all.
            if (i == length - 2)
            {
                int block = ((from[i] & 0xff) << 16) | ((from[i + 1] & 0xff) << 8);
                to.append(alphabet[(block >> 18) & 0x3f]);
                to.append(alphabet[(block >> 12) & 0x3f]);
                to.append(alphabet[(block >> 6) & 0x3f]);
                to.append("=");
            }
            else if (i == length - 1)
            {
                int block = (from[i] & 0xff) << 16;
                to.append(alphabet[(block >> 18) & 0x3f]);
                to.append(alphabet[(block >> 12) & 0x3f]);
                to.append("==");
            }
            return to.toString();
        }
    }
}
