package com.cydavia.ease.appcatalog;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import belletec.frame.helper.ApplicationCrashHelper;
import belletec.frame.init.RES;
import belletec.libraries.D;
import belletec.libraries.Lib;
import belletec.libraries.log.LogFile;
import belletec.plugins.Plugins;
import belletec.plugins.m.cordova.connection.MConnection;

import com.cydavia.ease.appcatalog.cpic.ActivityStack2;
import com.cydavia.ease.appcatalog.shared.utils.AppBootstrap;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.example.mysdk.MyPushImp;
import com.example.mysdk.ReturnListener;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.Map;

import unnamed.ErrorReporter;
import unnamed.LocalData;
import unnamed.AppCatalogFacade;

public class AppCatalog extends MultiDexApplication {
    public static Context appContext;
    private final String className = AppCatalog.class.getSimpleName();

    // Cpic Manager
    private ActivityStack2 cpicManager = null;

    private AppCatalogFacade catalogManager;

    public ActivityStack2 getCpicManager() {
        return cpicManager;
    }

    public boolean debugEnabled = false;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this.getApplicationContext();

        MyPushImp.getInstance(getApplicationContext()).setReturnListener(new ReturnListener() {
            @Override
            public void PushMsg(String string) {
                Log.e("contacts--->", string + "");
            }
        });
        MyPushImp.getInstance(getApplicationContext()).initPush();
        AppConfig.config = LocalData.readProperties(appContext, "app.conf");

        // Init CPIC
        cpicManager = ActivityStack2.getInstance();

        // Init AppManager
        AppCatalogFacade.loadConfig(appContext);
        catalogManager = AppCatalogFacade.getInstance();
        catalogManager.loadConfig(appContext);

        AppBootstrap.init(appContext);
        AppConfig.init(appContext);

        Logger.setLogEnabled(true);
        Logger.setFileLogEnabled(true);

        Lib.initApplication(this, "com.cydavia.ease.appcatalog.ui.SplashActivity");

        Plugins.initApplication(this);
        RES.init(this);
        Map<?, ?> cfg = LocalData.readProperties(this, "app.conf");
        String env = (String) cfg.get("env");
        Plugins.initEnvironment(env);
        Plugins.initSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this));
        Plugins.initPath(this);

        D.IS_LOG = !AppConfig.isProduction(this);

        belletec.frame.log.D.IS_LOG = !AppConfig.isProduction(this);

        SQLiteDatabase.loadLibs(this);

        LogFile.init("log.mam.sx");
        LogFile.clear();

        String server = LocalData.getServer(this);
        if (null != server && !server.equals("")) {
            LogFile.logName(server);
        }

        MConnection.isLogFile = true;

        ApplicationCrashHelper.OnUncaughtException callback = new ApplicationCrashHelper.OnUncaughtException() {
            @Override
            public void onUncaughtException(String... lines) {
                belletec.frame.log.D.e("belletec", "================= error =================");
                Logger.d("belletec", "================= error =================");
                StringBuffer sb = new StringBuffer();
                for (String line : lines) {
                    belletec.frame.log.D.e("belletec", line);
                    Logger.d("belletec", line);
                    sb.append(line).append("\n");
                }
                ErrorReporter.report(sb.toString());
                Toast.makeText(appContext, "程序异常,即将退出!", Toast.LENGTH_SHORT).show();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // Ignore this exception
                }
                // Kill the current process
                android.os.Process.killProcess(android.os.Process.myPid());
                // Exit
                System.exit(0);
            }
        };
        ApplicationCrashHelper handler = ApplicationCrashHelper.instance();
        handler.init(getApplicationContext(), callback);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        configureImageLoader();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void configureImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();
        ImageLoader.getInstance().init(config);
    }
}
