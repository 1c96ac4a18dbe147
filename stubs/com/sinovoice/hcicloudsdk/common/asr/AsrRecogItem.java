package com.sinovoice.hcicloudsdk.common.asr;

/** Stand-in for the sinovoice HCI cloud speech SDK (native engine, not served):  one recognised text. */
public class AsrRecogItem {

    private final String recogResult;

    public AsrRecogItem(String recogResult) {
        this.recogResult = recogResult;
    }

    public String getRecogResult() {
        return recogResult;
    }
}
