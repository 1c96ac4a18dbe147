/*
 * Callback, read from CallbackRegistry, that reports capture results, vets captured bitmaps and
 * reports save outcomes.
 */
package com.fenvavia.xinshoushu.hardware.camera;

public interface CaptureCallback
{
    void onCaptureResult (boolean captured);
    
    boolean accept (Object obj);

    void onSaveFinished (boolean saved);
}
