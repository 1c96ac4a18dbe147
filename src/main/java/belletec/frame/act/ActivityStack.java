/*
 * Keeps a process-wide stack of activities whose top is the current screen. pushActivity records a
 * new activity and, for some animation codes, first finishes activities already on the stack. The
 * pop methods finish activities from the top down and apply an exit animation from
 * ActivityAnimUtil. Lookups match activities by simple class name ignoring case, so two classes
 * with the same simple name count as the same. The stack is a static field created only by the
 * private constructor, so instance() must run before any member touches it.
 */
package belletec.frame.act;

import android.app.Activity;

import belletec.frame.log.D;

import java.util.Stack;

/**
 * Activity堆栈，作为后进先出的栈来实现
 */
public class ActivityStack {
    private static final String TAG = ActivityStack.class.getCanonicalName();

    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {
        activityStack = new Stack<>();
    }

    /**
     * 单例模式
     */
    public static ActivityStack instance() {
        // The second null check inside the lock stops two racing threads from both constructing
        // the stack.
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * 弹出顶部Activity，关闭
     * 必须调用 <code>activityStack.pop();</code> 方法，否则会造成内存泄漏
     */
    public void popActivity() {
        popActivity(ActivityAnimUtil.DEFAULT);
    }

    /**
     * 关闭指定的Activity
     *
     * @param activity
     */
    public void popActivity(Activity activity) {
        popActivity(activity, ActivityAnimUtil.DEFAULT);
    }

    /**
     * 弹出顶部Activity，关闭
     * 必须调用 <code>activityStack.pop();</code> 方法，否则会造成内存泄漏
     *
     * @param anim ActivityAnimUtil
     */
    public void popActivity(int anim) {
        // Stack.pop throws EmptyStackException on an empty stack; popAllActivity, popToTop and
        // popToActivity check the stack before calling this.
        Activity activity = activityStack.pop();
        D.d(TAG, "pop activity-->" + activity.getClass().getSimpleName());
        if (activity != null) {
            activity.finish();
            // The exit animation is set after finish, which is the order overridePendingTransition
            // needs.
            ActivityAnimUtil.setAnimExit(activity, anim);
        }
    }

    /**
     * 关闭指定的Activity
     *
     * @param activity
     * @param anim     ActivityAnimUtil
     */
    public void popActivity(Activity activity, int anim) {
        if (activity != null) {
            D.d(TAG, "pop activity-->" + activity.getClass().getSimpleName());
        }

        // Closes the activity only if it matches the top by simple name. An activity lower in the
        // stack is left running and nothing is popped.
        if (activity != null && this.equalsActivity(activity, this.currentActivity())) {
            activity.finish();
            ActivityAnimUtil.setAnimExit(activity, anim);
            activityStack.pop();
        }
    }

    /**
     * 弹出Activity并关闭，直到找到目标Activity
     *
     * @param targetCls 目标Activity类型
     */
    public void popToActivity(Class<?> targetCls) {
        // Finishes from the top until the top's class equals targetCls exactly. If the target is
        // not on the stack, every activity is finished.
        while (true) {
            Activity activity = currentActivity();
            if (activity == null || activity.getClass().equals(targetCls)) {
                break;
            }
            popActivity();
        }
    }

    /**
     * 获取当前Activity的名字
     *
     * @return 当前活动的Activity名字，如果没有则返回空字符串("")
     */
    public String currentActivityName() {
        return activityStack.isEmpty() ? "" : activityStack.lastElement().getClass().getSimpleName();
    }

    /**
     * 获取当前Activity
     *
     * @return 当前Activity, 如果没有当前Activity，则返回null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 入栈
     *
     * @param activity
     * @param anim     ActivityAnimUtil
     */
    public void pushActivity(Activity activity, int anim) {
        String activityName = activity.getClass().getSimpleName();
        D.d(TAG, "push activity-->" + activityName);

        // FADE: if an activity with the same simple name is already stacked, pops and finishes
        // from the top down to and including it, so pushing B onto A,B,C leaves A with the new B
        // on top. SCALE: finishes all but the bottom activity. Other codes push without popping.
        switch (anim) {
            case ActivityAnimUtil.FADE:
                if (this.Contains(activityName)) {
                    do {
                        Activity pop = activityStack.pop();
                        String name = pop.getClass().getSimpleName();
                        pop.finish();
                        if (activityName.equals(name)) {
                            break;
                        }
                    } while (true);
                }
                break;
            case ActivityAnimUtil.SCALE:
                while (activityStack.size() > 1) {
                    activityStack.pop().finish();
                }
                break;
        }
        activityStack.add(activity);
    }

    /**
     * 关闭所有Activity
     */
    public void popAllActivity() {
        D.d(TAG, "---pop all activity---");
        while (currentActivity() != null) {
            popActivity();
        }
    }

    /**
     * 关闭除栈底Activity外所有Activity
     */
    public void popToTop() {
        D.d(TAG, "---pop to top activity---");
        // Keeps only the bottom activity; an empty or single-entry stack is left unchanged.
        while (activityStack.size() > 1) {
            popActivity();
        }
    }

    public boolean Contains(Activity activity) {
        return Contains(activity.getClass().getSimpleName());
    }

    /**
     * 判断堆栈中是否包含该对象
     *
     * @param acticityName 不区分大小写
     * @return
     */
    public boolean Contains(String acticityName) {
        for (Activity act : activityStack) {
            if (acticityName.equalsIgnoreCase(act.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查两Activity是否相同
     */
    public boolean equalsActivity(Activity act1, Activity act2) {
        // Returns false if either argument is null, even when both are.
        return (act1 != null && act2 != null) && act1.getClass().getSimpleName().equalsIgnoreCase(act2.getClass().getSimpleName());
    }

    /**
     * 检查两Activity是否相同
     */
    public boolean equalsActivity(Activity act, String actName) {
        if (act == null) return false;
        return act.getClass().getSimpleName().equalsIgnoreCase(actName);
    }


    /**
     * 找到指定Activity对象--缺陷只能返回堆栈顶端的Activity，而不能返回其他处于堆栈的Activity
     *
     * @param activityName 不区分大小写
     */
    public <T> T getActivityByName(String activityName) {
        // Only the top activity is compared, by case-insensitive simple name; any other name
        // returns null.
        if (instance().currentActivity().getClass().getSimpleName().equalsIgnoreCase(activityName))
            return (T) instance().currentActivity();
        return null;
    }
}
