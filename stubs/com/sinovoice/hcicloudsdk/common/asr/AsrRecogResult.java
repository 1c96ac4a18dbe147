package com.sinovoice.hcicloudsdk.common.asr;

import java.util.ArrayList;

/** Stand-in for the sinovoice HCI cloud speech SDK (native engine, not served):  the recognised texts. */
public class AsrRecogResult {

    private final ArrayList<AsrRecogItem> recogItemList = new ArrayList<AsrRecogItem>();

    public ArrayList<AsrRecogItem> getRecogItemList() {
        return recogItemList;
    }
}
