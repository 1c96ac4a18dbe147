/*
 * Runnable that asks the camera preview to refresh its overlay when run; the preview passed in is
 * the only reference it keeps.
 */
package com.fenvavia.xinshoushu.hardware.camera;

@SuppressWarnings("all")
final class CallbackRunnable implements Runnable
{
    private CameraActivity activity;
    private final CameraPreview callback;

    CallbackRunnable(@SuppressWarnings("unused") CameraActivity cameraActivity, CameraPreview callback2)
    {
        this.callback = callback2;
    }

    @Override
    public final void run()
    {
        this.callback.refreshOverlay();
    }
}
