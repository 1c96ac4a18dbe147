package belletec.libraries;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

/**
 * 调用 LibCordovaHandler 的钩子（config.xml 中 onload 插件）：在 Cordova 创建视图后加入标题栏、进度条、重新加载视图，
 * 设置 WebSettings，并把页面开始/进度/完成/超时/错误事件转给宿主
 */
public class LibCordovaPlugin extends CordovaPlugin {

    @Override
    public void initialize(final CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // 每次 loadUrl 插件都会重新创建，视图只加一次
        if (webView.getTag() == LibCordovaPlugin.class) {
            return;
        }
        webView.setTag(LibCordovaPlugin.class);
        ViewGroup root = (ViewGroup) webView.getParent();
        if (root != null) {
            int index = 0;
            View title = LibCordovaHandler.createTitleView(root);
            if (title != null) {
                root.addView(title, index++);
            }
            View progress = LibCordovaHandler.createProgressView(root);
            if (progress != null) {
                root.addView(progress, index);
            }
            View reload = LibCordovaHandler.createReloadView(root);
            if (reload != null) {
                root.addView(reload);
            }
        }
        webView.setWebChromeClient(new CordovaChromeClient(cordova, webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LibCordovaHandler.onPageProgress(view, newProgress);
            }
        });
        LibCordovaHandler.setWebSettings(webView.getSettings());
        LibCordovaHandler.onPageCreate();
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageStarted".equals(id)) {
            final String url = (String) data;
            LibCordovaHandler.startTimeoutTimer(cordova.getActivity(), new Runnable() {
                @Override
                public void run() {
                    LibCordovaHandler.onPageTimeout(webView, url);
                }
            });
            LibCordovaHandler.onPageStarted(webView, url);
        } else if ("onPageFinished".equals(id)) {
            LibCordovaHandler.cancelTimeoutTimer();
            LibCordovaHandler.onPageFinished(webView, (String) data);
        } else if ("onReceivedError".equals(id)) {
            LibCordovaHandler.cancelTimeoutTimer();
            JSONObject d = (JSONObject) data;
            LibCordovaHandler.onPageError(webView, d.optInt("errorCode"), d.optString("description"), d.optString("url"));
        }
        return null;
    }
}
