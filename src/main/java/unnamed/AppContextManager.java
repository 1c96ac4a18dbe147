/*
 * Process-wide singleton that holds the current Activity weakly and an app Context strongly, so
 * helpers without a context can reach them. It also offers exit.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 当前 Activity 与应用上下文（供无上下文的工具类使用）
 */
public class AppContextManager {
    private static AppContextManager instance;

    private WeakReference<Activity> activity;
    private Context context;

    public synchronized static AppContextManager getInstance() {
        if (instance == null) {
            instance = new AppContextManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity == null ? null : new WeakReference<Activity>(activity);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 退出程序
     */
    public void exit() {
        Activity current = activity == null ? null : activity.get();
        if (current != null) {
            current.finish();
        }
        // Finishing first lets the current screen close; the process is then killed whether or not
        // an Activity was still held.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
