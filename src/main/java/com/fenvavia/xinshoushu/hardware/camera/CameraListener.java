package com.fenvavia.xinshoushu.hardware.camera;

/**
 * Camera events listener (the camera screen sets none).
 */
public interface CameraListener {
}
