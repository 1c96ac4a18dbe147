package com.baidu.idl.license;

import android.content.Context;

/**
 * Stand-in for the Baidu IDL licence check (native, not served). The licence can't be verified here,
 * so it always refuses: init returns a non-zero status and the callers' refused path runs.
 */
public class License {
    /** status of a refused licence (the Baidu SDK's callers treat any value but 0 as refused) */
    private static final int REFUSED = 1;
    private static License instance;

    public static synchronized License getInstance() {
        if (instance == null) {
            instance = new License();
        }
        return instance;
    }

    public int init(Context context, String apiKey, int moduleId, String licenseFileName) {
        return REFUSED;
    }
}
