/*
 * JPEG callback for a taken picture. It decodes the bytes into the activity's previewBitmap, shows
 * it for review unless lockOrientation returns true, and clears busy so focus and capture can run
 * again.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressWarnings("all")
@NBSInstrumented
final class PictureTakenCallback implements Camera.PictureCallback
{
    private CameraActivity activity;

    PictureTakenCallback(CameraActivity cameraActivity)
    {
        this.activity = cameraActivity;
    }

    @Override
    @SuppressLint("NewApi")
	public final void onPictureTaken (byte[] jpegData, Camera camera)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inMutable exists from API level 11, so only those versions ask the decoder for a mutable
        // bitmap.
        if (Build.VERSION.SDK_INT >= 11)
            opts.inMutable = true;
        
        this.activity.previewBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(jpegData, 0, jpegData.length, opts);
       
        if (!this.activity.lockOrientation())
            this.activity.showPreview(this.activity.previewBitmap);
        
        // Cleared whichever way the preview decision went.
        this.activity.busy = false;
    }
}
