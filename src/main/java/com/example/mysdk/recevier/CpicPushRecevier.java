/*
 * Adapts the push library's PushMessageReceiver callbacks into abstract onCpic callbacks that an
 * app subclass implements. Each override forwards its arguments to the matching onCpic method
 * first and then writes a timestamped line through showMsg and LogUtil. Two overrides add
 * behavior: onBind stores the channel id in the static MyPushImp.registId on success, and
 * onMessage parses the pass-through text as JSON, may decrypt it and may start ReceiptService
 * before forwarding it. onUnbind logs only when errorCode is 0.
 */
package com.example.mysdk.recevier;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.example.mysdk.MyPushImp;
import com.example.mysdk.aes.BackAES;
import com.example.mysdk.service.ReceiptService;
import com.example.mysdk.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so each subclass must implement all eight onCpic callbacks; they receive the library's
 * arguments unchanged except for the rewritten message text.
 */
@NBSInstrumented
public abstract class CpicPushRecevier extends PushMessageReceiver {
    /**
     * 绑定回调函数
     *
     * @param context
     * @param errorCode
     * @param appid
     * @param userId
     * @param channelId
     * @param requestId
     */
    public abstract void onCpicBind(Context context, int errorCode, String appid,
                                    String userId, String channelId, String requestId);

    /**
     * 透传消息回调函数
     *
     * @param context
     * @param text
     * @param customContentString
     */
    public abstract void onCpicMessage(final Context context, String text, String customContentString);

    /**
     * 消息点击回调函数
     *
     * @param context
     * @param customContentString
     * @param title
     * @param description
     */
    public abstract void onCpicNotificationClicked(final Context context, String title, String description, String customContentString);

    /**
     * 消息送达回调函数
     *
     * @param context
     * @param title
     * @param description
     * @param customContentString
     */
    public abstract void onCpicNotificationArrived(final Context context, String title, String description, String customContentString);

    /**
     * 绑定定点推送设备回调函数
     *
     * @param successTags
     * @param failTags
     */
    public abstract void onCpicSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    /**
     * 解绑定定点推送设备回调函数
     *
     * @param successTags
     * @param failTags
     */
    public abstract void onCpicDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    /**
     * 定点推送设备回调函数
     *
     * @param context
     * @param errorCode
     * @param tags
     * @param requestId
     */
    public abstract void onCpicListTags(Context context, int errorCode, List<String> tags, String requestId);

    /**
     * 解绑回调函数
     *
     * @param context
     * @param errorCode
     * @param requestId
     */
    public abstract void onCpicUnbind(final Context context, int errorCode, String requestId);


    /**
     * 绑定结果回调，绑定成功时保存channel id。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // The subclass is called before registId is updated, so inside onCpicBind
        // MyPushImp.registId still holds the earlier value; it is called for failed binds too.
        onCpicBind(context, errorCode, appid, userId, channelId, requestId);
        if (errorCode == 0) {
            // Static state shared across the app; only a bind with errorCode 0 overwrites it, so a
            // failed bind keeps the previous channel id.
            MyPushImp.registId = channelId;
            String responseString = "绑定百度推送成功:  appid=" + appid + "  userId="
                    + userId + "  channelId=" + channelId + "  requestId="
                    + requestId;
            showMsg(responseString);
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param text                推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(final Context context, String text, String customContentString) {
        try {
            // text starts as the raw payload and is forwarded even when it is not JSON, since the
            // catch blocks drop the error and leave text as it stood when the failure happened.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(text);
            int encryptFlag = jsonObject.getInt("encryptFlag");//用于判断消息是否加密
            if (!TextUtils.isEmpty(""+encryptFlag)){
                // Example: encryptFlag 1 with a non-empty msgContent is decrypted by BackAES with
                // the literal key and 0, while encryptFlag 0 takes msgContent as is; a missing
                // encryptFlag throws from getInt, so neither extraction nor receipt runs.
                if(encryptFlag==1){
                    text = jsonObject.getString("msgContent");
                    if(!TextUtils.isEmpty(text)){
                        text = BackAES.decrypt(text, "AES_KEY_16_BYTES", 0);
                    }
                }else{
                    text = jsonObject.getString("msgContent");
                }
            }
            // Checked after the content step, so text is already replaced when this lookup fails;
            // only the value 1 sends a receipt, and a missing receiptId throws before the service
            // starts.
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
        // customContentString passes through untouched and only text is rewritten; the log follows
        // the callback, so it shows the text the subclass received.
        onCpicMessage(context, text, customContentString);
        String messageString = "透传消息 message=\"" + text
                + "\" customContentString=" + customContentString;
        showMsg(messageString);


    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(final Context context, String title, String description, String customContentString) {
        // Notifications are forwarded and logged as delivered; no JSON parsing, decryption or
        // receipt is attempted for them.
        onCpicNotificationClicked(context, title, description, customContentString);
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        showMsg(notifyString);


    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(final Context context, String title, String description, String customContentString) {
        onCpicNotificationArrived(context, title, description, customContentString);
        String notifyString = "消息送达  title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        showMsg(notifyString);

    }

    /**
     * The three tag overrides only forward and log; errorCode is not checked here, so the subclass
     * must decide whether the tag request succeeded.
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        onCpicSetTags(context, errorCode, sucessTags, failTags, requestId);
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        showMsg(responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        onCpicDelTags(context, errorCode, sucessTags, failTags, requestId);
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        showMsg(responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        onCpicListTags(context, errorCode, tags, requestId);
        // requestId reaches onCpicListTags but is left out of this log line.
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        showMsg(responseString);
    }


    /**
     * 接收解绑函数
     *
     * @param context
     * @param errorCode
     * @param requestId
     */
    @Override
    public void onUnbind(final Context context, int errorCode, String requestId) {
        onCpicUnbind(context, errorCode, requestId);
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        // A failed unbind is still forwarded above but writes no log line; registId is not cleared
        // on either outcome.
        if (errorCode == 0) {
            showMsg(responseString);
        }
    }
    //发送回执
    private void Receipt(String receiptid,Context context){
        // Passes the id to ReceiptService under the key receiptId; onMessage starts it before
        // onCpicMessage runs.
        Intent intente = new Intent(context, ReceiptService.class);
        intente.putExtra("receiptId",receiptid);
        context.startService(intente);
    }

    /**
     * Writes only to LogUtil with a formatted current-time prefix; nothing here is shown to the
     * user.
     */
    private void showMsg(String toastString){
        LogUtil.writeLog(LogUtil.FormatData(System.currentTimeMillis())+"   /   " +toastString);
    }
}
