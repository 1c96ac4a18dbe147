/*
 * Click handler that switches a frame layout between visible and invisible. Only INVISIBLE turns
 * back to VISIBLE, so a layout that is GONE becomes invisible, not visible.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.view.View;
import android.widget.FrameLayout;

final class VisibilityToggleListener implements View.OnClickListener
{
    private CameraActivity activity;
    private final FrameLayout layout;

    VisibilityToggleListener(CameraActivity cameraActivity, FrameLayout ll)
    {
        this.layout = ll;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") View v)
    {
        if (this.layout.getVisibility() == View.INVISIBLE)
        {
            this.layout.setVisibility(View.VISIBLE);
            return;
        }
        this.layout.setVisibility(View.INVISIBLE);
    }
}
