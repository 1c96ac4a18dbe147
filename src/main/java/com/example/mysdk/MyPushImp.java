/*
 * Wraps JPush and Baidu Push behind one singleton that talks to a backend server in JSON. initPush
 * asks the server which channel to use, stores it in PushType and, through the handler, starts
 * only that service. bindPush then registers the device's registration ID, alias and tags for a
 * user, and retries through the same handler. bindPush stores appCode and user, which every later
 * tag, alias, push and search request reads, so those calls refuse to run until it has been
 * called. Requests run on the shared thread pool, and every outcome goes as text through showMsg.
 */
package com.example.mysdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.example.mysdk.requestBean.AliasPushBean;
import com.example.mysdk.requestBean.PlaPushBean;
import com.example.mysdk.requestBean.SearchReq;
import com.example.mysdk.requestBean.SetTagBean;
import com.example.mysdk.requestBean.TagPushBean;
import com.example.mysdk.requestBean.UpdateAliasBean;
import com.example.mysdk.requestBean.bindBean;
import com.example.mysdk.utils.ContentIntence;
import com.example.mysdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Keeps the context, the channel, the retry counter and the Baidu ID in static fields, but
 * appCode, user and the bind bean in instance fields, so the latter are shared only by callers
 * that go through getInstance.
 */
public class MyPushImp {
    private static MyPushImp mInstance;
    /**
     * Replaced on every getInstance call, so all later requests and SDK calls use the context
     * passed most recently.
     */
    private static Context mContext;
    /**
     * Empty until bindPush copies the MyPushKey meta-data into it. Every tag, alias, push and
     * search method checks it, and a successful unBind clears it again. If the meta-data is
     * missing it becomes null, which TextUtils.isEmpty also treats as empty.
     */
    private String appCode = "";
    /**
     * Set by bindPush and appended as the last path segment of the bind, update-alias, add-tag and
     * unbind URLs.
     */
    private String user = "";
    /**
     * Taken from the server's channel field in initPush. 1 selects JPush and 2 Baidu; any other
     * value makes bindPush send an empty registId and makes startWork start neither service.
     */
    private static int PushType=1;//1--jpush,2--bdPush
    /**
     * Attempt counter shared by every bind attempt. Each failure adds one, and going above 3 ends
     * the retries and resets it to 1. Starting from 1, that gives the first try plus two retries:
     * 1→2 retry, 2→3 retry, 3→4 give up. A successful bind leaves the value where it is, so the
     * next bind starts counting from there.
     */
    public static int ReTry = 1;
    /**
     * Registration ID that bindPush sends when PushType is 2. This class only reads it, so it has
     * to be filled in from outside before binding on that channel; otherwise the empty check sends
     * bindPush into its retry path.
     */
    public static String registId="";
    /**
     * Last bind bean, kept so that the handler's retry message can call bindPush again with the
     * same alias and tags.
     */
    private bindBean bind;
    /**
     * Receives every status text from showMsg; while it is null, messages only go to the log.
     */
    public ReturnListener listener;

    /**
     * Public, so getInstance is not the only way to build one. A separately built instance has its
     * own appCode, user and handler but shares every static field.
     */
    public MyPushImp() {
    }

    /**
     * Creates the instance lazily under the class lock and then keeps returning it, but overwrites
     * mContext on every call. The first call also builds the handler field, which binds to the
     * calling thread's Looper, so that first call must come from a thread that has one, such as
     * the main thread; otherwise Handler construction throws.
     */
    public static synchronized MyPushImp getInstance(Context context_param) {
        if (mInstance == null) {
            mInstance = new MyPushImp();
        }
        mContext = context_param;
        return mInstance;
    }

