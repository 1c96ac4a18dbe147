/*
 * Queues an APK download with the system DownloadManager. startUpdate only swaps its first two
 * arguments and forwards to startDownload. startDownload builds the request, enqueues it, shows
 * the title as a toast and returns the download id that the manager assigned. init separately
 * keeps an application context.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * 下载安装包 (版本更新)
 */
public class AppLauncher {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 以系统下载管理器下载 url 到 dir/fileName
     *
     * @param notificationId 通知编号
     * @param visibleInDownloads 是否在系统下载列表中显示
     * @param showNotification 下载中及完成后是否显示通知
     */
    public static long startDownload(Activity activity, Context context, String url, String title,
            String packageName, int notificationId, boolean visibleInDownloads,
            boolean showNotification, String dir, String fileName) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        // The package name is shown as the download's description line.
        request.setDescription(packageName);
        request.setVisibleInDownloadsUi(visibleInDownloads);
        // When shown, the notification appears during the download and stays after completion;
        // otherwise it is hidden entirely.
        request.setNotificationVisibility(showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        // ".apk" is always appended, so fileName is given without an extension. Example: dir
        // /sdcard/dl with name app gives /sdcard/dl/app.apk.
        request.setDestinationUri(Uri.fromFile(new File(dir, fileName + ".apk")));
        long id = manager.enqueue(request);
        Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
        return id;
    }

    public static long startUpdate(Context context, Activity activity, String url, String title,
            String packageName, int notificationId, boolean visibleInDownloads,
            boolean showNotification, String dir, String fileName) {
        return startDownload(activity, context, url, title, packageName, notificationId,
                visibleInDownloads, showNotification, dir, fileName);
    }
}
