/*
 * Base for leaving the app in two strengths. closeApp runs the subclass _close hook and finishes
 * every activity tracked by ActivityStack, leaving the process alive. killApp runs _kill and then
 * asks the system to kill this package's background processes, and can also end its own process.
 * All system calls go through C.context, so C must be initialized first.
 */
package belletec.frame;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import belletec.frame.act.ActivityStack;
import belletec.frame.init.C;
import belletec.frame.util.AppUtils;

public abstract class BaseExitApp {

    public BaseExitApp() {
    }

    /**
     * App关闭前事件处理
     */
    protected abstract void _close();

    /**
     * App退出前事件处理
     */
    protected abstract void _kill();

    /**
     * 关闭一个服务
     *
     * @param cls
     */
    public <T> void closeService(Class<T> cls) {
        if (cls != null) {
            Intent intent = new Intent(C.context, cls);
            C.context.stopService(intent);
        }
    }

    /**
     * 关闭App，不完全退出，App在后台运行
     */
    public void closeApp() {
        this._close();
        ActivityStack.instance().popAllActivity();
    }

    /**
     * 完全退出App
     */
    public void killApp() {
        this.killApp(false);
    }

    /**
     * 完全退出App
     *
     * @param killProcess 是否杀死进程 false只完成部分退出，true完全退出
     */
    public void killApp(boolean killProcess) {
        this._kill();
        // 杀死该应用进程
        if (AppUtils.hasFroyo()) {
            ActivityManager mActivityManager = (ActivityManager) C.context.getSystemService(Context.ACTIVITY_SERVICE);
            mActivityManager.killBackgroundProcesses(C.context.getPackageName());
            // With killProcess false the current process keeps running; only true kills its own
            // pid and exits.
            if (killProcess) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        } else {
            // When AppUtils.hasFroyo is false the process is killed whatever killProcess says.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
