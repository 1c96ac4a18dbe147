/*
 * Background task that hands a captured bitmap to the registered capture callback for a check and
 * stores the verdict on the activity. photoTaken becomes true when the callback rejects the
 * bitmap. With no callback registered, photoTaken keeps its value.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvavia.xinshoushu.UI.BackgroundTask;

final class CheckPictureTask extends BackgroundTask
{
    private CameraActivity activity;
    private final Bitmap bitmap;

    CheckPictureTask(CameraActivity cameraActivity, Context context, String message, Bitmap bitmap)
    {
        super(context, message);
        this.activity = cameraActivity;
        this.bitmap = bitmap;
    }

    private String checkBitmap()
    {
        CaptureCallback callback = CallbackRegistry.getInstance().getCaptureCallback();
        if (callback != null)
            this.activity.photoTaken = !callback.accept(this.bitmap);
        return null;
    }

    /**
     * Returns null; the only outcome is the photoTaken field, which ConfirmClickListener reads to
     * show a warning instead of saving.
     */
    @Override
    protected final Object doInBackground(Object... params)
    {
        CaptureCallback callback = CallbackRegistry.getInstance().getCaptureCallback();
        if (callback != null)
            this.activity.photoTaken = !callback.accept(this.bitmap);
        return null;
    }
}
