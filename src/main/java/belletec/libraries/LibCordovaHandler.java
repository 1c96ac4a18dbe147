/*
 * Forwards page-lifecycle and view-creation calls to one registered LibCordovaInterface, and
 * returns null, false or true as defaults while none is registered. A shared isError flag links
 * the page events: onPageStarted clears it, onPageTimeout and onPageError set it, and
 * onPageFinished is passed on only while it is clear. A separate one-shot timer runs a caller's
 * Runnable on the Activity's UI thread once getTimeoutDelay has passed, unless cancelTimeoutTimer
 * stops it first. All state is static, so one setup serves the whole process.
 */
package belletec.libraries;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类Cordova使用助手，对外提供统一访问入口
 */
public class LibCordovaHandler {

    /**
     * Replaced on each setLibCordovaInterface call; passing null brings back every default.
     */
    private static LibCordovaInterface inter = null;
    private static Timer timeroutTimer;
    private static TimerTask timeroutTask;
    /**
     * Example: started, then error, then finished means the finished callback is skipped; the next
     * start clears the flag again.
     */
    private static boolean isError = false;

    public static void setLibCordovaInterface(LibCordovaInterface inter_) {
        inter = inter_;
    }

    /**
     * 创建自定义标题栏
     *
     * @param root 默认根视图
     */
    public static View createTitleView(ViewGroup root) {
        return inter != null ? inter.createTitleView(root) : null;
    }

    /**
     * 是否显示闪屏
     */
    public static boolean isSplash() {
        return inter != null ? inter.isSplash() : false;
    }

    /**
     * 手动设置闪屏的图片
     */
    public static void setSplash(ImageView splash) {
        if (inter != null) {
            inter.setSplash(splash);
        }
    }

    /**
     * 创建进度条视图
     */
    public static View createProgressView(ViewGroup root) {
        return inter != null ? inter.createProgressView(root) : null;
    }

    /**
     * 显示页面错误时再次重新加载
     */
    public static View createReloadView(ViewGroup root) {
        return inter != null ? inter.createReloadView(root) : null;
    }

    /**
     * 设置WEB-VIEW 属性
     */
    public static void setWebSettings(WebSettings settings) {
        if (inter != null) {
            inter.setWebSettings(settings);
        }
    }

    /**
     * 页面创建事件
     */
    public static void onPageCreate() {
        if (inter != null) {
            inter.onPageCreate();
        }
    }

    /**
     * 页面开始业务处理事件
     */
    public static void onPageStarted(WebView view, String url) {
        isError = false;
        if (inter != null) {
            inter.onPageStarted(view, url);
        }
    }

    /**
     * 页面加载进度
     */
    public static void onPageProgress(WebView view, int timeout) {
        if (inter != null) {
            inter.onPageProgress(view, timeout);
        }
    }

    /**
     * 页面完成业务处理事件，页面出错后不再回调
     */
    public static void onPageFinished(WebView view, String url) {
        if (inter != null && !isError) {
            inter.onPageFinished(view, url);
        }
    }

    /**
     * 页面超时事件
     */
    public static void onPageTimeout(WebView view, String url) {
        isError = true;
        if (inter != null) {
            inter.onPageTimeout(view, url);
        }
    }

    /**
     * 页面错误事件
     */
    public static void onPageError(WebView view, int errorCode, String description, String failingUrl) {
        isError = true;
        if (inter != null) {
            inter.onPageError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 后退按钮触发事件，是否回退到历史记录上一页
     */
    public static boolean isBackHistory() {
        // With no interface registered, the back key steps back through the page history by
        // default.
        return inter != null ? inter.isBackHistory() : true;
    }

    /**
     * 请求超时延时（毫秒）
     */
    public static long getTimeoutDelay() {
        // 1000 ms times 30 gives 30000 ms, or 30 seconds.
        return 1000 * 30;
    }

    /**
     * 开启超时线程
     */
    public static void startTimeoutTimer(final Activity activity, final Runnable runnable) {
        timeroutTimer = new Timer();
        // Only the previous task is cancelled here; a new Timer is created on every call.
        if (timeroutTask != null) {
            timeroutTask.cancel();
        }
        timeroutTask = new TimerTask() {
            public void run() {
                // Runs on the Timer's background thread; cancelling the timer lets its thread end
                // after this single run.
                timeroutTimer.cancel();
                timeroutTimer.purge();
                // The Runnable is posted to the UI thread so it can safely touch views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                });
            }
        };
        timeroutTimer.schedule(timeroutTask, getTimeoutDelay());
    }

    /**
     * 取消超时计算的定时器
     */
    public static void cancelTimeoutTimer() {
        // Cancelling the timer also drops its pending task; nulling the field makes a second
        // cancel call do nothing.
        if (timeroutTimer != null) {
            timeroutTimer.cancel();
        }
        timeroutTimer = null;
    }
}
