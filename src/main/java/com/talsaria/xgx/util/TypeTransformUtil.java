/*
 * Converts images between Android Bitmap objects, JPEG bytes and Base64 text through static
 * helpers that share no state. Both Bitmap-to-output paths compress at JPEG quality 100, so their
 * output is always JPEG whatever the source bitmap held.
 */
package com.talsaria.xgx.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 *
 * Module:         TypeTransformUtil.class
 *
 * Comments:       类型转换类
 *
 *
 */
public class TypeTransformUtil {


    /**
     * 将Bitmap转化为byte
     *
     * @param bitmap  Bitmap
     * @return byte[] 图片
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the stream grows as needed, so the whole
        // encoded image ends up in the returned array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * byte转换为Bitmap
     *
     * @param b       图片
     * @return Bitmap
     */
    public static Bitmap Bytes2Bimap(byte[] b) {


        // An empty array yields null without calling the decoder; otherwise decodeByteArray itself
        // returns null when the bytes cannot be decoded as an image.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * Bitmap 转换为 Base64 编码格式
     *
     * @param bitmap Bitmap
     * @return String
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        // Starts as the empty string so that a null bitmap or a failed encode returns empty text
        // rather than null.
        String result = "";
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // toByteArray still returns the data after close, because closing a
                // ByteArrayOutputStream has no effect on its buffer.
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps the text with line breaks, so large images come back as
                // multi-line strings.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
