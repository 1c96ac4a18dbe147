/*
 * Base Activity that runs platform setup from AppConfig during onCreate and reports each resume
 * and pause to BaiduTJ.
 */
package com.cydavia.ease.appcatalog.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import belletec.libraries.baidu.tj.BaiduTJ;

import com.cydavia.ease.appcatalog.utils.AppConfig;

@SuppressLint("Registered")
public class ActivityBase extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so a subclass that overrides initPlatform runs its setup once
        // the base Activity is created.
        initPlatform();
    }

    protected void initPlatform() {
        AppConfig.initPlatform(this);
    }
    @Override
    protected void onResume() {
        super.onResume();

        BaiduTJ.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        BaiduTJ.onPause(this);
    }
    public void finishActivity(){
        // super.finish goes straight to Activity.finish and skips any finish override in
        // subclasses.
        super.finish();
    }
    public void applyTheme() {
        AppConfig.applyTheme(this);
    }
}
