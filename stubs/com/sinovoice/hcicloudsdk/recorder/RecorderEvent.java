package com.sinovoice.hcicloudsdk.recorder;

/** Stand-in for the sinovoice HCI cloud speech SDK (native engine, not served):  recorder events. */
public enum RecorderEvent {
    RECORDER_EVENT_BEGIN_RECORD, RECORDER_EVENT_BEGIN_RECOGNIZE, RECORDER_EVENT_NO_VOICE_INPUT,
    RECORDER_EVENT_RECOGNIZE_PROCESS, RECORDER_EVENT_RECOGNIZE_COMPLETE, RECORDER_EVENT_ENGINE_ERROR
}
