/*
 * Computes, once at class initialization, the FileProvider authority that matches the running
 * app's package name, plus three fixed storage paths: phone logcat output, the CA log file and
 * zsds data. The static block reads AppCatalog.appContext, so that context must already be
 * assigned before any field here is first read.
 */
package com.cydavia.ease.appcatalog.utils;

import android.os.Environment;

import com.cydavia.ease.appcatalog.AppCatalog;

import java.io.File;

/**
 * 该类提供MAM应用使用的路径和provider authority
 */
public final class AppPaths
{

    public static String fileProviderAuthority;

    // 手机日志文件夹
    static public final String phoneLogcatDir;
    // CA日志文件路径
    static public final String mamLogPath;

    // zsds数据存放目录
    static public final String zsdsDataDir;

    static
    {
        // 根据包名为provider附上正确的authority
        String appPackageName = AppCatalog.appContext.getPackageName();
        // Each of the five recognized package names maps to itself plus .fileprovider. Any other
        // package falls back to the first name's authority, not its own.
        switch (appPackageName)
        {
            case "com.talsaria.xgx.browser":
                fileProviderAuthority = "com.talsaria.xgx.browser"
                        + ".fileprovider";
                break;
            case "com.talsaria.xgx.browserft":
                fileProviderAuthority = "com.talsaria.xgx.browserft"
                        + ".fileprovider";
                break;
            case "com.talsaria.xgx.browserpre":
                fileProviderAuthority = "com.talsaria.xgx.browserpre"
                        + ".fileprovider";
                break;
            case "com.talsaria.xgx.browsersit":
                fileProviderAuthority = "com.talsaria.xgx.browsersit"
                        + ".fileprovider";
                break;
            case "com.talsaria.xgx.browseruat":
                fileProviderAuthority = "com.talsaria.xgx.browseruat"
                        + ".fileprovider";
                break;

            default:
                fileProviderAuthority = "com.talsaria.xgx.browser"
                        + ".fileprovider";
                break;
        }

        // An absolute path on external storage that ends in a slash, so file names can be appended
        // directly. The other two paths are relative and have no leading root.
        phoneLogcatDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/appcatalog/"
                + "sx_phone_logcat/";
        mamLogPath = "appcatalog"
                + File.separator + "log.mam.sx";

        // 存放zsds数据存放的目录
        zsdsDataDir = "zsds_data" + File.separator;
    }
}
