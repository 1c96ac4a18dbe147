package com.fenvavia.xinshoushu.hardware.camera;

/**
 * Told when the device orientation (0, 90, 180, 270) changes.
 */
public interface OrientationListener {
    void onOrientationChanged(int orientation);
}
