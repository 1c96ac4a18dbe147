/*
 * Click handler shared by the confirm and retake buttons of the captured-photo review. Confirm
 * either shows the config's warning message or saves the bitmap and finishes the activity. Retake
 * reinitializes the camera screen and clears the busy flag. Any exception during confirm ends the
 * activity with an error result.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class ConfirmClickListener implements View.OnClickListener
{
    private CameraActivity activity;
    private final Button confirmButton;
    private final Bitmap bitmap;
    private final Button retakeButton;

    ConfirmClickListener(CameraActivity cameraActivity, Button button, Bitmap bitmap, Button button2)
    {
        this.activity = cameraActivity;
        this.confirmButton = button;
        this.bitmap = bitmap;
        this.retakeButton = button2;
    }

    @Override
    public final void onClick(View v)
    {
        AlertDialog.Builder builder;
        if (v.equals(this.confirmButton))
        {
            try
            {
                CameraConfig config = this.activity.photoConfig;
                // && binds tighter than ||. The warning therefore shows when photoTaken is true
                // (the capture callback rejected the picture), or when the overlay is enabled,
                // displayOrientation is 0 and the orientation check is on.
                if (config.isOverlayEnabled() && this.activity.displayOrientation == 0 && config.isOrientationChecked() || this.activity.photoTaken)
                {
                    builder = new AlertDialog.Builder(this.activity).setMessage(this.activity.photoConfig.getWarningMessage()).setPositiveButton(UiStrings.OK, null);
                    ((TextView) builder.show().findViewById(android.R.id.message)).setGravity(17);
                }
                else
                {
                    this.activity.saveAndFinish(this.bitmap);
                }
            }
            catch (Exception e1)
            {
            	e1.printStackTrace();
                // The caller receives result code 301000104, and notifyResult(false) reports the
                // failure before the activity closes.
                this.activity.setResult(301000104);
                CameraActivity.notifyResult(false);
                this.activity.finish();
            }
        }
        else if (v.equals(this.retakeButton))
        {
            // busy is cleared after reinitialize, so FocusClickListener accepts the next tap
            // again.
            this.activity.reinitialize();
            this.activity.busy = false;
        }
    }
}
