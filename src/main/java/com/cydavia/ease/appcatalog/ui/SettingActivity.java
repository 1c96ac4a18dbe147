/*
 * Settings screen whose rows open gesture-password management, the app package manager, a feedback
 * dialog and, in the UAT environment only, a WebView test page, while other rows clear caches or
 * exit. Environment settings come from AppConfig.config, falling back to the app.conf properties
 * when that map is null or empty, and supply both the env check and the innerservice address. Exit
 * asks for confirmation, sends a T3005 unbind request built from the stored push registration id
 * and login name while a non-cancelable progress dialog shows, then clears user data and kills the
 * process.
 */
package com.cydavia.ease.appcatalog.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belletec.frame.log.D;
import belletec.libraries.baidu.tj.BaiduTJ;
import belletec.plugins.Plugins;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.push.JPushReceiver;
import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.CacheUtils;
import com.cydavia.ease.appcatalog.utils.FeedbackDialog;
import com.cydavia.ease.appcatalog.webview.TestCordovaActivity;
import com.talsaria.xgx.browser.R;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpRequest;
import unnamed.LocalData;

/**
 * 设置界面
 */
public class SettingActivity extends ActivityBase implements View.OnClickListener {

    /**
     * 返回
     */
    private ImageView backButton;
    /**
     * 手势密码管理
     */
    private RelativeLayout gestureManagerButton;
    /**
     * WebView测试入口
     */
    private RelativeLayout webviewTestButton;
    /**
     * 内置应用列表管理
     */
    private RelativeLayout programManagerButton;
    /**
     * 清除缓存
     */
    private RelativeLayout clearCacheButton;
    /**
     * 错误反馈
     */
    private RelativeLayout errorFeedbackButton;
    /**
     * 退出
     */
    private TextView exitTextView;
    /**
     * 运行环境
     */
    private Map<String, String> envConfig = null;
    /**
     * 提示框
     */
    private ProgressDialog progressDialog = null;
    /**
     * 缓存大小
     */
    private String cacheSize = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // The fallback read covers a null or empty shared config; later code reads env and
        // innerservice from this map.
        envConfig = AppConfig.config;
        if (envConfig == null || envConfig.isEmpty()) {
            envConfig = LocalData.readProperties(this, "app.conf");
        }

        backButton = (ImageView) findViewById(R.id.gesture_manager_back);
        backButton.setOnClickListener(this);

        gestureManagerButton = (RelativeLayout) this
                .findViewById(R.id.gesture_manager_rl);
        gestureManagerButton.setOnClickListener(this);

        clearCacheButton = (RelativeLayout) this.findViewById(R.id.clearCache);
        clearCacheButton.setOnClickListener(this);
        // Measured once here and again after each clear; the value is used only in the
        // confirmation message.
        cacheSize = CacheUtils.getCacheSize(getApplicationContext());

        errorFeedbackButton = (RelativeLayout) this
                .findViewById(R.id.errorFeedback);
        errorFeedbackButton.setOnClickListener(this);

        programManagerButton = (RelativeLayout) this
                .findViewById(R.id.program_manager);
        programManagerButton.setOnClickListener(this);

        webviewTestButton = (RelativeLayout) this.findViewById(R.id.webview_test_rl);
        webviewTestButton.setOnClickListener(this);
        // Only an env value equal to UAT, ignoring case, keeps the WebView test row visible.
        if (!envConfig.get("env").equalsIgnoreCase("UAT")) {
            webviewTestButton.setVisibility(View.GONE);
        }

        exitTextView = (TextView) this.findViewById(R.id.exit_tv);
        exitTextView.setOnClickListener(this);

