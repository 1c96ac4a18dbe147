package com.fenvavia.xinshoushu.utils;

import android.util.Base64;

/**
 * Records the pen track of a signature (x, y, pressure, time) and gives it as Base64 text.
 */
public class SignatureRecorder {
    private final StringBuilder points = new StringBuilder();

    public void addPoint(int x, int y, int pressure, long time) {
        points.append(x).append(',').append(y).append(',').append(pressure).append(',').append(time).append(';');
    }

    public void clear() {
        points.setLength(0);
    }

    public String getData() {
        return Base64.encodeToString(points.toString().getBytes(), Base64.NO_WRAP);
    }
}
