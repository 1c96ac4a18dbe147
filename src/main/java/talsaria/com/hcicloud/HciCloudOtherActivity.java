/*
 * Shows one web page inside a full-screen activity, with a header row above it. onCreate reads the
 * target URL and the header title from the launching intent, builds the layout, then configures
 * and loads the page. The back key steps through the WebView's history before closing the
 * activity, while the header's back button closes it at once. When the page asks for a file, its
 * callback is kept in a field, an image picker is launched, and onActivityResult hands the picked
 * Uri, or an empty array, back to that callback and clears it.
 */
package talsaria.com.hcicloud;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talsaria.com.hcicloud.wedget.CustomWebView;

import unnamed.Logger;

public class HciCloudOtherActivity extends Activity implements CustomWebView.PageCallback, CustomWebView.StatusCallback {
    private WebView webView;
    private LinearLayout container;
    private final String logTag = "HciCloudOtherActivity";

    TextView titleText;
    ImageView backButton;
    /**
     * Tags the picker launched in onShowFileChooser. onActivityResult's parameter shadows this
     * field, which is why it compares against this.requestCode.
     */
    int requestCode = 1;
    ValueCallback<Uri> uploadMessage = null;
    /**
     * Holds the page's pending file-chooser callback between onShowFileChooser and
     * onActivityResult; while it is null, results are ignored.
     */
    ValueCallback<Uri[]> uploadMessageArray = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the "otherUrl" extra is missing, url is null and loadPage skips loadUrl, leaving the
        // WebView blank.
        String url = getIntent().getStringExtra("otherUrl");
        String title = getIntent().getStringExtra("tittleName");
        // Must run before the next lines, because it creates titleText and webView.
        initViews();
        titleText.setText(title);

        loadPage(webView, url);
    }
    private void initViews(){
        webView = new WebView(this);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        ResourceUtil.getResourceId(getApplication(), "layout", "znkf_head");
        // Header resources are resolved by name at runtime through ResourceUtil. The layout's root
        // must be a RelativeLayout holding views with ids txt_tittle and btn_back, or the casts
        // and setOnClickListener below fail.
        RelativeLayout headLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(ResourceUtil.getResourceId(getApplication(),"layout","znkf_head"), null);

        titleText = (TextView) headLayout.findViewById(ResourceUtil.getResourceId(getApplication(),"id","txt_tittle"));
        backButton = (ImageView) headLayout.findViewById(ResourceUtil.getResourceId(getApplication(),"id","btn_back"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header is added first so it sits on top. The WebView's MATCH_PARENT height then
        // fills what is left of the vertical layout.
        container.addView(headLayout);
        container.addView(webView);
        setContentView(container);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return true, so the system's default back handling never runs for this
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!webView.canGoBack()) {
                finish();
                return true;
            }else{
                webView.goBack();
                Log.e("====","==otherActivity cangoBack=="+webView.canGoBack());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    public void loadPage(WebView webView, String pageUrl) {
        // All settings are applied before the clients are set and loadUrl is called, so the first
        // load already uses them.
        WebSettings webSettings = webView.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        webSettings.setSupportZoom(true);// 启用对缩放的支持
        webSettings.setBuiltInZoomControls(true);// 设置支持缩放功能
        webSettings.setUseWideViewPort(true); // 支持宽视口
        webSettings.setLoadWithOverviewMode(true);// 设置自适应屏幕
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR); // 默认缩放模式
        webSettings.setAppCacheEnabled(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // 支持DomStorage
        webSettings.setDomStorageEnabled(true);

        // 设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {

            //设置响应js 的Alert()函数 直接点击确认
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                // Confirms the alert at once, so script waiting on alert() carries on.
                result.confirm();
                return false;
            }
            // android 5.0+的


            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Kept so that onActivityResult can answer the page later. Returning true tells
                // the WebView the result will come through this callback.
                uploadMessageArray = filePathCallback;
                Logger.getInstance().log(logTag, "BBBBBB" + uploadMessageArray);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Limits the picker to images, whatever accept types the page passed in
                // fileChooserParams.
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), requestCode);
                return true;
            }
        });

        // An empty WebViewClient keeps link clicks inside this WebView instead of opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient() {});
        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (null == uploadMessage && null == uploadMessageArray) {
            return;
        }
        if (requestCode != this.requestCode) {
            return;
        }
        if (requestCode == this.requestCode) {
            if (null == uploadMessage && null == uploadMessageArray) {
                return;
            }
            // A cancelled picker gives RESULT_CANCELED, so result is null. For example, if the
            // user backs out, the callback receives an empty array at 168.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if (uploadMessageArray != null) {
                if (null == this.uploadMessageArray) {
                    return;
                }
                Uri result2;
                if (result == null) {
                    result2 = null;
                } else {
                    result2 = result;
                }
                // The callback gets a value in both branches, an empty array when nothing was
                // picked, so the page is not left waiting.
                if (result2 != null) {
                    uploadMessageArray.onReceiveValue(new Uri[]{result2});
                } else {
                    uploadMessageArray.onReceiveValue(new Uri[]{});
                }
                // Cleared after use, so any later result is dropped by the null check near the
                // top.
                uploadMessageArray = null;
            } else {
                if (null == uploadMessage)
                    return;
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

    }
    /**
     * Status and title notifications from CustomWebView are accepted but ignored.
     */
    @Override
    public void onStatusChanged(Boolean show) {

    }

    @Override
    public void onPageTitle(String title) {

    }
}
