package belletec.libraries;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * 类Cordova对外回调接口
 */
public interface LibCordovaInterface {
    /**
     * 创建自定义标题栏
     *
     * @param root 默认根视图
     */
    View createTitleView(ViewGroup root);

    /**
     * 是否显示闪屏
     */
    boolean isSplash();

    /**
     * 设置闪屏整体属性
     */
    void setSplash(ImageView splash);

    /**
     * 创建进度条视图
     */
    View createProgressView(ViewGroup root);

    /**
     * 显示页面错误时再次重新加载
     */
    View createReloadView(ViewGroup root);

    /**
     * 设置WEB-VIEW 属性
     */
    void setWebSettings(WebSettings settings);

    /**
     * 页面创建事件
     */
    void onPageCreate();

    /**
     * 页面开始业务处理事件
     */
    void onPageStarted(WebView view, String url);

    /**
     * 页面加载进度
     */
    void onPageProgress(WebView view, int timeout);

    /**
     * 页面超时事件
     */
    void onPageTimeout(WebView view, String url);

    /**
     * 页面错误事件
     */
    void onPageError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * 页面完成业务处理事件
     */
    void onPageFinished(WebView view, String url);

    /**
     * 后退按钮触发事件，是否回退到历史记录上一页
     */
    boolean isBackHistory();
}
