/*
 * Demo screen for handwriting recognition and signing. Loading the class pulls in two native
 * libraries. onCreate sets the layout, starts SDK setup on a background thread and then wires
 * eight buttons, handing this activity to each listener. onDestroy closes the handwriting SDK.
 */
package com.fenvavia.xinshoushu.demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;

import com.baidu.handwriting.HwSDKInterface;
import com.fenvavia.xinshoushu.SignatureAPI;

import moli.com.myshare.R;

public class OcrActivity extends Activity {

    String sessionTag = "Session";

    private Button featureButton1;
    private Button featureButton2;
    private Button featureButton3;
    private Button featureButton4;
    private Button featureButton5;
    private Button featureButton6;
    private Button featureButton7;
    private Button featureButton8;

    /**
     * Package-private so other classes in this package can reach it through the activity
     * reference.
     */
    SignatureAPI signatureApi;
    /**
     * Built once per instance from the external storage directory, when the activity object is
     * constructed.
     */
    String signatureFilePath = Environment.getExternalStorageDirectory().toString() + "/anysign_demo_pad.txt";

    private void initButtons() {
        featureButton1 = this.findViewById(R.id.bt_features1);
        featureButton1.setOnClickListener(new SignatureStartListener(this));
        featureButton2 = this.findViewById(R.id.bt_features2);
        featureButton2.setOnClickListener(new SingleDialog222Listener(this));
        featureButton3 = this.findViewById(R.id.bt_features3);
        featureButton3.setOnClickListener(new BatchDialog332Listener(this));
        featureButton4 = this.findViewById(R.id.bt_features4);
        featureButton4.setOnClickListener(new SingleDialog223Listener(this));
        featureButton5 = this.findViewById(R.id.bt_features5);
        featureButton5.setOnClickListener(new SingleDialog224Listener(this));
        featureButton6 = this.findViewById(R.id.bt_features6);
        featureButton6.setOnClickListener(new BatchDialog333Listener(this));
        featureButton7 = this.findViewById(R.id.bt_features7);
        featureButton7.setOnClickListener(new SaveEncryptedPackageListener(this));
        featureButton8 = this.findViewById(R.id.bt_features8);
        featureButton8.setOnClickListener(new ResetSignatureListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_activity);
        // Setup runs on its own thread so onCreate does not wait for it. Buttons are wired right
        // after, so a click can arrive before setup finishes.
        new Thread(new OcrInitTask(this)).start();

        initButtons();
    }

    static {
        // Runs once when the class loads, before any instance exists, and loads idl_license before
        // hwsdk-jni. Catching Throwable turns a missing library into a log line instead of a
        // class-loading failure.
        try {
            System.loadLibrary("idl_license");
            System.loadLibrary("hwsdk-jni");
        } catch (Throwable e) {
            Log.e("GeneralOcr", "static initializer: loadLibary error");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the handwriting SDK before the superclass tears the activity down.
        HwSDKInterface.close();
        super.onDestroy();
    }

}
