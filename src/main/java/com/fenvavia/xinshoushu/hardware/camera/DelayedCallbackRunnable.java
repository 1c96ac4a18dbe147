/*
 * Posted by CheckedChangeListener after an option change succeeds; when run, it tells the preview
 * to refresh its overlay.
 */
package com.fenvavia.xinshoushu.hardware.camera;

final class DelayedCallbackRunnable implements Runnable
{
    private CheckedChangeListener listener;
    private final CameraPreview callback;

    DelayedCallbackRunnable(CheckedChangeListener checkedChangeListener, CameraPreview callback2)
    {
        this.callback = callback2;
    }

    @Override
    public final void run()
    {
        this.callback.refreshOverlay();
    }
}