    /**
     * Has to succeed before push messages can arrive, because it is what sets PushType and starts
     * the chosen SDK. The body holds only appCode from meta-data; if that meta-data is absent, the
     * null value leaves the key out of the body.
     */
    public void initPush() {
        showMsg("正在初始化。。");
        MyThreadPoolManager.getThreadPool().submit(new Runnable() {//加入消息推送去running
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("appCode", getMetaValue(mContext, "MyPushKey"));
                } catch (JSONException e) {
                }
                MyHttpManager.getInstance(mContext).request(json.toString(), ContentIntence.initUrl, new HttpHandler() {
                    @Override
                    public void success(String response) {
                        try {
                            if (response != null) {
                                JSONObject json = new JSONObject(response);
                                String result = json.getString("result");
                                // Only a result of exactly "1" counts as success. A missing result
                                // or channel key throws JSONException, and the empty catch
                                // swallows it, so nothing is reported.
                                if (result.equals("1")) {
                                    showMsg("初始化成功:" + response);
                                    PushType = json.getInt("channel");
                                    // Hands over to the handler with what 1 instead of calling
                                    // startWork directly, so the SDK start runs on the handler's
                                    // thread rather than on the thread that delivers this
                                    // callback.
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    // A rejection reports the server's msg, leaves PushType
                                    // unchanged and never triggers startWork.
                                    showMsg("初始化失败:" + json.getString("msg"));
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void failure(String response) {
                        showMsg("连接服务器失败。。");
                    }
                });
            }
        });
    }

    /**
     * Sends the device's push registration for the given user. Each kind of failure is retried
     * through the handler's 0x64 message, which re-enters this method. The fields are stored
     * before the task is submitted, so a retry reads the same bean and user.
     */
    public void bindPush(final bindBean bean, final String user) {
        this.appCode = getMetaValue(mContext, "MyPushKey");
        this.user = user;
        this.bind = bean;
        MyThreadPoolManager.getThreadPool().submit(new Runnable() {//加入消息推送去running
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("appCode", appCode);
                    if (PushType == 1){
                        // JPush may return an empty registration ID before it has finished
                        // registering; the empty check below turns that into a delayed retry.
                        json.put("registId", JPushInterface.getRegistrationID(mContext));
                    } else if(PushType == 2){
                        json.put("registId", registId);
                    }else{
                        json.put("registId","");
                    }
                    // An empty ID counts as a failed attempt and no request is sent. Either a
                    // retry is posted 2 seconds later, or, once ReTry passes 3, the counter resets
                    // and the failure broadcast goes out.
                    if (TextUtils.isEmpty(json.getString("registId"))){
                        ReTry++;
                        if (ReTry > 3){
                            ReTry = 1;
                            sendBroad();
                            showMsg("绑定失败:registerID不能为null");
                        }else{
                            Message msg = new Message();
                            msg.what = 0x64;
                            handler.sendMessageDelayed(msg,2000);
                            showMsg("bind..tryAgain");
                        }
                        // The return sits inside the try, so run ends here and skips the HTTP call
                        // entirely.
                        return;
                    }

                    // String concatenation turns a null alias into the text "null" instead of
                    // omitting the key.
                    json.put("alias", bean.getAlias() + "");
                    // A null or empty tag set is sent as an empty tagArray, so the key is always
                    // present.
                    if (bean.getTags() != null && bean.getTags().size() > 0) {
                        JSONArray array = new JSONArray();
                        for (String str : bean.getTags()) {
                            array.put(str);
                        }
                        json.put("tagArray", array);
                    } else {
                        json.put("tagArray", new JSONArray());
                    }
                } catch (JSONException e) {
                }
                // The user travels in the URL path, not the body. The outer field is read so that
                // a retry uses the user stored by the latest bindPush call.
                MyHttpManager.getInstance(mContext).request(json.toString(), ContentIntence.bindUrl + "/" + MyPushImp.this.user, new HttpHandler() {
                    @Override
                    public void success(String response) {
                        try {
                            if (response != null) {
                                JSONObject json = new JSONObject(response);
                                String result = json.getString("result");
                                // A "1" result reports success for channels 1 and 2 only, and it
                                // does not reset ReTry.
                                if (result.equals("1")) {
                                    if (PushType == 1){
                                        showMsg("极光推送绑定成功");
                                    }else if (PushType == 2){
                                        showMsg("百度推送绑定成功");
                                    }

                                } else {
                                    // A server rejection follows the same count-and-retry rule as
                                    // an empty ID, again with a 2-second delay.
                                    ReTry++;
                                    if (ReTry > 3){
                                        ReTry = 1;
                                        sendBroad();
                                        showMsg("绑定失败:" + json.getString("msg"));
                                    }else{
                                        Message msg = new Message();
                                        msg.what = 0x64;
                                        handler.sendMessageDelayed(msg,2000);
                                        showMsg("bind..tryAgain");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void failure(String response) {
                        // A connection failure also uses up an attempt, but retries after only 1
                        // second; the final message names an empty user name as a possible cause.
                        ReTry++;
                        if (ReTry > 3){
                            ReTry = 1;
                            sendBroad();
                            showMsg("连接服务器失败。。或者用户名为空!");
                        }else{
                            Message msg = new Message();
                            msg.what = 0x64;
                            handler.sendMessageDelayed(msg,1000);
                            showMsg("bind..tryAgain");
                        }

                    }
                });
            }
        });
    }

    /**
     * Needs bindPush first, because both appCode and the user in the URL come from it. The guard
     * only checks appCode, so it passes as soon as bindPush has been called, even before the
     * server has confirmed the bind.
     */
    public void SetAlias(final UpdateAliasBean aliasBean) {
        if (TextUtils.isEmpty(this.appCode)) {
            showMsg("appCode不能为空，请确定您已绑定成功");
        } else {
            showMsg("设置alias值中。。。。" + aliasBean.getAlias());
            MyThreadPoolManager.getThreadPool().submit(new Runnable() {//加入消息推送去running
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("appCode", appCode);
                        json.put("alias", aliasBean.getAlias());
                    } catch (JSONException e) {
                    }
                    MyHttpManager.getInstance(mContext).request(json.toString(), ContentIntence.updateAliasUrl + "/" + user, new HttpHandler() {
                        @Override
                        public void success(String response) {
                            try {
                                if (response != null) {
                                    JSONObject json = new JSONObject(response);
                                    String result = json.getString("result");
                                    if (result.equals("1")) {
                                        showMsg("设置Alias值成功:" + aliasBean.getAlias());
                                    } else {
                                        showMsg("设置Alias值失败:" + json.getString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void failure(String response) {
                            showMsg("连接服务器失败。。");
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the bean's tags for the bound user as a JSON array in tagArray; a bean without tags
     * sends an empty array.
     */
    public void SetTag(final SetTagBean bean) {
        if (TextUtils.isEmpty(this.appCode)) {
            showMsg("appCode不能为空，请确定您已绑定成功");
        } else {
            MyThreadPoolManager.getThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("appCode", appCode);
                        if (bean.getTags() != null && bean.getTags().size() > 0) {
                            JSONArray array = new JSONArray();
                            for (String str : bean.getTags()) {
                                array.put(str);
                            }
                            json.put("tagArray", array);
                        } else {
                            json.put("tagArray", new JSONArray());
                        }
                    } catch (JSONException e) {
                    }
                    // Runs on the pool thread, so the listener is called off the main thread here,
                    // as it is for the other messages sent inside these runnables.
                    showMsg("设置tag值中。。" + json.toString());
                    MyHttpManager.getInstance(mContext).request(json.toString(), ContentIntence.addTagUrl + "/" + user, new HttpHandler() {
                        @Override
                        public void success(String response) {
                            try {
                                if (response != null) {
                                    JSONObject json = new JSONObject(response);
                                    String result = json.getString("result");
                                    if (result.equals("1")) {
                                        showMsg("设置Tag值成功:" + bean.getTags());
                                    } else {
                                        showMsg("设置Tag值失败:" + json.getString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void failure(String response) {
                            showMsg("连接服务器失败。。");
                        }
                    });
                }
            });
        }
    }

    /**
     * Deletes one tag per request. With two or more tags it calls itself once per tag with a
     * single-element bean, and only a bean with one tag or none reaches the request. Example: tags
     * {a, b} become two calls, which send tagName a and tagName b. The delete URL carries no user
     * segment.
     */
    public void deleteTag(final SetTagBean bean) {
        if (TextUtils.isEmpty(this.appCode)) {
            showMsg("appCode不能为空，请确定您已绑定成功");
        } else if (bean.getTags() != null && bean.getTags().size() > 1) {
            for (String str : bean.getTags()) {//服务器一次只删一个tagName
                SetTagBean one = new SetTagBean();
                one.setTags(Collections.singleton(str));
                deleteTag(one);
            }
        } else {
            MyThreadPoolManager.getThreadPool().submit(new Runnable() {//加入消息推送去running
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("appCode", appCode);
                        if (bean.getTags() != null && bean.getTags().size() > 0) {
                            for (String str : bean.getTags()) {
                                // At most one tag reaches this loop, so the single tagName key
                                // holds that tag.
                                json.put("tagName", str);
                            }
                        } else {
                            // A null or empty tag set still sends a request, with an empty
                            // tagName.
                            json.put("tagName", "");
                        }
                    } catch (JSONException e) {
                    }
                    showMsg("请求删除tag值中。。" + json.toString());
                    MyHttpManager.getInstance(mContext).request(json.toString(), ContentIntence.deleteTagUrl, new HttpHandler() {
                        @Override
                        public void success(String response) {
                            try {
                                if (response != null) {
                                    JSONObject json = new JSONObject(response);
                                    String result = json.getString("result");
                                    if (result.equals("1")) {
                                        showMsg("删除Tag成功:" + bean.getTags());
                                    } else {
                                        showMsg("删除Tag失败:" + json.getString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void failure(String response) {
                            showMsg("连接服务器失败。。");
                        }
                    });
                }
            });
        }
    }

    /**
     * Lists the tags for this appCode. The body holds only appCode, and the URL has no user
     * segment.
     */
    public void searchTag() {
        if (TextUtils.isEmpty(this.appCode)) {
            showMsg("appCode不能为空，请确定您已绑定成功");
        } else {
            showMsg("正在查询所有的tag值");
            MyThreadPoolManager.getThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("appCode", appCode);
                    } catch (JSONException e) {
                    }
                    MyHttpManager.getInstance(mContext).request(json.toString(), ContentIntence.searchTagUrl, new HttpHandler() {
                        @Override
                        public void success(String response) {
                            try {
                                if (response != null) {
                                    JSONObject json = new JSONObject(response);
                                    // getString returns the tagArray value as text, so a JSON
                                    // array is shown in its JSON form. The failure message appears
                                    // only when that text is empty; a missing key throws, and the
                                    // catch shows nothing.
                                    String result = json.getString("tagArray");
                                    if (TextUtils.isEmpty(result)) {
                                        showMsg("查询Tag失败:" + json.getString("msg"));
                                    } else {
                                        showMsg(result);
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void failure(String response) {
                            showMsg("连接服务器失败。。");
                        }
                    });
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x64:
                    bindPush(bind, user);
                    break;
                case 1:
                    startWork();
                    break;
            }
        }
    };

    /**
     * Stops both SDKs locally before the server call, so local delivery stops whether or not the
     * request succeeds. appCode is cleared only on a "1" result, which makes every guarded method
     * refuse until the next bindPush.
     */
    public void unBind() {
        if (TextUtils.isEmpty(this.appCode)) {
            showMsg("appCode不能为空，请确定您已绑定成功");
        } else {
            showMsg("解绑请求中。。。");
            stopPush();
            MyThreadPoolManager.getThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("appCode", appCode);
                    } catch (JSONException e) {
                    }
                    MyHttpManager.getInstance(mContext).request(json.toString(), ContentIntence.unbindUrl + "/" + user, new HttpHandler() {
                        @Override
                        public void success(String response) {
                            try {
                                if (response != null) {
                                    JSONObject json = new JSONObject(response);
                                    String result = json.getString("result");
                                    if (result.equals("1")) {
                                        showMsg("解绑成功");
                                        appCode = "";
                                    } else {
                                        showMsg("解绑失败:" + json.getString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void failure(String response) {
                            showMsg("连接服务器失败。。");
                        }
                    });
                }
            });
        }
    }

    //tag推送
    public void TagPush(final TagPushBean tagPushBean) {
        // Pushes to a single tag. The bean's fields are copied one to one into the body, and a
        // success reports the server's mppMsgId.
        if (TextUtils.isEmpty(this.appCode)) {
            showMsg("appCode不能为空，请确定您已绑定成功");
        } else {
            MyThreadPoolManager.getThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("appCode", appCode);
                        json.put("accountCode", tagPushBean.getAccountCode());
                        json.put("encryptFlag", tagPushBean.getEncryptFlag());
                        json.put("priority", tagPushBean.getPriority());
                        json.put("msgType", tagPushBean.getMsgType());
                        json.put("title", tagPushBean.getTitle());
                        json.put("msgContent", tagPushBean.getMsgContent());
                        json.put("platform", tagPushBean.getPlatform());
                        json.put("sendTime", tagPushBean.getSendTime());
                        json.put("msgExpires", tagPushBean.getMsgExpires());
                        // The tag name goes out as one string here, while ALLTagPush splits it
                        // into a tagArray.
                        json.put("tagName", tagPushBean.getTagName());
                    } catch (JSONException e) {
                    }
                    showMsg("Tag推送请求中。" + json.toString());
                    MyHttpManager.getInstance(mContext).request(json.toString(), ContentIntence.TagPushUrl, new HttpHandler() {
                        @Override
                        public void success(String response) {
                            try {
                                if (response != null) {
                                    JSONObject json = new JSONObject(response);
                                    String result = json.getString("result");
                                    if (result.equals("1")) {
                                        showMsg("推送成功，可能会有一点延迟,MsgId:" + json.getString("mppMsgId"));
                                    } else {
                                        showMsg("推送失败" + json.getString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void failure(String response) {
                            showMsg("连接服务器失败。。");
                        }
                    });
                }
            });
        }
    }

    //智能标签推送
    public void ALLTagPush(final TagPushBean tagPushBean) {
        if (TextUtils.isEmpty(this.appCode)) {
            showMsg("appCode不能为空，请确定您已绑定成功");
        } else {
            // Splits the comma-separated names on the calling thread before the task is submitted.
            // Example: "a,b" gives ["a","b"] and a two-element tagArray. "," gives a zero-length
            // array, because split drops trailing empty strings, so the else branch sends an empty
            // tagArray.
            final String[] tagName = tagPushBean.getTagName().split(",");
            MyThreadPoolManager.getThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("appCode", appCode);
                        json.put("accountCode", tagPushBean.getAccountCode());
                        json.put("encryptFlag", tagPushBean.getEncryptFlag());
                        json.put("priority", tagPushBean.getPriority());
                        json.put("msgType", tagPushBean.getMsgType());
                        json.put("title", tagPushBean.getTitle());
                        json.put("msgContent", tagPushBean.getMsgContent());
                        json.put("platform", tagPushBean.getPlatform());
                        json.put("sendTime", tagPushBean.getSendTime());
                        json.put("msgExpires", tagPushBean.getMsgExpires());
                        // Only this push method sends selectorType, and it pairs it with a
                        // tagArray instead of a single tagName.
                        json.put("selectorType", tagPushBean.getSelectorType());
                        if (tagName.length>0){
                            JSONArray array = new JSONArray();
                            for (int i = 0;i<tagName.length;i++){
                                array.put(tagName[i]);
                            }
                            json.put("tagArray",array);
                        }else {
                            json.put("tagArray",new JSONArray());
                        }

                    } catch (JSONException e) {
                    }
                    showMsg("多标签推送请求中。" + json.toString());
                    MyHttpManager.getInstance(mContext).request(json.toString(), ContentIntence.SmartTagPushUrl, new HttpHandler() {
                        @Override
                        public void success(String response) {
                            try {
                                if (response != null) {
                                    JSONObject json = new JSONObject(response);
                                    String result = json.getString("result");
                                    if (result.equals("1")) {
                                        showMsg("推送成功，可能会有一点延迟,MsgId:" + json.getString("mppMsgId"));
                                    } else {
                                        showMsg("推送失败" + json.getString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void failure(String response) {
                            showMsg("连接服务器失败。。");
                        }
                    });
                }
            });
        }
    }

    //别名推送
    public void AliasPush(final AliasPushBean aliasPushBean) {
        // Pushes to users by alias. Unlike the tag and broadcast pushes, it also sends
        // receiptFlag.
        if (TextUtils.isEmpty(this.appCode)) {
            showMsg("appCode不能为空，请确定您已绑定成功");
        } else {
            MyThreadPoolManager.getThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("appCode", appCode);
                        json.put("accountCode", aliasPushBean.getAccountCode());
                        json.put("encryptFlag", aliasPushBean.getEncryptFlag());
                        json.put("receiptFlag", aliasPushBean.getReceiptFlag());
                        json.put("priority", aliasPushBean.getPriority());
                        json.put("msgType", aliasPushBean.getMsgType());
                        json.put("title", aliasPushBean.getTitle());
                        json.put("msgContent", aliasPushBean.getMsgContent());
                        json.put("platform", aliasPushBean.getPlatform());
                        json.put("sendTime", aliasPushBean.getSendTime());
                        json.put("msgExpires", aliasPushBean.getMsgExpires());
                        // Whatever getUsers returns becomes the single element of userArray; it is
                        // not spread into separate elements.
                        json.put("userArray", new JSONArray().put(aliasPushBean.getUsers()));
                    } catch (JSONException e) {
                    }
                    showMsg("Alias推送请求中。" + json.toString());
                    MyHttpManager.getInstance(mContext).request(json.toString(), ContentIntence.AliasPushUrl, new HttpHandler() {
                        @Override
                        public void success(String response) {
                            try {
                                if (response != null) {
                                    JSONObject json = new JSONObject(response);
                                    String result = json.getString("result");
                                    if (result.equals("1")) {
                                        showMsg("推送成功，可能会有一点延迟,MsgId:" + json.getString("mppMsgId"));
                                    } else {
                                        showMsg("推送失败" + json.getString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void failure(String response) {
                            showMsg("连接服务器失败。。");
                        }
                    });
                }
            });
        }
    }

    //广播推送
    public void PlaPush(final PlaPushBean plaPushBean) {
        // Broadcast push: the body holds only the common message fields, with no tag, alias or
        // user target.
        if (TextUtils.isEmpty(this.appCode)) {
            showMsg("appCode不能为空，请确定您已绑定成功");
        } else {
            MyThreadPoolManager.getThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("appCode", appCode);
                        json.put("accountCode", plaPushBean.getAccountCode());
                        json.put("encryptFlag", plaPushBean.getEncryptFlag());
                        json.put("priority", plaPushBean.getPriority());
                        json.put("msgType", plaPushBean.getMsgType());
                        json.put("title", plaPushBean.getTitle());
                        json.put("msgContent", plaPushBean.getMsgContent());
                        json.put("platform", plaPushBean.getPlatform());
                        json.put("sendTime", plaPushBean.getSendTime());
                        json.put("msgExpires", plaPushBean.getMsgExpires());
                    } catch (JSONException e) {
                    }
                    showMsg("广播推送请求中。" + json.toString());
                    MyHttpManager.getInstance(mContext).request(json.toString(), ContentIntence.PlatformPushUrl, new HttpHandler() {
                        @Override
                        public void success(String response) {
                            try {
                                if (response != null) {
                                    JSONObject json = new JSONObject(response);
                                    String result = json.getString("result");
                                    if (result.equals("1")) {
                                        showMsg("推送成功，可能会有一点延迟,MsgId:" + json.getString("mppMsgId"));
                                    } else {
                                        showMsg("推送失败" + json.getString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void failure(String response) {
                            showMsg("连接服务器失败。。");
                        }
                    });
                }
            });
        }
    }

    /**
     * Acknowledges a receipt with an empty body and the receiptId as the last URL segment. It is
     * the only request method here without the appCode guard, so it also runs before bindPush.
     */
    public void receiptReq(final String receiptId) {
        showMsg("回执请求中..");
        MyThreadPoolManager.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                MyHttpManager.getInstance(mContext).request("", ContentIntence.ReceiptUrl + "/" + receiptId, new HttpHandler() {
                    @Override
                    public void success(String response) {
                        try {
                            if (response != null) {
                                JSONObject json = new JSONObject(response);
                                String result = json.getString("result");
                                if (result.equals("1")) {
                                    showMsg("回执成功,receiptId:" + receiptId);
                                } else {
                                    showMsg("回执失败" + json.getString("msg"));
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void failure(String response) {
                        showMsg("连接服务器失败。。");
                    }
                });
            }
        });
    }

    //查询接口
    public void SearchMsg(final SearchReq req) {
        // Queries sent messages using the paging and date filters from the request bean. The raw
        // response text goes straight to showMsg, and a connection failure produces no message at
        // all.
        if (TextUtils.isEmpty(this.appCode)) {
            showMsg("appCode不能为空，请确定您已绑定成功");
        } else {
            MyThreadPoolManager.getThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("isReceipt", req.getIsReceipt());
                        json.put("startDate", req.getStartDate());
                        json.put("pushobj", req.getPushobj());
                        json.put("pageSize", req.getPageSize());
                        json.put("appCode", appCode);
                        json.put("msgType", req.getMsgType());
                        json.put("endDate", req.getEndDate());
                        json.put("pageIndex", req.getPageIndex());


                    } catch (JSONException e) {
                    }
                    showMsg("正在查询推送消息。。");
                    MyHttpManager.getInstance(mContext).request(json.toString(), ContentIntence.QueryMsgUrl, new HttpHandler() {
                        @Override
                        public void success(String response) {
                            showMsg(response);

                        }

                        @Override
                        public void failure(String response) {

                        }
                    });
                }
            });

        }
    }

    /**
     * Reads a string from the app's manifest meta-data; used for the MyPushKey app code and
     * Baidu's api_key. It returns null when the context or key is null, the package lookup fails,
     * or the key is absent, and also when the value was stored as a non-string type.
     */
    private String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(" error ", "error " + e.getMessage());
        }

        return apiKey;
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setReturnListener(ReturnListener listener){
        this.listener = listener;
    }

    /**
     * Stops both SDKs regardless of PushType. unBind calls it, and startWork calls it before
     * starting a channel.
     */
    public void stopPush() {
        JPushInterface.stopPush(mContext);
        PushManager.stopWork(mContext);
    }

    /**
     * Called only from the handler after initPush succeeds. Stopping both SDKs first means that
     * after a channel change only the newly chosen one is started again. JPush is initialised and
     * then resumed; Baidu is started with the api_key meta-data and then resumed.
     */
    private void startWork() {
        this.stopPush();
        if (PushType == 1){
            JPushInterface.init(mContext);
            JPushInterface.resumePush(mContext);
        }else if (PushType == 2){
            PushManager.startWork(mContext, PushConstants.LOGIN_TYPE_API_KEY, getMetaValue(mContext, "api_key"));
            PushManager.resumeWork(mContext);
        }

    }

    /**
     * The single reporting path for every method: it writes a timestamped line through LogUtil,
     * then forwards the same text to the listener if one is set, on whatever thread called it.
     */
    private void showMsg(String msg) {
        LogUtil.writeLog(LogUtil.FormatData(System.currentTimeMillis())+" / "+msg);
        if (listener != null){
            listener.PushMsg(msg);
        }
    }


    /**
     * @param start :0-24
     * @param end   :0-24
     */
    public void setPushTime(int start, int end) {
        // Accepts hours from 0 to 24 with end strictly after start. Example: (8, 22) gives Baidu a
        // no-disturb window from 8:00 to 22:59 and gives JPush hours 8 to 22 with a null day set.
        // (22, 8) fails and only shows a short toast.
        if (start >= 0 && start <= 24 && end >= 0 && end <= 24 && end > start) {
            PushManager.setNoDisturbMode(mContext, start, 0, end, 59);
            JPushInterface.setPushTime(mContext,null,start,end);
        } else {
            Toast.makeText(mContext,"pushtime set fail",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Broadcasts an intent that carries only the FailureAction action and no extras. bindPush
     * sends it when its attempts run out, so receivers learn that binding failed but not why.
     */
    protected void sendBroad(){
        Intent intent = new Intent();
        intent.setAction(ContentIntence.FailureAction);
        mContext.sendBroadcast(intent);
    }
}
