package com.sinovoice.hcicloudsdk.android.asr.recorder;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.recorder.ASRRecorderListener;
import com.sinovoice.hcicloudsdk.recorder.RecorderEvent;

/** Stand-in for the sinovoice HCI cloud speech SDK (native engine, not served):  the recording recogniser.
 * States: 0 not initialised, 1 idle, 2 recording, 3 recognising. Without an accepted
 * authorisation init fails (error event, state stays 0), as the engine does. */
public class ASRRecorder {

    private int state = 0;
    private ASRRecorderListener listener;

    public void init(String initConfig, String grammar, String grammarConfig, ASRRecorderListener listener) {
        this.listener = listener;
        if (!HciCloudSys.isAuthorized()) {
            listener.onRecorderEventError(RecorderEvent.RECORDER_EVENT_ENGINE_ERROR,
                    HciCloudSys.HCI_ERR_SYS_AUTHFILE_INVALID);
            return;
        }
        state = 1;
    }

    public int getRecorderState() {
        return state;
    }

    public void start(String recogConfig) {
        if (state == 1) {
            state = 2;
            listener.onRecorderEventStateChange(RecorderEvent.RECORDER_EVENT_BEGIN_RECORD);
        }
    }

    public void stopAndRecog() {
        if (state == 2) {
            state = 1;
            listener.onRecorderEventRecogFinsh(RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE,
                    new com.sinovoice.hcicloudsdk.common.asr.AsrRecogResult());
        }
    }

    public void cancel() {
        if (state == 2 || state == 3) {
            state = 1;
        }
    }

    public void release() {
        state = 0;
    }
}
