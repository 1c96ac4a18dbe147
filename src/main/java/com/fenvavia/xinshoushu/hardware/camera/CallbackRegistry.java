package com.fenvavia.xinshoushu.hardware.camera;

/**
 * Holds the capture callback the SDK sets before it starts the camera screen.
 */
public class CallbackRegistry {
    private static CallbackRegistry instance;
    private CaptureCallback captureCallback;

    public static synchronized CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    public void setListener(CaptureCallback callback) {
        this.captureCallback = callback;
    }

    public CaptureCallback getCaptureCallback() {
        return captureCallback;
    }
}
