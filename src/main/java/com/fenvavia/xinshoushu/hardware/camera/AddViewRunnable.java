/*
 * Creates a focus overlay the size of the camera preview and adds it, centred, to the control
 * layout. It reads the preview's measured size, so it gives a real size only after the preview has
 * been measured; before that both values are zero.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.app.Activity;
import android.widget.RelativeLayout;

final class AddViewRunnable implements Runnable
{
    private CameraActivity activity;
    private final CameraPreview callback;
    private final Activity andActivity;
    private final RelativeLayout ctrlLayout;

    AddViewRunnable(CameraActivity cameraActivity, CameraPreview callback2, Activity andActivity2, RelativeLayout ctrlLayout2)
    {
        this.callback = callback2;
        this.andActivity = andActivity2;
        this.ctrlLayout = ctrlLayout2;
    }

    @Override
    public final void run()
    {
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(this.callback.getMeasuredWidth(), this.callback.getMeasuredHeight());
        params.addRule(13, -1);
        FocusView focusView = new FocusView(this.andActivity);
        focusView.setDrawCallback(this.callback);
        // The overlay gets its controller before the preview is given the overlay, so both links
        // are in place before the view is attached to the layout.
        this.callback.setOverlay(focusView);
        this.ctrlLayout.addView(focusView, params);
    }
}
