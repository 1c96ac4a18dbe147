package com.sinovoice.hcicloudsdk.recorder;

import com.sinovoice.hcicloudsdk.common.asr.AsrRecogResult;

/** Stand-in for the sinovoice HCI cloud speech SDK (native engine, not served):  recorder callbacks. */
public interface ASRRecorderListener {

    void onRecorderEventError(RecorderEvent event, int errorCode);

    void onRecorderEventRecogFinsh(RecorderEvent event, AsrRecogResult recogResult);

    void onRecorderEventStateChange(RecorderEvent event);

    void onRecorderRecording(byte[] data, int volumeValue);

    void onRecorderEventRecogProcess(RecorderEvent event, AsrRecogResult recogResult);
}
