/*
 * Every endpoint URL is the base value plus a fixed path, computed once during class
 * initialization. AppCatalog.appContext must therefore be set before any field here is first read.
 */
package com.example.mysdk.utils;

import com.cydavia.ease.appcatalog.AppCatalog;

import unnamed.LocalData;

/**
 * 推送服务地址: 应用设置 app.conf 的 pushurl, 推送SDK启动(AppCatalog.onCreate -> initPush)首次用到时读取
 */
public class ContentIntence {
    private static final String BaseUrl = LocalData.readProperties(AppCatalog.appContext, "app.conf").get("pushurl");

    /**
     * For base B, initUrl is B + "/init". These fields are non-final, so reassigning one changes
     * only that URL and never the base.
     */
    public static String initUrl = BaseUrl + "/init";
    public static String bindUrl = BaseUrl + "/bind";
    public static String updateAliasUrl = BaseUrl + "/updateAlias";
    public static String addTagUrl = BaseUrl + "/addTag";
    public static String deleteTagUrl = BaseUrl + "/deleteTag";
    public static String searchTagUrl = BaseUrl + "/searchTag";
    public static String unbindUrl = BaseUrl + "/unbind";
    public static String TagPushUrl = BaseUrl + "/tagPush";
    public static String SmartTagPushUrl = BaseUrl + "/smartTagPush";
    public static String AliasPushUrl = BaseUrl + "/aliasPush";
    public static String PlatformPushUrl = BaseUrl + "/platformPush";
    public static String ReceiptUrl = BaseUrl + "/receipt";
    public static String QueryMsgUrl = BaseUrl + "/queryMsg";

    /** 绑定失败广播 */
    public static final String FailureAction = "com.example.mysdk.FailureAction";
}
