/*
 * Relays recording start and stop events for one signature to the SignatureAPI listener, passing
 * the stored signId in place of the recorder's id. On stop it reads the recorded video from the
 * cache and, if hashing is enabled, appends its hash to the evidence entry for this signature. It
 * then offers the bytes to the listener and clears api.recording. The location and data-saved
 * callbacks are empty.
 */
package com.fenvavia.xinshoushu;

import android.location.Location;

import com.fenvavia.xinshoushu.Interface.RecordStatusListener;
import com.fenvavia.xinshoushu.beans.EvidenceObj;
import com.fenvavia.xinshoushu.beans.RecordHash;
import com.fenvavia.xinshoushu.hardware.camera.FileUtil;
import com.fenvavia.xinshoushu.utils.Util;

import java.util.Iterator;

final class RecordStatusHandler extends RecordStatusListener {
    private SignatureAPI api;
    private final int signId;
    private final boolean hashEnabled;

    RecordStatusHandler(SignatureAPI api, int signIndex, boolean includeHash) {
        this.api = api;
        this.signId = signIndex;
        this.hashEnabled = includeHash;
    }

    @Override
    public final void onStartRecording(int recordId) {
        if (api.recordStatusListener != null) {
            api.recordStatusListener.onStartRecording(this.signId);
        }
    }

    @Override
    public final void onStopRecording(int recordId) {
        if (api.recordStatusListener != null) {
            api.recordStatusListener.onStopRecording(this.signId);
        }

        // The cache file is named by the record id in decimal, so record 7 reads "7". A null
        // buffer skips hashing and delivery, but recording is still cleared.
        byte[] videoBuf = FileUtil.readCacheFile(api.context, Integer.toString(recordId), true);
        if (videoBuf != null) {
            if (this.hashEnabled) {
                String videoHash = com.crypto.hash.DataHasher.hash(videoBuf);
                Util.getSystemTime();

                // Uses the first evidence entry whose anySignId equals signId, or creates and adds
                // one when none matches, so repeated stops append hashes to a single entry.
                Iterator<EvidenceObj> itr = api.evidenceList.iterator();
                EvidenceObj evidence = null;
                while (itr.hasNext()) {
                    EvidenceObj obj = itr.next();
                    if (this.signId == obj.anySignId) {
                        evidence = obj;
                        break;
                    }
                }
                if (evidence == null) {
                    evidence = new EvidenceObj();
                    api.evidenceList.add(evidence);
                    evidence.anySignId = signId;
                }

                RecordHash rHash = new RecordHash();
                rHash.vedioHash = videoHash;
                evidence.vhashList.add(rHash);
            }

            // onDataSaved fires only when onInterceptRecordedData returns true for the current
            // signature and buffer.
            if (api.recordStatusListener != null
                    && api.recordStatusListener.onInterceptRecordedData(api.currentSignature,
                    videoBuf)) {
                api.recordStatusListener.onDataSaved(this.signId, videoBuf);
            }
        }

        api.recording = false;
    }

    @Override
    public final void onGeoObtained(int signId, int status, Location location) {
    }

    @Override
    public final void onGeoProviderDisabled(int signId, int requestCode, String provider) {
    }

    @Override
    public final void onGeoRequestTimeout(int signId, int requestCode) {
    }

    @Override
    public final void onDataSaved(int signId, Object obj) {
    }
}
