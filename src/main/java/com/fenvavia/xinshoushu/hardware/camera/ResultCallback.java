/*
 * Capture callback that accepts every bitmap and ignores save results. A positive capture result
 * makes the activity configure its picture size. A negative one sets result code 301000103,
 * reports failure through notifyResult and finishes the activity.
 */
package com.fenvavia.xinshoushu.hardware.camera;

final class ResultCallback implements CaptureCallback
{
    private CameraActivity activity;

    ResultCallback(CameraActivity cameraActivity)
    {
        this.activity = cameraActivity;
    }

    @Override
    public final void onCaptureResult(boolean captured)
    {
        if (captured)
        {
        	this.activity.configurePictureSize();
        	return;
        }
        this.activity.setResult(301000103);
        CameraActivity.notifyResult(false);
        this.activity.finish();
        
    }

    @Override
    public final boolean accept(Object obj) {
        return true;
    }

    @Override
    public final void onSaveFinished(boolean paramBoolean)
    {
    }
}
