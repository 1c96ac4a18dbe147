/*
 * Writes the bitmap as a JPEG at quality 100 to the activity's outputPath, then clears busy and
 * tells the registered capture callback whether saving worked. On any exception the callback
 * receives false and busy keeps its value.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

final class SaveBitmapTask implements Runnable
{
    private CameraActivity activity;
    private final Bitmap bitmap;

    SaveBitmapTask(CameraActivity cameraActivity, Bitmap bitmap2)
    {
        this.activity = cameraActivity;
        this.bitmap = bitmap2;
    }

    @Override
    public final void run()
    {
        try
        {
            File outFile = new File(this.activity.outputPath);
            // createNewFile leaves an existing file in place; FileOutputStream then truncates it,
            // so old contents are replaced.
            outFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(outFile);
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            this.activity.busy = false;
            CaptureCallback callback = CallbackRegistry.getInstance().getCaptureCallback();
            if (callback != null)
                callback.onSaveFinished(true);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            CaptureCallback callback = CallbackRegistry.getInstance().getCaptureCallback();
            if (callback != null)
            	callback.onSaveFinished(false);
        }
    }
}
