package com.cydavia.ease.appcatalog.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Window;

import belletec.plugins.Plugins;

import com.cydavia.ease.appcatalog.cpic.User;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import unnamed.AppCatalogFacade;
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

    /** 手势密码用户 (GESTURE 配置) */
    public static User gestureState;

    /** 手势密码图案 */
    public static List<LockPatternView.Cell> gesturePattern = new ArrayList<LockPatternView.Cell>();

    /** 手势登录后待恢复的界面 */
    public static Stack<Activity> pendingActivities = new Stack<Activity>();

    public static String lockTime;
    public static String gestureLoginFlag;
    public static String versionCheckFlag;

    /** 安装包下载目录 */
    public static String downloadPath = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "appcatalog" + File.separator + "download";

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

    /** 非 FT/UAT/TEST/PRE 环境即生产环境 */
    public static boolean isProduction(Context context) {
        init(context);
        String env = config.get("env");
        return !("FT".equalsIgnoreCase(env) || "UAT".equalsIgnoreCase(env)
                || "TEST".equalsIgnoreCase(env) || "PRE".equalsIgnoreCase(env));
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** 服务器时间 ("yyyy-MM-dd HH:mm:ss" 或秒数) 转为毫秒, 无法解析时为 0 */
    public static long parseTime(String serverTime) {
        try {
            if (serverTime.matches("\\d+")) {
                return Long.parseLong(serverTime) * 1000;
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** 手机时间与服务器时间相差不超过 interval 分钟 (无法校验时视为通过) */
    public static boolean checkTimeInterval(String interval, long serverTime) {
        try {
            long allowed = Long.parseLong(interval.trim()) * 60 * 1000;
            return serverTime <= 0 || Math.abs(System.currentTimeMillis() - serverTime) <= allowed;
        } catch (Exception e) {
            return true;
        }
    }

    public static Stack<Activity> buildActivityStack() {
        return new Stack<Activity>();
    }

    /** 退出应用: 结束会话 */
    public static void clearOnExit(Context context) {
        AppCatalogFacade.getInstance().logout(context);
        LocalData.clearLoginKey(context, "sessionToken");
    }

    /** 记录屏幕尺寸 (插件使用) */
    public static void initPlatform(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Plugins.initScreen(dm.widthPixels, dm.heightPixels);
    }

    public static void applyTheme(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
