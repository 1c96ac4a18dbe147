/*
 * Application class that sets up shared services once per process in onCreate. It keeps the
 * application context in a static field, loads configuration, initialises Lib and Plugins, and
 * loads the SQLCipher native libraries. It then installs a crash handler and starts the speech,
 * analytics and encryption SDKs. The config keys env, iflytek, ty_server_url and ty_configure_url
 * from AppUtils.getConfig drive the environment and SDK setup. Uncaught exceptions are logged,
 * written to a crash file and end the process after a short toast.
 */
package com.cydavia.ease.appcatalog.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import belletec.frame.helper.ApplicationCrashHelper;
import belletec.frame.log.D;
import belletec.frame.util.LoggerUtil;
import belletec.frame.util.StringUtils;
import belletec.libraries.Lib;
import belletec.plugins.Plugins;
import belletec.plugins.m.cordova.connection.MConnection;

import cn.org.bjca.ec.core.sdk.lib.user.EncryptSDK;

import com.cydavia.ease.appcatalog.utils.AppUtils;
import com.cydavia.ease.appcatalog.utils.FileLogger;
import com.iflytek.cloud.SpeechUtility;
import com.talsaria.xgx.browser.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppCatalogFacade;

public class AppCatalog extends MultiDexApplication {
    /**
     * Static so that code without its own Context can reach the application context; it is null
     * until onCreate runs.
     */
    public static Context appContext = null;
    private final String tag = AppCatalog.class.getSimpleName();

    public boolean debugEnabled = false;

    // 神策分析的DebugMode属性
    private final SensorsDataAPI.DebugMode sensorsDebugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;

    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        LoggerUtil.LocalLogi(tag, "Application onCreate!");

        // Read before AppCatalogFacade.loadConfig and AppUtils.initConfig run, and used later for
        // the env value.
        Map<String, String> map = AppUtils.getConfig();

        AppCatalogFacade.loadConfig(appContext);
        AppCatalogFacade.getInstance().clearCache();

        AppUtils.initConfig(appContext);

        // Plugins.initApplication runs before the environment, shared preferences and paths are
        // set on Plugins.
        Lib.initApplication(appContext, "com.cydavia.ease.appcatalog.ui.SplashActivity");
        Plugins.initApplication(appContext);
        Plugins.initEnvironment(map.get("env"));//配置环境
        Plugins.initSharedPreferences(PreferenceManager.getDefaultSharedPreferences(appContext));
        Plugins.initPath(appContext);

        // SQLCipher needs its native libraries loaded before any encrypted database is opened.
        SQLiteDatabase.loadLibs(appContext);

        MConnection.isLogFile = true;
        initCrashHandler();
        initSpeech();
        initSensorsData();
        initEncryption();
        
    }

    /**
     * 初始化神策数据分析
     */
    private void initSensorsData() {
        String server_url = (String)AppUtils.getConfig().get("ty_server_url");
        String configure_url = (String)AppUtils.getConfig().get("ty_configure_url");
        // Missing URLs become empty strings, so the SDK is never given null for either URL.
        if(StringUtils.isEmpty(server_url)) {
            server_url="";
        }
        if(StringUtils.isEmpty(configure_url)) {
            configure_url="";
        }
        if ("com.talsaria.xgx.browser".equals(getPackageName())) {
            SensorsDataAPI.sharedInstance(appContext, server_url, configure_url, sensorsDebugMode);
        } else {
            SensorsDataAPI.sharedInstance(appContext, server_url, configure_url, sensorsDebugMode);
        }

        // SDK 管理 App 全局事件属性新增属性
        JSONObject properties = new JSONObject();
        try {
            // Registered as super properties, these two values are added to every event the SDK
            // records from then on.
            properties.put("platformType", "Android");
            properties.put("product", "mam");
            SensorsDataAPI.sharedInstance(this).registerSuperProperties(properties);
        } catch (JSONException e) {
            LoggerUtil.LocalLoge(tag, Log.getStackTraceString(e));
        }

        // 开启自动采集功能
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        SensorsDataAPI.sharedInstance(this).enableAutoTrack(eventTypeList);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run before classes from secondary dex files are loaded, which is
        // why it sits in attachBaseContext.
        MultiDex.install(this);
    }

    private void initCrashHandler() {
        ApplicationCrashHelper.OnUncaughtException onUncaughtException =
                new ApplicationCrashHelper.OnUncaughtException() {
                    @Override
                    public void onUncaughtException(String... args) {
                        D.e("belletec", "================= error =================");

                        LoggerUtil.LocalLoge("belletec", "================= error =================");
                        StringBuilder sb = new StringBuilder();
                        // Each argument is logged separately and joined with newlines, so
                        // arguments A and B give A, newline, B, newline in the crash file.
                        for (String e : args) {
                            D.e("belletec", e);

                            LoggerUtil.LocalLoge("belletec", e);
                            sb.append(e);
                            sb.append("\n");
                        }
                        // 记录日志
                        FileLogger.logInfo("crash", sb.toString());

                        Toast.makeText(appContext, getString(R.string.app_exception_exit), Toast.LENGTH_SHORT).show();

                        // 延时2秒后强制退出
                        try {
                            // The handler waits 2000 ms, then killProcess and System.exit end the
                            // process.
                            Thread.sleep(2 * 1000);
                        } catch (InterruptedException e) {
                            LoggerUtil.Loge(tag, Log.getStackTraceString(e));
                        }

                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                };

        ApplicationCrashHelper cHelper = ApplicationCrashHelper.instance();
        cHelper.init(getApplicationContext(), onUncaughtException);
        // From this point cHelper receives every uncaught exception in the process and replaces
        // any earlier default handler.
        Thread.setDefaultUncaughtExceptionHandler(cHelper);
    }

    private void initSpeech() {
        Map<String, String> config = AppUtils.getConfig();
        // The SDK receives the iflytek config value as appid=<value>, so a missing key yields
        // appid=null.
        SpeechUtility.createUtility(getApplicationContext(), "appid=" + config.get("iflytek"));
    }

    private void initEncryption() {
        EncryptSDK.getInstance().init(appContext, null);
    }
}
