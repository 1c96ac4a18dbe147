/*
 * Turns system package broadcasts into AppInstallBean events. For installs and replacements it
 * looks up the package's version code and version name and adds a timestamp; for removals it
 * records only the package name and timestamp. The bean is then posted on the default EventBus.
 * Any lookup failure is logged, and nothing is posted for that broadcast.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import belletec.frame.util.LoggerUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppInstallBean;

//接收应用安装、替换、卸载广播，并通过EventBus发送安装信息
public class InstallReceiver extends BroadcastReceiver {
    public Context context;

    @Override
    public void onReceive(Context mContext, Intent intent) {

        // Stored in a public field; the final log line reads the app's own package name through
        // it.
        context = mContext;

        String packName = intent.getDataString();
        LoggerUtil.LocalLogd("installReceiver", "--packName1==========" + packName);

        //substring截取包名后需去掉前面的"package:"字符串
        if (packName != null && packName.length() > 8)
            packName = packName.substring(8, packName.length());

        LoggerUtil.LocalLogd("installReceiver", "--packName2==========" + packName);

        try {
            AppInstallBean appInstall = new AppInstallBean();

            // A broadcast with none of the three actions still reaches the post below, carrying an
            // empty bean.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

                LoggerUtil.Loge("installReceiver", "安装成功" + packName);

                // getSchemeSpecificPart yields the bare package name, so "package:com.example.app"
                // gives "com.example.app", the same value packName holds after stripping.
                String packageName = intent.getData().getSchemeSpecificPart();//获取安装包名

                //拿着包名去拿AppllicationInfo
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                //版本信息
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                String versionName = packageInfo.versionName;

                PackageManager pm = context.getPackageManager();

                //拿着AppllicationInfo拿到应用程序的名字
                String name = pm.getApplicationLabel(info).toString();
                LoggerUtil.LocalLogd("installReceiver", name+info+"----------------");

                // The version code comes from a second getPackageInfo call; if the package
                // disappears between lookups, NameNotFoundException lands in the catch and no
                // event is posted.
                int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;

                // The pattern produces local wall-clock time with a 24-hour hour field.
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String mDate = sDateFormat.format(new java.util.Date());

                appInstall.setPackageName(packageName);
                appInstall.setCurrentTime(mDate);
                appInstall.setVersionCode(versionCode);
                appInstall.setVersionName(versionName);
                appInstall.setAction(Intent.ACTION_PACKAGE_ADDED);

            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {

                // A replacement follows the same lookup steps as an installation; only the
                // recorded action differs.
                LoggerUtil.Loge("installReceiver", "替换成功" + packName);

                String packageName = intent.getData().getSchemeSpecificPart();//获取安装包名

                //拿着包名去拿AppllicationInfo
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                //版本信息
               PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                String versionName = packageInfo.versionName;

                PackageManager pm = context.getPackageManager();

                //拿着AppllicationInfo拿到应用程序的名字
                String name = pm.getApplicationLabel(info).toString();
                LoggerUtil.LocalLogd("installReceiver", name+info+"----------------");

                int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String mDate = sDateFormat.format(new java.util.Date());

                appInstall.setPackageName(packageName);
                appInstall.setCurrentTime(mDate);
                appInstall.setVersionCode(versionCode);
                appInstall.setVersionName(versionName);
                appInstall.setAction(Intent.ACTION_PACKAGE_REPLACED);

            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

                LoggerUtil.Loge("installReceiver", "卸载成功" + packName);

                // The package is already gone at this point, so no package-manager lookup is tried
                // and the version fields stay unset on the bean.
                String packageName = intent.getData().getSchemeSpecificPart();//获取安装包名

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String mDate = sDateFormat.format(new java.util.Date());

                appInstall.setPackageName(packageName);
                appInstall.setCurrentTime(mDate);
                appInstall.setAction(Intent.ACTION_PACKAGE_REMOVED);
            }

            EventBus.getDefault().post(appInstall);
        }catch (Exception e){
            LoggerUtil.Loge("installReceiver", Log.getStackTraceString(e));
        }

        // Runs after the try block, even when an exception was logged.
        LoggerUtil.LocalLogd("installReceiver", "--getPackageName==========" + context.getPackageName());
    }
}
