/*
 * Application base that stores itself in a static field during onCreate and creates and
 * initializes a CoreUncaughtException there. Subclasses supply a log folder name and an
 * error-upload hook.
 */
package com.talsaria.core;

import android.app.Application;

import com.talsaria.core.exception.CoreUncaughtException;

/**
 * Application基类
 *
 */
public abstract class CoreApplication extends Application {

    private static CoreApplication app;
    private CoreUncaughtException unExcep;

    @Override
    public void onCreate() {
        super.onCreate();
        CoreApplication.app = this;

        //错误处理
        unExcep = new CoreUncaughtException();
        unExcep.init();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static CoreApplication getInstance(){
        return app;
    }

    /**
     * 获取日志文件夹名字
     */
    public abstract String getLogDirName();

    public abstract boolean uploadErrorMessage(String message);
}
