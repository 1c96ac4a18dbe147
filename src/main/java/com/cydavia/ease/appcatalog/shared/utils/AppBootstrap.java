/*
 * Startup helpers: init has AppCatalogFacade load the app configuration, and digest passes text to
 * MD5.encrypt.
 */
package com.cydavia.ease.appcatalog.shared.utils;

import android.content.Context;

import belletec.frame.encrypt.MD5;

import unnamed.AppCatalogFacade;

/**
 * 启动时加载 app.conf 配置; 摘要工具
 */
public class AppBootstrap {

    public static void init(Context context) {
        AppCatalogFacade.loadConfig(context);
    }

    /** MD5 摘要 (十六进制) */
    public static String digest(String text) {
        return MD5.encrypt(text);
    }
}
