package com.cydavia.ease.appcatalog.utils;

import android.app.Activity;

import com.cydavia.ease.appcatalog.cpic.ActivityStack2;

/**
 * 界面创建时登记到界面栈 (退出时由栈统一关闭)
 */
public class ActivityHelper {

    /**
     * Pushes the activity onto the shared ActivityStack2 so that the stack can close it later.
     */
    public static void addActivity(Activity activity) {
        ActivityStack2.getInstance().pushActivity(activity);
    }
}
