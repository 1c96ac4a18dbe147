/*
 * Base Application whose onCreate sets up C and D, then installs ApplicationCrashHelper as the
 * default uncaught-exception handler, and only then calls the subclass's _onCreate, so subclass
 * startup code can rely on all three. Crash strings are logged one by one and handed, joined, to
 * _onUncaughtException.
 */
package belletec.frame;

import android.app.Application;

import belletec.frame.helper.ApplicationCrashHelper;
import belletec.frame.init.C;
import belletec.frame.log.D;

public abstract class BaseApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        /* 初始化系统参数 */
        C.init(this);
        /* 初始化日志工具 */
        D.init(this);
        /* 注册异常捕获 */
        ApplicationCrashHelper.OnUncaughtException uncaught = new ApplicationCrashHelper.OnUncaughtException() {

            @Override
            public void onUncaughtException(String... error) {
                D.e("================= error =================");
                StringBuffer sb = new StringBuffer();
                for (String str : error) {
                    D.e(str);
                    sb.append(str);
                    sb.append("\n");
                }
                // Each part is followed by a newline, so parts "a" and "b" arrive as "a\nb\n".
                BaseApp.this._onUncaughtException(sb.toString());
            }
        };
        ApplicationCrashHelper catchHelper = ApplicationCrashHelper.instance();
        catchHelper.init(getApplicationContext(), uncaught);
        Thread.setDefaultUncaughtExceptionHandler(catchHelper);

        /* 初始化配置完成 */
        _onCreate();
    }

    /**
     * 初始化完成
     */
    protected abstract void _onCreate();

    /**
     * 异常监控
     */
    protected abstract void _onUncaughtException(String error);

}
