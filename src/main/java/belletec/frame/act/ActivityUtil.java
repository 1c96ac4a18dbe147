package belletec.frame.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ActivityUtil {

    /**
     * 安装APK简易版
     *
     * @param context
     * @param filepath apk的安装路径
     */
    public static void showSetupIntent(Context context, String filepath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(filepath);
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 打开活动页面
     *
     * @param from   Activity跳转该活动
     * @param target Activity目标活动
     */
    public static void toActivity(Activity from, Class<?> target) {
        toActivity(from, target, new Bundle());
    }

    /**
     * 打开活动页面
     *
     * @param from   Activity跳转该活动
     * @param target Activity目标活动
     * @param anim   跳转动画 ActivityAnimUtil
     */
    public static void toActivity(Activity from, Class<?> target, int anim) {
        toActivity(from, target, new Bundle(), anim);
    }

    /**
     * 打开活动页面
     *
     * @param from   Activity跳转该活动
     * @param target Activity目标活动
     * @param extras 跳转参数
     */
    public static void toActivity(Activity from, Class<?> target, Bundle extras) {
        toActivity(from, target, extras, ActivityAnimUtil.DEFAULT);
    }

    /**
     * 打开活动页面
     *
     * @param from   Activity跳转该活动
     * @param target Activity目标活动
     * @param extras 跳转参数
     * @param anim   跳转动画 ActivityAnimUtil
     */
    public static void toActivity(Activity from, Class<?> target, Bundle extras, int anim) {
        toActivity(from, target, extras, anim, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 打开活动页面
     *
     * @param from   Activity跳转该活动
     * @param target Activity目标活动
     * @param extras 跳转参数
     * @param anim   跳转动画 ActivityAnimUtil
     * @param flags  跳转flags
     */
    public static void toActivity(Activity from, Class<?> target, Bundle extras, int anim, int... flags) {
        Intent intent = new Intent(from, target);
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                intent.addFlags(flags[i]);
            }
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        toActivity(from, intent, anim);
    }

    /**
     * 打开活动页面
     *
     * @param from   Activity跳转该活动
     * @param intent Intent intent
     * @param anim   跳转动画 ActivityAnimUtil
     */
    public static void toActivity(Activity from, Intent intent, int anim) {
        from.startActivity(intent);
        ActivityAnimUtil.setAnimEnter(from, anim);
    }

    /**
     * 打开活动页面，本页面可以接收返回值
     *
     * @param from        Activity跳转该活动
     * @param target      Activity目标活动
     * @param requestCode 不重复的请求码
     */
    public static void toActivityForResult(Activity from, Class<?> target, int requestCode) {
        toActivityForResult(from, target, new Bundle(), ActivityAnimUtil.DEFAULT, requestCode);
    }

    /**
     * 打开活动页面，本页面可以接收返回值
     *
     * @param from        Activity跳转该活动
     * @param target      Activity目标活动
     * @param extras      跳转参数
     * @param requestCode 不重复的请求码
     */
    public static void toActivityForResult(Activity from, Class<?> target, Bundle extras, int requestCode) {
        toActivityForResult(from, target, extras, ActivityAnimUtil.DEFAULT, requestCode);
    }

    /**
     * 打开活动页面，本页面可以接收返回值
     *
     * @param from        Activity跳转该活动
     * @param target      Activity目标活动
     * @param extras      跳转参数
     * @param anim        跳转动画 ActivityAnimUtil
     * @param requestCode 不重复的请求码
     */
    public static void toActivityForResult(Activity from, Class<?> target, Bundle extras, int anim, int requestCode) {
        Intent intent = new Intent(from, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        toActivityForResult(from, intent, anim, requestCode);
    }

    /**
     * 打开活动页面，本页面可以接收返回值
     *
     * @param from        Activity跳转该活动
     * @param intent      Intent
     * @param anim        跳转动画 ActivityAnimUtil
     * @param requestCode 不重复的请求码
     */
    public static void toActivityForResult(Activity from, Intent intent, int anim, int requestCode) {
        from.startActivityForResult(intent, requestCode);
        ActivityAnimUtil.setAnimEnter(from, anim);
    }
}
