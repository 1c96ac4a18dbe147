/*
 * Gate for debug output: log writes to the Android error log only if the shared instance is
 * enabled, and that flag follows ServerConfig.isLogEnabled at the moment the instance is first
 * created.
 */
package unnamed;

import android.util.Log;

/**
 * <p/>
 * 日志工具
 */
public class Logger {
    private static Logger instance;

    private Boolean enabled;

    /**
     * 获取单例
     */
    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public Logger() {
        String flag = ServerConfig.getInstance().isLogEnabled();
        if (flag == null) {
            enabled = true;
        } else {
            // A null flag enables logging; otherwise only the text true, in any case, enables it.
            enabled = Boolean.valueOf(flag);
        }
    }

    public static void log(String tag, String msg) {
        if (getInstance().enabled) {
            Log.e(tag, msg);
        }
    }

}
