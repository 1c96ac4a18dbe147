/*
 * Started, never bound, service that passes each start's receiptId extra to MyPushImp.receiptReq
 * and then stops itself.
 */
package com.example.mysdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.mysdk.MyPushImp;

/**
 * 消息回执: 收到receiptId后向推送服务器发送回执
 */
public class ReceiptService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String receiptId = intent.getStringExtra("receiptId");
            MyPushImp.getInstance(getApplicationContext()).receiptReq(receiptId);
        }
        // Stopping by startId keeps the service alive if a newer start arrived meanwhile;
        // START_NOT_STICKY skips a restart after the process is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
