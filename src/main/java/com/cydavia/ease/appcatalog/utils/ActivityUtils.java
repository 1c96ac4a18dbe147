/*
 * Pops the activity from the shared ActivityStack2 only when it is the current top entry, compared
 * by identity; otherwise the stack is left unchanged.
 */
package com.cydavia.ease.appcatalog.utils;

import android.app.Activity;

import com.cydavia.ease.appcatalog.cpic.ActivityStack2;

/**
 * 取消进度对话框时, 将界面移出界面栈
 */
public class ActivityUtils {

    public static void handleCancel(Activity activity) {
        ActivityStack2 stack = ActivityStack2.getInstance();
        if (stack.getTopActivity() == activity) {
            stack.popActivity(activity);
        }
    }
}
