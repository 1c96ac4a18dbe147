/*
 * Camera callback for one evidence photo tied to a signature ID: it brackets the capture with
 * start and stop recording notices, lets the status listener veto the captured data, and turns the
 * photo into bytes after a successful save. When evidence recording is on, a hash of those bytes
 * joins the evidence entry for that signature ID. Data types come from the API's currentSignature
 * at the moment each callback runs, not when the handler is built, and the API's dialogShowing
 * flag is cleared once saving ends.
 */
package com.fenvavia.xinshoushu;

import android.graphics.Bitmap;

import com.crypto.hash.DataHasher;
import com.fenvavia.xinshoushu.beans.EvidenceObj;
import com.fenvavia.xinshoushu.beans.PhotoHash;
import com.fenvavia.xinshoushu.hardware.camera.BitmapScaler;
import com.fenvavia.xinshoushu.hardware.camera.CaptureCallback;
import com.fenvavia.xinshoushu.hardware.camera.PhotoHelper;
import com.fenvavia.xinshoushu.hardware.camera.PhotoObj;
import com.fenvavia.xinshoushu.utils.Util;

import java.util.Iterator;

final class PhotoCaptureHandler
    implements CaptureCallback
{
    private final int signId;
    private final boolean recordEvidence;
    private final PhotoObj photoObj;
    private SignatureAPI api;
    PhotoCaptureHandler(SignatureAPI api, boolean recordEvidence, int signId, PhotoObj photoObj)
    {
        this.api = api;
        this.recordEvidence = recordEvidence;
        this.signId = signId;
        this.photoObj = photoObj;
    }

    @Override
    public final void onCaptureResult(boolean flag)
    {
        // The flag is not checked, so a start notice is sent even for a failed capture.
        if (api.recordStatusListener != null)
        {
            api.recordStatusListener.onStartRecording(api.currentSignature.data_type);
        }
    }

    @Override
    public final boolean accept(Object obj)
    {
        if (api.recordStatusListener != null)
        {
            // The listener decides whether to keep the capture; without one, a log line is written
            // and the data is accepted.
            return api.recordStatusListener.onInterceptRecordedData(photoObj, obj);
        } else
        {
            api.writeLog(api.logEnabled, "takePictureEvidence", true);
            return true;
        }
    }

    @Override
    public final void onSaveFinished(boolean flag)
    {
        if (flag)
        {
            Bitmap bitmap = PhotoHelper.getInstance(api.context).loadBitmap(api.currentSignature.data_type);
            if (bitmap != null)
            {
                // Compressed with the quality configured for this data type, so the hash covers
                // these encoded bytes, not the bitmap's raw pixels.
                byte[] bytes = BitmapScaler.toBytes(PhotoHelper.getConfig(api.currentSignature.data_type).getQuality(), bitmap);
                if (recordEvidence)
                {
                    Util.getSystemTime();
                    String s1 = DataHasher.hash(bytes);
                    Iterator iterator = api.evidenceList.iterator();
                    // Reuse the evidence entry of this signature, or create one
                    EvidenceObj evidenceobj = null;
                    while (iterator.hasNext()) 
                    {
                        EvidenceObj candidate = (EvidenceObj)iterator.next();
                        if (signId == candidate.anySignId)
                        {
                            evidenceobj = candidate;
                            break;
                        }
                    }
                    // With no entry yet for signId, a new one is added; each later save for the
                    // same ID appends another hash to it.
                    if (evidenceobj == null)
                    {
                        evidenceobj = new EvidenceObj();
                        api.evidenceList.add(evidenceobj);
                        evidenceobj.anySignId = signId;
                    }
                    PhotoHash photohash = new PhotoHash();
                    photohash.photoHash = s1;
                    evidenceobj.phashList.add(photohash);
                }
                if (api.recordStatusListener != null)
                {
                    api.recordStatusListener.onDataSaved(api.currentSignature.data_type, bytes);
                }
            }
        }
        // Runs whether or not the save succeeded or the bitmap loaded, so every finished save ends
        // with a stop notice and dialogShowing reset.
        if (api.recordStatusListener != null)
        {
            api.recordStatusListener.onStopRecording(api.currentSignature.data_type);
        }
        api.dialogShowing = false;
    }
}
