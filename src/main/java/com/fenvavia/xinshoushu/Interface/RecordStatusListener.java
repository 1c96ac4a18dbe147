/*
 * Callbacks for evidence recording and location lookups, each tagged with a data type.
 */
package com.fenvavia.xinshoushu.Interface;

import android.location.Location;

public abstract class RecordStatusListener
{
    public abstract void onStartRecording(int dataType);

    public abstract void onStopRecording(int dataType);

    public abstract void onGeoObtained(int dataType, int requestId, Location location);

    public abstract void onGeoRequestTimeout(int dataType, int requestId);

    public abstract void onGeoProviderDisabled(int dataType, int requestId, String provider);

    public abstract void onDataSaved(int dataType, Object data);

    /**
     * PhotoCaptureHandler returns this from accept, passing its PhotoObj and the captured object;
     * the default of true accepts the data.
     */
    public boolean onInterceptRecordedData(Object original, Object modified)
    {
        return true;
    }

}
