/*
 * A Cordova plugin that, on initialise, adds title, progress and reload views from
 * LibCordovaHandler around the WebView in its parent, applies the handler's WebView settings and
 * routes page progress to it. Page events arriving through onMessage drive a load timeout:
 * onPageStarted starts a timer whose expiry reports a timeout, while onPageFinished and
 * onReceivedError cancel it before reporting.
 */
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
 * 把 Cordova 页面的视图与事件交给 LibCordovaHandler
 * (config.xml: feature "LibCordova", param onload=true, 在 CordovaActivity.init() 建好视图后启动)
 */
public class LibCordovaPlugin extends CordovaPlugin {
    private static final String TITLE_TAG = "LibCordovaTitle";

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        ViewGroup root = (ViewGroup) webView.getParent();
        /* ---------- 每次 loadUrl 插件都会重建, 视图只加一次 ---------- */
        if (root == null || root.findViewWithTag(TITLE_TAG) != null) {
            return;
        }
        View title = LibCordovaHandler.createTitleView(root);
        if (title != null) {
            title.setTag(TITLE_TAG);
            root.addView(title, 0);
        }
        View progress = LibCordovaHandler.createProgressView(root);
        if (progress != null) {
            // Inserted at the WebView's current index, so it sits just before the WebView; the
            // title went to index 0 and the reload view goes last.
            root.addView(progress, root.indexOfChild(webView));
        }
        View reload = LibCordovaHandler.createReloadView(root);
        if (reload != null) {
            root.addView(reload);
        }
        LibCordovaHandler.setWebSettings(webView.getSettings());
        // The subclass keeps Cordova's own progress handling and passes each value to the handler
        // after it.
        webView.setWebChromeClient(new CordovaChromeClient(cordova, webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LibCordovaHandler.onPageProgress(view, newProgress);
            }
        });
        LibCordovaHandler.onPageCreate();
    }

    @Override
    public Object onMessage(String id, final Object data) {
        if ("onPageStarted".equals(id)) {
            // The timer starts before the start is reported; its runnable passes the same started
            // URL on to onPageTimeout.
            LibCordovaHandler.startTimeoutTimer(cordova.getActivity(), new Runnable() {
                @Override
                public void run() {
                    LibCordovaHandler.onPageTimeout(webView, (String) data);
                }
            });
            LibCordovaHandler.onPageStarted(webView, (String) data);
        } else if ("onPageFinished".equals(id)) {
            LibCordovaHandler.cancelTimeoutTimer();
            LibCordovaHandler.onPageFinished(webView, (String) data);
        } else if ("onReceivedError".equals(id)) {
            LibCordovaHandler.cancelTimeoutTimer();
            // The error data is a JSONObject; optInt and optString yield 0 or "" for missing keys.
            JSONObject error = (JSONObject) data;
            LibCordovaHandler.onPageError(webView, error.optInt("errorCode"), error.optString("description"), error.optString("url"));
        }
        return null;
    }
}
