/*
 * Receives push-library broadcasts and, by intent action, turns registration, a bind-failure
 * action, a custom message, a notification arrival or a notification tap into calls on abstract
 * onCpic callbacks that a subclass implements. Only the custom-message path transforms data: it
 * parses the payload as JSON, may decrypt its content, may start ReceiptService with a receipt id,
 * and then hands the text to onCpicMessage. The other paths read intent extras, write a
 * timestamped line through LogUtil and forward what they read.
 */
package com.example.mysdk.recevier;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.mysdk.aes.BackAES;
import com.example.mysdk.service.ReceiptService;
import com.example.mysdk.utils.ContentIntence;
import com.example.mysdk.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so an app must subclass it and implement all five callbacks; an action matching none
 * of the branches produces no callback and no log line.
 */
@SuppressLint("DefaultLocale")
@NBSInstrumented
public abstract class CpicJPushRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtil.writeLog(LogUtil.FormatData(System.currentTimeMillis())+" / 极光推送绑定成功:" + "regid=" + regId);
            onCpicBind(context,regId);
        }  else if (ContentIntence.FailureAction.equals(intent.getAction())) {//绑定失败
            // This branch always passes the fixed text 绑定失败, not any detail taken from the intent.
            onCpicFailure(context,"绑定失败");
        }else if("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())){
            String msg = bundle.getString("cn.jpush.android.MESSAGE");//获取消息内容
            try {
                // msg starts as the raw payload; if it is not JSON, or any later step throws, both
                // catch blocks drop the error and msg keeps the value it held at that moment, so
                // onCpicMessage still runs.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(msg);
                // getInt throws when encryptFlag is absent, so such a message skips content
                // extraction and the receipt and is delivered exactly as it arrived.
                int encryptFlag = jsonObject.getInt("encryptFlag");//用于判断消息是否加密
                if (!TextUtils.isEmpty(""+encryptFlag)){
                    // Example: with encryptFlag 1 and a non-empty msgContent, the content goes
                    // through BackAES.decrypt with the literal key and 0; any other flag value
                    // takes msgContent as plain text, and an empty msgContent is passed on empty
                    // without decrypting.
                    if(encryptFlag==1){
                        msg = jsonObject.getString("msgContent");
                        if(!TextUtils.isEmpty(msg)){
                            msg = BackAES.decrypt(msg, "AES_KEY_16_BYTES", 0);
                        }
                    }else{
                        msg = jsonObject.getString("msgContent");
                    }
                }
                // Read after the content step, so a missing receiptFlag still leaves msg holding
                // the extracted text; only the value 1 sends a receipt, and a missing receiptId
                // throws before any service starts.
                int receiptFlag = jsonObject.getInt("receiptFlag");//是都需要回执
                if (!TextUtils.isEmpty(""+receiptFlag)){
                    if(receiptFlag==1){
                        String receiptId = jsonObject.getString("receiptId");
                        Receipt(receiptId,context);
                    }
                }
            } catch (JSONException e) {
            } catch (Exception e) {
            }
            // The callback runs before the log line, so an exception thrown by the subclass skips
            // the log.
            onCpicMessage(context,msg);
            LogUtil.writeLog(LogUtil.FormatData(System.currentTimeMillis())+" / 极光自定义透传消息内容:"+msg);
        }else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            int id = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = bundle.getString("cn.jpush.android.ALERT");
            LogUtil.writeLog(LogUtil.FormatData(System.currentTimeMillis()) + " / 极光通知内容:" + "notifactionId=" + id + "  tital=" + title + "  content=" + content);
            onCpicNotiication(context,id,title,content);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtil.writeLog(LogUtil.FormatData(System.currentTimeMillis())+" / 用户点开了通知栏");

            int id = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = bundle.getString("cn.jpush.android.ALERT");
            onCpicClickNotiication(context,id,title,content);
        }

    }

    /**
     * 发送回执
     * @param receiptId 回执id
     * @param context
     */
    private void Receipt(String receiptId,Context context) {
        // Starts ReceiptService through an explicit intent carrying the id under the key
        // receiptId; this happens before onCpicMessage for the same message.
        Intent intent1 = new Intent(context, ReceiptService.class);
        intent1.putExtra("receiptId",receiptId);
        context.startService(intent1);
    }

    /**
     * 绑定回调函数
     * @param context
     * @param regId
     */
    public abstract void onCpicBind(Context context,String regId);
    /**
     * 自定义通知回调函数
     * @param context
     * @param id 通知的id
     * @param tital 通知标题
     * @param content 通知内容
     */
    public abstract void onCpicNotiication(Context context,int id,String tital,String content);
    /**
     * 点击自定义通知回调函数
     * @param context
     * @param id 通知的id
     * @param tital 通知标题
     * @param content 通知内容
     */
    public abstract void onCpicClickNotiication(Context context,int id,String tital,String content);
    /**
     * 自定义消息内容回调函数
     * @param context
     * @param msg  消息内容
     */
    public abstract void onCpicMessage(Context context,String msg);

    /**
     * 绑定失败
     * @param context
     * @param msg
     */
    public abstract void onCpicFailure(Context context,String msg);

}
