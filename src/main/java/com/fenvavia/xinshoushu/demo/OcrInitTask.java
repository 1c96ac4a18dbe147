/*
 * Runnable that prepares the handwriting SDK. It gets the singleton, registers a license against
 * the activity, hands over the activity's assets and sets the input type, logging the license and
 * asset results.
 */
package com.fenvavia.xinshoushu.demo;

import android.app.Activity;
import android.util.Log;

import com.baidu.handwriting.HwSDKInterface;

/**
 * 百度OCRAPI初始化
 */
@SuppressWarnings("CanBeFinal")
final class OcrInitTask implements Runnable {

    private Activity activity;

    OcrInitTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An Exception at any step is printed and skips the remaining steps; Errors are not caught
        // here.
        try {
            HwSDKInterface.getInstance();
            Log.e("OCRObj", "run handwriting .init : " + HwSDKInterface.initLicense(activity, "YOUR_LICENSE_ID"));
            Log.e("OCRObj", "setAsset : " + HwSDKInterface.getInstance().setAsset(activity.getAssets()));
            HwSDKInterface.setinputtype(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