        initProgressDialog();
    }

    /**
     * 初始化提示框
     */
    public void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the dialog stays until the request listener's onFinish dismisses it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.gesture_manager_back:
                finish();
                break;

            // 应用包管理
            case R.id.program_manager:
                startActivity(new Intent(this, ProgramManagerActivity.class));
                break;

            // 手势密码管理
            case R.id.gesture_manager_rl:
                Intent intent = new Intent(this, GestureManagementActivity.class);
                // The type extra carries this screen's name to GestureManagementActivity.
                intent.putExtra("type", "SettingActivity");
                startActivity(intent);
                break;

            // 清除缓存
            case R.id.clearCache: {
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("缓存大小为:" + cacheSize + ",确定要清理缓存吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the app cache and both WebView databases, then
                                // re-measures so a later prompt shows the new size.
                                CacheUtils.clearCache(getApplicationContext());
                                CacheUtils.deleteDatabase(getApplicationContext(), "webview.db");
                                CacheUtils.deleteDatabase(getApplicationContext(),
                                        "webviewCache.db");
                                cacheSize = CacheUtils.getCacheSize(getApplicationContext());
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            }
            case R.id.errorFeedback:
                // 错误反馈
                FeedbackDialog feedbackDialog = new FeedbackDialog(this);
                feedbackDialog.open();
                break;
            // webview测试入口
            case R.id.webview_test_rl:
                startActivity(new Intent(this, TestCordovaActivity.class));
                break;

            // 退出
            case R.id.exit_tv:
                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The exit event is counted before unbinding because unbindDevice
                                // always ends in exitApp, which kills the process.
                                BaiduTJ.onEvent(getApplicationContext(),
                                        "exit_count", "退出次数", 1);
                                unbindDevice();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            default:
                break;
        }

    }

    /**
     * 解绑推送后退出
     */
    private void unbindDevice() {
        JSONObject json = new JSONObject();
        try {
            // A missing regId yields an empty bindId; a JSONException here skips the request and
            // exits at once.
            json.put("bindId", Plugins.systemSP.getString("regId", ""));
            json.put("loginId", LocalData.getLoginString(AppCatalog.appContext, "loginName"));
        } catch (JSONException e) {
            D.d(JPushReceiver.TAG, "unBind3009 json data error");
            exitApp();
            return;
        }
        D.d(JPushReceiver.TAG, "unBind3005 request : " + json.toString());
        // The code T3005 is passed to both the constructor and execute, along with the JSON body;
        // onStart shows and onFinish dismisses the progress dialog.
        new HttpRequest("T3005", envConfig.get("innerservice"),
                new HttpRequest.RequestListener() {

                    @Override
                    public void onFinish(String responseText) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart(String responseText) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onResponse(int responseCode, String responseText) {
                        D.d(JPushReceiver.TAG, "unBind3005 response : " + responseText);
                        // result becomes true only for HTTP 200 with errorCode A0000000 and
                        // unbindStatus 1 in responseBody, and only then is LocalData.onUnbind
                        // called; a parse error leaves it false and the finally block still exits.
                        boolean result = false;
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            try {
                                JSONObject resultTextJson = new JSONObject(responseText);
                                String errorCode = resultTextJson.getString("errorCode");
                                if (errorCode.equals("A0000000")) {
                                    JSONObject responseBody = resultTextJson
                                            .getJSONObject("responseBody");
                                    if (responseBody.getString("unbindStatus").equals("1")) {
                                        result = true;
                                        LocalData.onUnbind(AppCatalog.appContext);
                                    }
                                }
                            } catch (Exception e) {
                            } finally {
                                if (result) {
                                    D.i(JPushReceiver.TAG, "unBind3005 success");
                                } else {
                                    D.i(JPushReceiver.TAG, "unBind3005 fail : " + responseText);
                                }
                                exitApp();
                            }
                        } else {
                            // For a non-200 status result is still false, so this branch logs
                            // failure and exits; every path through onResponse ends in exitApp.
                            if (result) {
                                D.i(JPushReceiver.TAG, "unBind3005 success");
                            } else {
                                D.i(JPushReceiver.TAG, "unBind3005 fail : " + responseText);
                            }
                            exitApp();
                        }
                    }
                }).execute("T3005", json.toString());
    }

    /**
     * 退出
     */
    private void exitApp() {
        // User data and config are cleared and the activity finished before killProcess, since
        // nothing after that call runs.
        LocalData.clearUser(this, LocalData.getUser(this));
        AppConfig.clearOnExit(this);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view references after base teardown and then requests a garbage collection.
        backButton = null;
        gestureManagerButton = null;
        webviewTestButton = null;
        programManagerButton = null;
        clearCacheButton = null;
        errorFeedbackButton = null;
        exitTextView = null;
        System.gc();
    }

}
