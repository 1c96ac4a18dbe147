/*
 * Customer service screen. It builds the page URL from the intent extras and shows the page under
 * a header in a CustomWebView. The page drives speech recording through the hciCloud JavaScript
 * object, and HciRecorder reports back through handler, which turns each message into a call to a
 * page function. Setup runs HciCloudHelper.init, then the recorder, then loads the page; onDestroy
 * releases the recorder and then the helper.
 */
package talsaria.com.hcicloud;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talsaria.com.hcicloud.wedget.CustomWebView;

import unnamed.HciCloudHelper;
import unnamed.HciRecorder;
import unnamed.Logger;

/**
 * 智能客服：客服页面 + 灵云语音识别（页面通过 hciCloud 调用录音，结果回传页面）
 */
public class HciCloudActivity extends Activity implements CustomWebView.PageCallback, CustomWebView.StatusCallback {
    private final String logTag = "HciCloudActivity";

    CustomWebView webView;
    TextView titleText;
    ImageView backButton;
    private String pageUrl;
    private HciRecorder hciRecorder;

    /** 100 识别结果，101 音量，102 无识别结果 */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created as a field on the main thread, so these page calls run there,
            // where WebView calls belong.
            switch (msg.what) {
                case 100:
                    // Single quotes are escaped so the text stays inside the quoted JS string:
                    // it's becomes it\'s.
                    callJs("onVoiceResult('" + String.valueOf(msg.obj).replace("'", "\\'") + "')");
                    break;
                case 101:
                    callJs("onVoiceVolume(" + msg.arg1 + ")");
                    break;
                case 102:
                    callJs("onVoiceNone()");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Appends workNum, channel and orign as query parameters to the "url" extra; the host of
        // pageUrl also decides which links leave this screen.
        pageUrl = Uri.parse(intent.getStringExtra("url")).buildUpon()
                .appendQueryParameter("workNum", intent.getStringExtra("workNum"))
                .appendQueryParameter("channel", intent.getStringExtra("channel"))
                .appendQueryParameter("orign", intent.getStringExtra("orign"))
                .build().toString();
        initViews();

        HciCloudHelper.init(this);
        hciRecorder = HciRecorder.getInstance(this);
        // The recorder posts its results to handler, so it is set up with that handler before the
        // page can call startRecord.
        hciRecorder.init(handler);

        webView.loadUrl(pageUrl);
    }

    private void initViews() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout headLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(ResourceUtil.getResourceId(getApplication(), "layout", "znkf_head"), null);
        titleText = (TextView) headLayout.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "txt_tittle"));
        backButton = (ImageView) headLayout.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "btn_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = new CustomWebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.setPageCallback(this);
        webView.setStatusCallback(this);
        // Exposes this activity's @JavascriptInterface methods to page scripts as window.hciCloud.
        webView.addJavascriptInterface(this, "hciCloud");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 客服页以外的链接在新页面打开
                if (Uri.parse(url).getHost() != null
                        && !Uri.parse(url).getHost().equals(Uri.parse(pageUrl).getHost())) {
                    // A link on another host opens in HciCloudOtherActivity with the URL and the
                    // current header title. A link without a host, or on the page's own host,
                    // returns false and loads here.
                    Intent other = new Intent(HciCloudActivity.this, HciCloudOtherActivity.class);
                    other.putExtra("otherUrl", url);
                    other.putExtra("tittleName", titleText.getText().toString());
                    startActivity(other);
                    return true;
                }
                return false;
            }
        });
        container.addView(headLayout);
        container.addView(webView);
        setContentView(container);
    }

    private void callJs(final String js) {
        // Runs the script in the current page through a javascript: URL.
        webView.loadUrl("javascript:" + js);
    }

    /**
     * WebView calls these from its own background thread, not from the main thread.
     */
    @JavascriptInterface
    public void startRecord() {
        Logger.getInstance().log(logTag, "startRecord");
        hciRecorder.start();
    }

    @JavascriptInterface
    public void stopRecord() {
        hciRecorder.stop();
    }

    @JavascriptInterface
    public void cancelRecord() {
        hciRecorder.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history and closes the screen only when there is no
        // history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from CustomWebView's chrome client whenever the page reports its title.
     */
    @Override
    public void onPageTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void onStatusChanged(Boolean show) {
    }

    @Override
    protected void onDestroy() {
        hciRecorder.release();
        HciCloudHelper.release();
        super.onDestroy();
    }
}
