package com.cydavia.ease.appcatalog.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import belletec.libraries.baidu.tj.BaiduTJ;

import com.cydavia.ease.appcatalog.utils.AppUtils;

@SuppressLint("Registered")
public class ActivityBase extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPlatform();
    }

    protected void initPlatform() {
        AppUtils.initPlatform(this);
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
        super.finish();
    }
    public void applyTheme() {
        AppUtils.applyTheme(this);
    }
}
