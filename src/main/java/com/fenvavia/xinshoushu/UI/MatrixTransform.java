/*
 * Wraps an android Matrix and keeps a running copy of its total scale and translation, so callers
 * can read them back without decomposing the matrix. Each transform call posts onto the same
 * Matrix and updates the tracked fields in step. updateBaseMatrix and resetToBase define and
 * restore a starting state that later calls build on. Private static helpers copy a raw resource,
 * create directories, and write strings, bytes or a JPEG to files. Each helper reports success as
 * a boolean and prints any exception instead of throwing it.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MatrixTransform {
    private Matrix matrix; // 当前的Matrix变换
    private float scale; // 当前的缩放倍数
    private float translateX; // 当前的X平移
    private float translateY; // 当前的Y平移
    /**
     * These are the values resetToBase restores; updateBaseMatrix replaces the base translation
     * but multiplies into baseScale.
     */
    private float baseTranslateX; // 基准X平移
    private float baseTranslateY; // 基准Y平移
    private float baseScale; // 基准缩放倍数
    public float pivotX;
    public float pivotY;

    public MatrixTransform() {
    }

    public MatrixTransform(Matrix matrix) {
        scale = 1.0f;
        translateX = 0.0f;
        translateY = 0.0f;
        baseTranslateX = 0.0f;
        baseTranslateY = 0.0f;
        baseScale = 1.0f;

        this.matrix = matrix;
    }

    public final Matrix getMatrix() {
        return matrix;
    }

    /**
     * Scales about the origin and multiplies the tracked scale, while the tracked translation
     * keeps only the values passed to translate calls.
     */
    public final void scale(float scaling) {
        scale *= scaling;
        matrix.postScale(scaling, scaling);
    }

    /**
     * Any current scale and translation are discarded: a base scale of 1.5 with deltaScale 2
     * becomes 3, and the matrix is rebuilt as scale 3 followed by the given translation.
     */
    public final void updateBaseMatrix(float deltaX, float deltaY, float deltaScale) {
        baseTranslateX = deltaX;
        baseTranslateY = deltaY;
        baseScale *= deltaScale;

        resetToBase();
    }

    /**
     * 平移
     *
     * @param deltaX
     * @param deltaY
     */
    public final boolean translate(float deltaX, float deltaY) {
        translateX += deltaX;
        translateY += deltaY;

        return matrix.postTranslate(deltaX, deltaY);
    }

    // 平移到绝对位置
    private boolean translateTo(float x, float y) {
        // Posts only the difference from the tracked translation: at 10 with a target of 30 it
        // posts 20, then records 30.
        boolean result = matrix.postTranslate(x - translateX, y - translateY);
        translateX = x;
        translateY = y;
        return result;
    }

    public final void resetToBase() {
        Matrix matrix = this.matrix;
        translateX = baseTranslateX;
        translateY = baseTranslateY;
        scale = baseScale;
        // Scale is posted before translation, so the base translation is in unscaled view pixels
        // rather than multiplied by the scale.
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
    }

    public final void scaleAroundPivot(float scaling, float px,
                                       float py) {
        scale *= scaling;
        matrix.postScale(scaling, scaling, px, py);
        pivotX = px;
        pivotY = py;
    }

    public final float getScale() {
        return scale;
    }

    public final void setScaleAround(float scaling, float px, float py) {
        // Turns an absolute target into a relative factor: a tracked scale of 2 and a target of 3
        // posts 1.5 about the pivot, then records 3; a tracked scale of 0 would give an infinite
        // factor.
        float usedScaling = scaling / scale;
        matrix.postScale(usedScaling, usedScaling, px, py);
        scale = scaling;
        pivotX = px;
        pivotY = py;
    }

    public final float getRelativeScale() {
        // Scale measured against the base: 3 over a base of 1.5 gives 2.
        return scale / baseScale;
    }

    public final float getBaseScale() {
        return baseScale;
    }

    public final float getTranslateY() {
        return translateY;
    }

    public final float getTranslateX() {
        return translateX;
    }

    public final float getBaseTranslateY() {
        return baseTranslateY;
    }

    public final float getBaseTranslateX() {
        return baseTranslateX;
    }

    private static boolean writeString2(String content, String absolutePath) {
        return writeBytes2(content.getBytes(), absolutePath);
    }

    /**
     * Replaces any existing file, creates parent directories and streams the resource into it; the
     * result is true only when createNewFile succeeded and no exception occurred.
     */
    private static boolean copyRawResourceTo(Context context, int rid, String dstFileAbsolutePath) {
        boolean result = false;
        File file;
        try {
            // 指定输出的文件
            file = new File(dstFileAbsolutePath);
            if (file.exists())
                file.delete();
            file.getParentFile().mkdirs();
            result = file.createNewFile(); // 异常的话返回false

            Resources res = context.getResources();
            InputStream in = res.openRawResource(rid);
            FileOutputStream out = new FileOutputStream(file);

            // Copies in 32 KB chunks until read returns -1 at the end of the resource.
            byte[] buffer = new byte[0x8000]; // 32k
            int count = 0;

            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);

            in.close();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private static boolean mkdirs(String dirAbsolutePath) {
        boolean result = false;
        File file;
        try {
            file = new File(dirAbsolutePath);
            if (!file.exists())
                result = file.mkdirs();
            else
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes any old file and creates the parent directories first; the returned value is
     * whatever createNewFile reported.
     */
    private static boolean writeBytes2(byte[] content,
                                       String absolutePath) {
        boolean result = false;
        File file;
        try {
            file = new File(absolutePath);
            if (file.exists())
                file.delete();
            result = file.getParentFile().mkdirs();
            result = file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static boolean saveStr2sdcard(String content,
                                          String fileName) {
        return saveBytes2sdcard(content.getBytes(), fileName);
    }

    private static boolean saveBytes2sdcard(byte[] content,
                                            String fileName) {
        boolean result = false;
        File file;
        try {
            // Resolves fileName under the external storage root without deleting an existing file,
            // so the result is false when one already exists while the bytes still replace its
            // content.
            file = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            result = file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean saveBmp2sdcard(Bitmap bmp,
                                          String fileName) {
        boolean result = false;
        File file;
        try {
            file = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // The result is what compress reports for JPEG at quality 100.
            result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
