/*
 * Hosts a Cordova web page inside a native shell. onCreate builds an address from the CDN or
 * server base, the intent's "url" path and stored session values, loads it, and exposes a
 * JavaScript bridge named "contact". The LibCordovaInterface callbacks drive a title bar and a
 * WebSeekView progress bar as pages start, progress and finish. The close button and the back key
 * take separate paths: the button either steps back through web history or pops this activity from
 * the app's activity stack, while two back presses within two seconds clear AppConfig and end the
 * process. On the first launch recorded in Plugins.systemSP, it requests one location fix and
 * offers to store the reported city.
 */
package com.cydavia.ease.appcatalog.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.Window;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.cpic.ActivityStack2;
import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.ease.appcatalog.ui.MainActivity;
import com.cydavia.ease.appcatalog.utils.AppAlias;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.talsaria.xgx.browser.R;

import java.io.File;

import org.apache.cordova.CordovaActivity;

import unnamed.ActivityObserver;
import unnamed.LocationCallback;
import unnamed.LocalData;
import unnamed.ServerConfig;


/**
 * LibCordovaHandler routes page callbacks and view hooks here through LibCordovaInterface; the
 * ActivityObserver role is what gives this class onLocationChanged.
 */
@SuppressLint("SetJavaScriptEnabled") public class MainCordovaActivity extends CordovaActivity
        implements OnClickListener, LibCordovaInterface, ActivityObserver {

    private View titleBarView;
    private View closeButton;
    private TextView titleView;
    private WebSeekView seekView;
    private String title;
    private String currentAlias;
    private Context context;



    /**
     * Pages whose alias is listed here get a hidden title bar, and a hidden bar also makes
     * handleBack skip web history and makes isBackHistory return false.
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




    private AppAlias[] noCacheAliases = new AppAlias[] { AppAlias.webapp_phone_bdqs
            , AppAlias.webapp_phone_wdbd
            , AppAlias.webapp_phone_xqsf
            , AppAlias.webapp_phone_tkk
            , AppAlias.webapp_phone_hsy
    };


    private final String TAG = MainCordovaActivity.class.getSimpleName();
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // Config and screen metrics are set up before super.onCreate and super.init build the
        // Cordova view.
        AppConfig.init(this);
        initScreen();
        // Registered as the LibCordovaInterface before super.init runs.
        LibCordovaHandler.setLibCordovaInterface(this);
        context = this;
        Logger.e("page","MainCordovaActivity onCreate");
        Intent getIntent = getIntent();
        title = getIntent.getStringExtra("title");
        // weapp_phone_sjrm is in hiddenTitleAliases, so updateTitleBar below hides the title bar
        // and the close path always ends in showCpicPage.
        currentAlias = AppAlias.weapp_phone_sjrm.toString();//当前页面有选择的选项卡
        super.onCreate(savedInstanceState);
        // appView and the title views are looked up only after super.init.
        super.init();
        AppCatalog appCatalog = ((AppCatalog) getApplication());
        ActivityStack2 cpicManager = appCatalog.getCpicManager();
        // Pushed onto the application's activity stack; showCpicPage later pops this same
        // instance.
        cpicManager.pushActivity(this);
        /** 初始化title状态条**/
        titleBarView = findViewById(R.id.titleBar);
        closeButton = findViewById(R.id.close);
        // The title id is taken from a different package's R class than the other views.
        titleView = (TextView) findViewById(talsaria.com.hcicloud.R.id.title);
        seekView = (WebSeekView) findViewById(R.id.seek);
        String url = buildUrl();
        D.e(TAG,"============================");
        // launchUrl is only logged; the page actually loaded is the one built by buildUrl.
        String launchUrl = this.launchUrl;
        Logger.e(TAG,launchUrl);
        Logger.e(TAG,url);
        updateTitleBar(currentAlias, title);
        closeButton.setOnClickListener(this);
        // ARGB value: fully opaque, pure green.
        seekView.setColor(0xFF00FF00);
        this.loadUrl(url);
        appView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach MainJsInterface through the global name "contact".
        appView.addJavascriptInterface(new MainJsInterface(), "contact");
        // The flag defaults to true and is then written as false with a synchronous commit, so the
        // location request runs only while the stored flag is absent or true.
        if(Plugins.systemSP.getBoolean("isFirst",true)){
            Plugins.systemSP.edit().putBoolean("isFirst",false).commit();
            // Requests a single high-accuracy fix that includes an address. LocationCallback is
            // given this activity, and as an ActivityObserver this activity implements
            // onLocationChanged.
            AMapLocationClient  locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(new LocationCallback(MainCordovaActivity.this));
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setOnceLocation(true);
            option.setWifiActiveScan(true);
            option.setMockEnable(false);
            option.setInterval(2000);
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        }

     }


    private String buildUrl(){
        String url = null;
        String tooken = LocalData.getSessionToken(getApplicationContext());
        String random = LocalData.getLoginString(getApplicationContext(), "sessionRandom");
        String empno = LocalData.getLoginString(getApplicationContext(), "loginName");

        // The intent's path is appended verbatim. If the extra is absent, string concatenation
        // appends the text "null".
        String path = getIntent().getStringExtra("url");

        if (ServerConfig.getCdnUrl() != null && !"".equals(ServerConfig.getCdnUrl())) {
            if (ServerConfig.getCdnUrl().startsWith("https")) {
                url = "http://" + ServerConfig.getCdnUrl().substring("https://".length()) + path;
            } else if (ServerConfig.getCdnUrl().startsWith("http")) {
                url = ServerConfig.getCdnUrl() + path;
            } else {
                url = "http://" + ServerConfig.getCdnUrl() + path;
            }
        } else {
            url = "http://" + ServerConfig.getServerUrl() + path;
        }

        // Values are concatenated without encoding, and a missing stored value appears as the text
        // "null".
        url = url
                + "?sessionToken=" + tooken
                + "&sessionRandom=" + random
                + "&empNo=" + empno
                + "&sn=" + DeviceInfo2.getDeviceId(getApplicationContext());

        return url;
    }

    /**
     * The work is posted with runOnUiThread, so callers on any thread can use this method. The
     * alias only decides visibility; the title text is set in both branches.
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
        Logger.e(TAG,"MainCordovaActivity onPause");
        super.onPause();
        BaiduTJ.onPause(this);
    }

    @Override
    protected void onResume() {
        // MainActivity.rmcpAction is a one-shot static request. Matching values are cleared so a
        // later resume does not act on them again: "rmcpMainRefresh" reloads the page, "rmcpMain"
        // is only cleared, and any other value is left untouched.
        System.gc();
        Logger.e(TAG,"MainCordovaActivity onResume");
        super.onResume();
        BaiduTJ.onResume(this);
        if(MainActivity.rmcpAction ==null){
            Logger.e(TAG,"rmcpTAG");
        }else if("rmcpMainRefresh".equals(MainActivity.rmcpAction)){
            MainActivity.rmcpAction = null;
            Logger.e(TAG,"rmcpMainRefresh");
            appView.reload();
        }else if("rmcpMain".equals(MainActivity.rmcpAction)){
            MainActivity.rmcpAction = null;
            Logger.e(TAG,"rmcpMain");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener.
        switch (v.getId()) {
            case R.id.close:
                handleBack();
                break;
        }
    }

    /**
     * Passes the current display size in pixels to Plugins. It runs again on each configuration
     * change, so a rotation swaps the width and height values Plugins receives.
     */
    private void initScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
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
     * Portrait orientation is forced first. With a visible title bar, the close button walks back
     * through web history and pops the activity only when there is none left. With a hidden bar it
     * always pops.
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
     * A null alias is never a match. Otherwise the list is scanned in order and the scan stops at
     * the first element whose is() accepts the alias.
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
                ActivityStack2.getInstance().popActivity(MainCordovaActivity.this);
            }
        });
    }

    //退出程序   帐号注销
    private long lastBackPressTime = 0;
    /**
     * Back key only. lastBackPressTime starts at 0, so the first press always shows the toast. If
     * a press comes more than 2000 ms after the last recorded one, only the toast is shown and the
     * time is recorded. If it comes within 2000 ms, app config is cleared, the stack is popped,
     * and the process exits. For example, presses at 10000 and 11500 exit (1500 ≤ 2000), while
     * 10000 then 12600 just show the toast again. The method returns false both for Back and for
     * every other key.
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
    public View createTitleView(ViewGroup container) {
        // Inflated without attaching (attachToRoot false), so the caller adds the returned view to
        // the container.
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
        // A wide viewport plus overview mode fits the page to the screen width, and both zoom
        // controls and zoom itself are off.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);

        {
            Logger.e("page", "add cache");
//             设置缓存路径
            settings.setAppCachePath(getApplicationContext().getDir("cache", MODE_PRIVATE).getPath() + File.separator + "AppCache");
//             缓存大小
            settings.setAppCacheMaxSize(1024 * 1024 * 100);//100M
//             开启Application Caches功能
            settings.setAppCacheEnabled(true);
//             缓存模式
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
//             开启 DOM storage 功能
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
        }

    }

    @Override
    public void onPageStarted(WebView webView, String url) {
        // The bar is reset and shown for each navigation, including history steps and reloads.
        seekView.reset();
        seekView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageProgress(WebView webView, int progress) {
        seekView.progress(progress);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The document title replaces the intent title set in onCreate once each page finishes.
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
        // This uses the same rule as handleBack: web history counts only while the title bar is
        // visible.
        return titleBarView.getVisibility()== View.VISIBLE;
    }

    public class MainJsInterface {
        public MainJsInterface() {
        }

        @JavascriptInterface
        public String getOS() {
            return "android";
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored. A null or empty city still opens the dialog, and its confirm
        // button then handles that case.
        if(null!=aMapLocation){
            String city = aMapLocation.getCity();
            showGpsCityDialog(city);
        }
    }

    private void showOneButtonDialog(){
        // show() comes before setContentView so the dialog window exists when its content is
        // replaced.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_one_buton_layout);
        View dialogsure = window.findViewById(R.id.dialog_sure);
        dialogsure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirm with a null or empty city opens the one-button dialog. Otherwise the city is
     * committed to systemSP under "gps_city". Both confirm and cancel dismiss this dialog.
     */
    private void showGpsCityDialog(final String city){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.open_gps_dialog_layout);
        TextView cityText = (TextView)window.findViewById(R.id.gps_city);
        cityText.setText(city);
        View dialogsure = window.findViewById(R.id.dialog_sure);
        dialogsure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null==city||"".equals(city)){
                    showOneButtonDialog();
                }else{
                    Plugins.systemSP.edit().putString("gps_city", city).commit();
                }
                dialog.dismiss();
            }
        });
        View dialogcancel = window.findViewById(R.id.dialog_cancel);
        dialogcancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
