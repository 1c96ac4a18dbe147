/*
 * Shows a confirm dialog. On the positive button it writes device info through FileLogger under
 * the label "feedback" and shows a short toast; cancel only dismisses the dialog.
 */
package com.cydavia.ease.appcatalog.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 错误反馈: 确认后把设备信息写入日志文件, 供排查问题
 */
public class FeedbackDialog {
    private final Activity activity;

    public FeedbackDialog(Activity activity) {
        this.activity = activity;
    }

    public void open() {
        new AlertDialog.Builder(activity).setTitle("错误反馈")
                .setMessage("是否记录本机信息到日志, 用于问题排查?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same activity is the context for both the log write and the toast,
                        // so open the dialog only while that activity is alive.
                        FileLogger.writeDeviceInfo(activity, "feedback");
                        Toast.makeText(activity, "已记录", Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton("取消", null).show();
    }
}
