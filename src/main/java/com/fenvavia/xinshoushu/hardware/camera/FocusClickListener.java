/*
 * Click handler that starts one focus at a time. It ignores clicks while the activity is busy;
 * otherwise it sets busy and runs the preview's autofocus. When autofocus is unsupported, it calls
 * the focus callback directly with success.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.hardware.Camera;
import android.view.View;

final class FocusClickListener implements View.OnClickListener
{
    private CameraActivity activity;
    private final CameraPreview callback;
    private final Camera.AutoFocusCallback focusCallback;

    FocusClickListener(CameraActivity cameraActivity, CameraPreview callback, Camera.AutoFocusCallback callback2)
    {
        this.activity = cameraActivity;
        this.callback = callback;
        this.focusCallback = callback2;
    }

    @Override
    public final void onClick(View v)
    {
        if (!this.activity.busy)
        {
            this.activity.busy = true;
            // busy takes autoFocus's return value, so a false return lets the next click try
            // again.
            if (this.callback.supported)
                this.activity.busy = this.callback.autoFocus(null, this.focusCallback);
            else
                this.focusCallback.onAutoFocus(true, null);
        }
    }
}
