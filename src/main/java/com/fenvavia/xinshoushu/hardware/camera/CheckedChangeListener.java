/*
 * Applies a checkbox toggle to the camera preview through applyOption and keeps the box disabled
 * while doing so. On success, when the activity's config has the overlay enabled, it posts an
 * overlay refresh to the preview. On failure it sets the box back to its previous state.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    private CameraActivity activity;
    private final CheckBox checkBox;
    private final CameraPreview callback;

    CheckedChangeListener(CameraActivity cameraActivity, CheckBox checkBox2, CameraPreview callback2)
    {
        this.activity = cameraActivity;
        this.checkBox = checkBox2;
        this.callback = callback2;
    }

    @Override
    @SuppressWarnings("all")
    public final void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
    {
        boolean flag = false;
        this.checkBox.setEnabled(false);
        if (this.callback.applyOption(isChecked))
        {
            // photoConfig may be null, so it is tested first; the refresh is posted to the
            // preview's queue instead of running inline.
            if (this.activity.photoConfig != null && this.activity.photoConfig.isOverlayEnabled())
                this.callback.post(new DelayedCallbackRunnable(this, this.callback));
        }
        else
        {
            // Revert the check state when the option could not be applied
            CheckBox checkBox = this.checkBox;
            // flag ends as the opposite of isChecked, so setChecked restores the state from before
            // the toggle; for example, a failed check (true) sets the box back to false.
            if (!isChecked)
                flag = true;
            checkBox.setChecked(flag);
        }
        this.checkBox.setEnabled(true);
    }
}
