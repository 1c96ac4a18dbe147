package com.cydavia.ease.appcatalog.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.LocalData;

/**
 * 应用配置：assets/app.conf 的内容，及与之相关的版本、安装查询
 */
public class AppConfig {

    public static final String CONFIG_FILE = "app.conf";

    /** app.conf 的键值（键为小写） */
    public static Map<String, String> config;

    /** 交给后台任务的配置 */
    public static Map<String, Object> taskConfig;

    public static void init(Context context) {
        if (config == null) {
            config = LocalData.readProperties(context, CONFIG_FILE);
        }
        taskConfig = new HashMap<String, Object>(config);
    }

    public static Map<String, String> getConfig() {
        return config;
    }

    /**
     * 服务器地址，取自 app.conf 的 serverurl
     */
    public static String resolveBaseUrl(Context context) {
        init(context);
        return config.get("serverurl");
    }

    /**
     * 本次安装的版本是否尚未登记
     */
    public static boolean isNewVersion(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        if (info == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        return prefs.getInt("versionCode", -1) != info.versionCode;
    }

    public static void registerNewVersion(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        if (info != null) {
            context.getSharedPreferences("app_version", Context.MODE_PRIVATE).edit()
                    .putInt("versionCode", info.versionCode).commit();
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
