/*
 * Maps accelerometer x and y to one of four angles and adds the display rotation. The listener is
 * told only when the resulting angle changes. toBytes separately encodes a bitmap as JPEG.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns accelerometer values into a device orientation for the camera screen, and compresses photos.
 */
public class BitmapScaler {
    private final int displayRotation;
    private OrientationListener listener;
    /**
     * Set to -1 before the first reading, so the first update always notifies.
     */
    private int orientation = -1;

    public BitmapScaler(int displayRotation) {
        this.displayRotation = displayRotation;
    }

    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void updateOrientation(float x, float y, float z) {
        int angle;
        // The axis with the larger magnitude wins, and ties go to y; z is not read.
        if (Math.abs(x) > Math.abs(y)) {
            angle = x > 0 ? 90 : 270;
        } else {
            angle = y > 0 ? 0 : 180;
        }
        // Example: x=9.8, y=0.5 gives 90; with displayRotation 1 that becomes (90+90)%360 = 180.
        angle = (angle + displayRotation * 90) % 360;
        if (angle != orientation) {
            orientation = angle;
            if (listener != null) {
                listener.onOrientationChanged(angle);
            }
        }
    }

    public static byte[] toBytes(int quality, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // quality is the JPEG quality handed to compress, from 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
