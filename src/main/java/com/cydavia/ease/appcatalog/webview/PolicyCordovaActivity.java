/*
 * Shows a web page whose address comes from an AppDescriptor passed as the "policy" intent extra.
 * buildUrl moves the address onto the CDN base when one is configured and adds the session query.
 * The title and alias are fixed to webapp_phone_wdbd, which appears in both alias lists, so the
 * title bar is hidden and setWebSettings turns off caching through configureWebCache. Without a
 * descriptor the activity only shows a toast and loads nothing. The back key, progress bar,
 * JavaScript bridge and resume flags work as in the main web activity, but use the "rmcpPolicy"
 * flag values.
 */
package com.cydavia.ease.appcatalog.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import belletec.frame.log.D;
import belletec.libraries.LibCordovaHandler;
import belletec.libraries.LibCordovaInterface;
import belletec.libraries.baidu.tj.BaiduTJ;
import belletec.libraries.view.WebSeekView;
import belletec.plugins.Plugins;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.cpic.ActivityStack2;
import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.ease.appcatalog.ui.MainActivity;
import com.cydavia.ease.appcatalog.utils.AppAlias;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.talsaria.xgx.browser.R;

import java.io.File;

import org.apache.cordova.CordovaActivity;

import unnamed.LocalData;
import unnamed.ServerConfig;

