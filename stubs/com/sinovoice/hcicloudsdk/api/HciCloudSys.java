package com.sinovoice.hcicloudsdk.api;

import android.content.Context;

import com.sinovoice.hcicloudsdk.common.AuthExpireTime;

/** Stand-in for the sinovoice HCI cloud speech SDK (native engine, not served):  system init and authorisation.
 * No licence can be had here: the authorisation check refuses (HCI_ERR_SYS_AUTHFILE_INVALID-like
 * code), no expiry time is known, so the app's own "auth failed" path runs. */
public class HciCloudSys {

    public static final int HCI_ERR_NONE = 0;
    public static final int HCI_ERR_SYS_NOT_INIT = 3;
    public static final int HCI_ERR_SYS_ALREADY_INIT = 101;
    public static final int HCI_ERR_SYS_AUTHFILE_INVALID = 111;

    private static boolean initialized;

    public static int hciInit(String config, Context context) {
        if (initialized) {
            return HCI_ERR_SYS_ALREADY_INIT;
        }
        initialized = true;
        return HCI_ERR_NONE;
    }

    public static int hciCheckAuth() {
        return initialized ? HCI_ERR_SYS_AUTHFILE_INVALID : HCI_ERR_SYS_NOT_INIT;
    }

    public static int hciGetAuthExpireTime(AuthExpireTime expireTime) {
        return initialized ? HCI_ERR_SYS_AUTHFILE_INVALID : HCI_ERR_SYS_NOT_INIT;
    }

    /** true once init ran and the authorisation was accepted (never, here) */
    public static boolean isAuthorized() {
        return initialized && hciCheckAuth() == HCI_ERR_NONE;
    }

    public static int hciRelease() {
        initialized = false;
        return HCI_ERR_NONE;
    }

    public static String hciGetErrorInfo(int errorCode) {
        switch (errorCode) {
            case HCI_ERR_NONE: return "success";
            case HCI_ERR_SYS_NOT_INIT: return "HCI_ERR_SYS_NOT_INIT";
            case HCI_ERR_SYS_ALREADY_INIT: return "HCI_ERR_SYS_ALREADY_INIT";
            case HCI_ERR_SYS_AUTHFILE_INVALID: return "HCI_ERR_SYS_AUTHFILE_INVALID";
            default: return "error " + errorCode;
        }
    }
}
