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
        	CameraActivity.access$5100(this.activity);
        	return;
        }
        this.activity.setResult(301000103);
        CameraActivity.access$5000(this.activity, false);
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
