/*
 * Tracks open activities in one static stack so screens can be closed from anywhere. Callers push
 * each activity as it opens. A pop closes the top activity through ActivityBase.finishActivity
 * when it is one, or plain finish otherwise. popUntil and setActivityClass keep closing the top
 * until an activity of the wanted class is on top. The same singleton also sets up the shared
 * image loader with default settings the first time it is asked.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.app.Activity;

import android.content.Context;

import belletec.frame.util.LoggerUtil;

import com.cydavia.ease.appcatalog.ui.ActivityBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Stack;

public class ActivityStack2 {
    private static ActivityStack2 instance;

    /**
     * Created by the private constructor, so getTopActivity and the pop methods rely on
     * getInstance having run first.
     */
    private static Stack<Activity> activityStack;

    private final String tag = ActivityStack2.class.getSimpleName();

    private ActivityStack2() {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
    }


    // 实现单例模式
    public static ActivityStack2 getInstance() {
        if (instance == null) {
            synchronized (ActivityStack2.class) {
                if (instance == null) {
                    instance = new ActivityStack2();
                }
            }
        }

        return instance;
    }


    // pop 出一个activity
    public void popActivity(Activity activity) {
        // Acts only when the given activity's class matches the top's class by canonical name;
        // otherwise nothing is removed or finished.
        if (getTopActivity().getClass().getCanonicalName().equals(activity.getClass().getCanonicalName())) {
            LoggerUtil.LocalLoge(tag, activity.getClass().getCanonicalName());
            LoggerUtil.LocalLoge(tag, "pop start");
            // indexOf returns the lowest matching position, so if the same activity object was
            // pushed twice, the earlier entry is the one removed.
            int index = activityStack.indexOf(activity);
            finishActivity(activityStack.remove(index));
            LoggerUtil.LocalLoge(tag, "pop end");
        }
    }

    private void finishActivity(Activity activity) {
        if (activity instanceof ActivityBase) {
            ActivityBase activityBase = ((ActivityBase) activity);
            activityBase.finishActivity();
        } else {
            activity.finish();
        }
    }

    // 获取当前Activity,即堆栈中最后一个压入的
    public Activity getTopActivity() {
        if (!activityStack.empty()) {
            return activityStack.lastElement();
        } else {
            return null;
        }
    }

    // push 一个activity
    public void pushActivity(Activity activity) {
        LoggerUtil.LocalLoge(tag, "push start");
        LoggerUtil.LocalLoge(tag, activity.getClass().getCanonicalName());
        activityStack.push(activity);
        LoggerUtil.LocalLoge(tag, "push end");
    }

    public void popUntil(Class activityClass) {
        Activity currentActivity;
        // Each pass hands popActivity the current top, which always matches its own class, so the
        // stack shrinks every time. The loop ends once the class is found or the stack is empty.
        while ((currentActivity = getTopActivity()) != null) {
            if (currentActivity.getClass().equals(activityClass)) {
                break;
            } else {
                popActivity(currentActivity);
            }
        }
        LoggerUtil.LocalLogd(tag, "except one");
    }

    // 关闭栈顶直到 activityClass 的界面 (null: 全部关闭)
    public void setActivityClass(Class activityClass) {
        popUntil(activityClass);
    }

    // 图片加载器尚未初始化时初始化
    public void configureImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
