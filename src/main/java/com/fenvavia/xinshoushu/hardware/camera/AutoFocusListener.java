/*
 * When an autofocus attempt ends, asks the preview to take a picture and hands the result to the
 * activity's pictureCallback.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback
{
    private CameraActivity activity;
    private final CameraPreview callback;

    AutoFocusListener(CameraActivity cameraActivity, CameraPreview callback)
    {
        this.activity = cameraActivity;
        this.callback = callback;
    }

    @Override
    public final void onAutoFocus (boolean success, Camera camera)
    {
        // The success flag is not checked, so a failed focus still leads to a capture.
        this.callback.takePicture(null, null, this.activity.pictureCallback);
    }
}
