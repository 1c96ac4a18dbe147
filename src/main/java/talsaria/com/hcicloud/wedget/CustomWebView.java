/*
 * WebView with JavaScript, DOM storage and UTF-8 default text set up in each constructor. It
 * forwards page titles to PageCallback and load start and finish to StatusCallback. Both callbacks
 * are optional and checked on every event, so they can be set after construction.
 */
package talsaria.com.hcicloud.wedget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 智能客服页面的WebView：页面标题和加载状态回调给所在的Activity
 */
public class CustomWebView extends WebView {

    /** 页面标题 */
    public interface PageCallback {
        void onPageTitle(String title);
    }

    /** 加载状态：true 开始加载，false 加载完成 */
    public interface StatusCallback {
        void onStatusChanged(Boolean show);
    }

    private PageCallback pageCallback;
    private StatusCallback statusCallback;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run this, so an instance inflated from XML is configured the same as one
     * built in code.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (pageCallback != null) {
                    pageCallback.onPageTitle(title);
                }
            }
        });
        // A later setWebViewClient call replaces this client, and the status callbacks go with it.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (statusCallback != null) {
                    statusCallback.onStatusChanged(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (statusCallback != null) {
                    statusCallback.onStatusChanged(false);
                }
            }
        });
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public void setStatusCallback(StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }
}
