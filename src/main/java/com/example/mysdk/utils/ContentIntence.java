package com.example.mysdk.utils;

/**
 * 推送服务地址(占位地址: 本机; 设置/测试把它们指向本机的推送服务)
 */
public class ContentIntence {
    private static final String BaseUrl = "http://127.0.0.1/mpp";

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
