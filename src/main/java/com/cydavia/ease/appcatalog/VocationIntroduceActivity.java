/*
 * Shows a web page in a JavaScript-enabled WebView. The address is taken from the "vocation" entry
 * of the app.conf configuration read by ConfigReader. The back control finishes the activity.
 */
package com.cydavia.ease.appcatalog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydavia.ease.appcatalog.utils.LogUtil;
import com.talsaria.xgx.browser.R;

import java.util.Map;

import unnamed.ConfigReader;

// 职业信息WebView界面, 地址配置在conf里
@SuppressLint("SetJavaScriptEnabled")
public class VocationIntroduceActivity extends BaseActivity implements View.OnClickListener 
{
    private final String logTag = VocationIntroduceActivity.class.getSimpleName();

    private WebView webView;
    
    private View backButton;
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
        case R.id.vocation_webview_back:
            finish();
            break;
        default:
            break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.vocation_webview);
        super.onCreate(savedInstanceState);

        // If the config map is null or lacks the "vocation" key, h5url stays null and that value
        // is what gets passed to loadUrl.
        Map<String, String> configMap = ConfigReader.readConfig(getApplicationContext(), "app.conf");
        String h5url = null;
        if(configMap != null)
            h5url = configMap.get("vocation");

        backButton = findViewById(R.id.vocation_webview_back);
        backButton.setOnClickListener(this);
        
         webView = (WebView) findViewById(R.id.vocation_web);
         webView.getSettings().setJavaScriptEnabled(true);
         webView.getSettings().setSupportZoom(false);
         
         // 使用普通缓存模式
         webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);

         // Returning false keeps link navigation inside this WebView, and the handler also calls
         // loadUrl on the clicked address.
         webView.setWebViewClient(new WebViewClient() {
             @Override
             public void onPageFinished(WebView view, String url) {
             }
             @Override
             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 view.loadUrl(url);
                 return false;
             }
         });

         // Any exception thrown by loadUrl is logged, and the activity stays open with an empty
         // page.
         try {
             webView.loadUrl(h5url);
         }catch(Exception e) {
             Log.e(logTag, Log.getStackTraceString(e));
         }
         
    }
    
    @Override
    public void onDestroy() {
        LogUtil.verbose("CipherStorage", "MAM Cordova destroy");
        super.onDestroy();
    }

}