@SuppressLint("SetJavaScriptEnabled") public class PolicyCordovaActivity extends CordovaActivity
        implements OnClickListener, LibCordovaInterface {

    private View titleBarView;
    private View closeButton;
    private TextView titleView;
    private WebSeekView seekView;
    private String title;
    private String currentAlias;

    /**
     * Aliases that hide the title bar. A hidden bar makes handleBack skip web history and makes
     * isBackHistory return false.
     */
    private AppAlias[] hiddenTitleAliases = new AppAlias[] { AppAlias.webapp_phone_xqsf
            , AppAlias.webapp_phone_bdqs
            , AppAlias.webapp_phone_tkk
            , AppAlias.webapp_phone_hsy,
            AppAlias.weapp_phone_sjrm,
            AppAlias.weapp_phone_bdyds,
            AppAlias.webapp_phone_wdbd,
            AppAlias.webapp_phone_cptj,
            AppAlias.webapp_phone_ydlp};

    /**
     * Aliases for which configureWebCache turns off the app cache and sets LOAD_NO_CACHE.
     */
    private AppAlias[] noCacheAliases = new AppAlias[] { AppAlias.webapp_phone_bdqs
            , AppAlias.webapp_phone_wdbd
            , AppAlias.webapp_phone_xqsf
            , AppAlias.webapp_phone_tkk
            , AppAlias.webapp_phone_hsy
    };


    private final String TAG = PolicyCordovaActivity.class.getSimpleName();
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        AppConfig.init(this);
        initScreen();
        // Registered as the LibCordovaInterface before super.init builds the Cordova view.
        LibCordovaHandler.setLibCordovaInterface(this);
        Logger.log("page","PolicyCordovaActivity onCreate");
        // The title text starts as the alias name and is replaced by the document title in
        // onPageFinished.
        title = AppAlias.webapp_phone_wdbd.toString();
        currentAlias = AppAlias.webapp_phone_wdbd.toString();//当前页面有选择的选项卡
        Logger.log("page","titleString = " + title);
        super.onCreate(savedInstanceState);
        super.init();
        AppCatalog appCatalog = ((AppCatalog) getApplication());
        ActivityStack2 cpicManager = appCatalog.getCpicManager();
        // showCpicPage later pops this instance from the same stack.
        cpicManager.pushActivity(this);
        titleBarView = findViewById(R.id.titleBar);
        closeButton = findViewById(R.id.close);
        titleView = (TextView) findViewById(talsaria.com.hcicloud.R.id.title);
        seekView = (WebSeekView) findViewById(R.id.seek);
        Intent getIntent = getIntent();
        // When the extra is missing, only the toast runs: no page loads and the close button gets
        // no listener.
        AppDescriptor appDescriptor = (AppDescriptor) getIntent.getSerializableExtra("policy");
        if(appDescriptor!=null){
            Logger.log("page","policy != null");
            String url = buildUrl(appDescriptor);
            D.e(TAG,url);
            Logger.e(TAG,url);
            updateTitleBar(currentAlias, title);
            closeButton.setOnClickListener(this);
            seekView.setColor(0xFF00FF00);
            this.loadUrl(url);
            appView.getSettings().setJavaScriptEnabled(true);
            appView.addJavascriptInterface(new PolicyJsInterface(), "contact");
        }else{
            Toast.makeText(getApplicationContext(),R.string.page_my_policy,Toast.LENGTH_SHORT).show();
        }

     }


    private String buildUrl(AppDescriptor appDescriptor){
        String url = null;
        String path = appDescriptor.getUri();
        String tooken = LocalData.getSessionToken(getApplicationContext());
        String random = LocalData.getLoginString(getApplicationContext(), "sessionRandom");
        String empno = LocalData.getLoginString(getApplicationContext(), "loginName");
        if (ServerConfig.getCdnUrl() != null && !"".equals(ServerConfig.getCdnUrl())) {
            if (ServerConfig.getCdnUrl().startsWith("https")) {
                url = "http://" + ServerConfig.getCdnUrl().substring("https://".length()) + appDescriptor.getUri().substring(ServerConfig.getServerUrl().length());
            } else if (ServerConfig.getCdnUrl().startsWith("http")) {
                url = ServerConfig.getCdnUrl() + appDescriptor.getUri().substring(ServerConfig.getServerUrl().length());
            }
        } else {
            url = path;
        }
        // The session values are concatenated without encoding, and a missing value appears as the
        // text "null".
        url = url
                + "?sessionToken=" + tooken
                + "&sessionRandom=" + random
                + "&empNo=" + empno
                + "&sn=" + DeviceInfo2.getDeviceId(getApplicationContext());
        Logger.log(TAG,"url = " + url);
        return url;
    }

    /**
     * Posted to the UI thread. The alias picks the bar's visibility, and the title text is set in
     * both branches.
     */
    public void updateTitleBar(final String alias, final String titleString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAliasIn(hiddenTitleAliases, alias)) {
                    titleBarView.setVisibility(View.GONE);
                } else {
                    titleBarView.setVisibility(View.VISIBLE);
                }
                titleView.setText(titleString);
            }
        });
    }

    @Override
    protected void onPause() {
        Logger.log("page","PolicyCordovaActivity onPause");
        super.onPause();
        BaiduTJ.onPause(this);
    }

    @Override
    protected void onResume() {
        // MainActivity.rmcpAction is consumed on a match: "rmcpPolicyRefresh" reloads the page,
        // "rmcpPolicy" is only cleared, and other values stay set.
        System.gc();
        Logger.log("page","PolicyCordovaActivity onResume");
        super.onResume();
        BaiduTJ.onResume(this);
        if(MainActivity.rmcpAction ==null){
            Logger.log(TAG,"rmcpTAG");
        }else if("rmcpPolicyRefresh".equals(MainActivity.rmcpAction)){
            MainActivity.rmcpAction = null;
            appView.reload();
            Logger.log(TAG,"rmcpPolicyRefresh");
        }else if("rmcpPolicy".equals(MainActivity.rmcpAction)){
            MainActivity.rmcpAction = null;
            Logger.log(TAG,"rmcpPolicy");
        }
    }


    //退出程序   帐号注销
    private long lastBackPressTime = 0;
    /**
     * Back key: a press within 2000 ms of the last recorded one clears AppConfig, pops the stack,
     * finishes and exits the process; otherwise it records the time and shows the toast. The
     * method returns false in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次注销用户", Toast.LENGTH_SHORT).show();
            } else {
                AppConfig.clearOnExit(this);
                ((AppCatalog) getApplication()).getCpicManager().popUntil((Class) null);
                finish();
                System.exit(0);
            }
            return false;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                handleBack();
                break;
        }
    }

    private void initScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Rerun on configuration change so Plugins gets the rotated width and height.
        Plugins.initScreen(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forces portrait first. Because webapp_phone_wdbd hides the bar, the close button pops the
     * activity rather than stepping back in history.
     */
    @SuppressWarnings("deprecation")
    private void handleBack() {
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (titleBarView.getVisibility() == View.VISIBLE) {
            if (appView.canGoBack()) {//有返回开才执行goBack方法
                appView.goBack();
            } else {
                showCpicPage();
            }
        } else {
            showCpicPage();
        }
    }

    /**
     * A null alias is never a match; otherwise the scan stops at the first element whose is()
     * accepts it.
     */
    private boolean isAliasIn(AppAlias[] aliases, String alias) {
        if (alias != null) {
            for (int i = 0; i < aliases.length; i++) {
                if (aliases[i].is(alias)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Leaves this page through the CPIC manager on the UI thread
     */
    @SuppressWarnings("deprecation") public void showCpicPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityStack2.getInstance().popActivity(PolicyCordovaActivity.this);
            }
        });
    }

    @Override
    public View createTitleView(ViewGroup container) {
        // Inflated unattached; the caller adds it to the container.
        return LayoutInflater.from(this).inflate(R.layout.mam_cordova_title, container, false);
    }

    @Override
    public View createProgressView(ViewGroup container) {
        return null;
    }
    public boolean isSplash(){
        return false;
    }
    public void setSplash(ImageView imageView){

    }
    @Override
    public View createReloadView(ViewGroup container) {
        return null;
    }

    @Override
    public void onPageCreate() {

    }

    /**
     * 自定义webview的设置
     */
    @Override
    public void setWebSettings(WebSettings settings) {
        // The page is fitted to the screen width with zoom off. Cache settings come from
        // configureWebCache, and DOM storage and the database are enabled directly on the passed
        // settings.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        configureWebCache(currentAlias);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
    }

    /**
     * Posted to the UI thread and applied to appView's own settings, not to the object passed into
     * setWebSettings. Listed aliases get the app cache disabled and LOAD_NO_CACHE; all others get
     * the app cache and LOAD_DEFAULT. The path and the 104,857,600-byte size limit are set in both
     * cases.
     */
    public void configureWebCache(final String alias) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebSettings s = appView.getSettings();
                s.setAppCachePath(getApplicationContext().getDir("cache", MODE_PRIVATE).getPath() + File.separator + "AppCache");
                s.setAppCacheMaxSize(1024 * 1024 * 100);//100M
                if (isAliasIn(noCacheAliases, alias)) {
                    s.setAppCacheEnabled(false);
                    s.setCacheMode(WebSettings.LOAD_NO_CACHE);
                } else {
                    s.setAppCacheEnabled(true);
                    s.setCacheMode(WebSettings.LOAD_DEFAULT);
                }
            }
        });
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
        Logger.e("page", "url = " + url);
        // The bar is reset and shown at the start of each navigation.
        seekView.reset();
        seekView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageProgress(WebView webView, int progress) {
        seekView.progress(progress);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Logger.e("page", "url = " + url);
        // The document title overwrites the fixed alias title.
        titleView.setText(webView.getTitle());
        seekView.setVisibility(View.GONE);
        seekView.reset();
    }

    @Override
    public void onPageTimeout(WebView webView, String url) {
    }

    @Override
    public void onPageError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public boolean isBackHistory() {
        // Shares its rule with handleBack: history counts only while the title bar is visible.
        return titleBarView.getVisibility()==View.VISIBLE;
    }

    /**
     * Exposed as "contact"; pages can call only getOS(), which returns "android".
     */
    public class PolicyJsInterface {
        public PolicyJsInterface() {
        }

        @JavascriptInterface
        public String getOS() {
            return "android";
        }

    }

}
