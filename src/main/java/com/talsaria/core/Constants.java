/*
 * Shared UI text; the two loading messages are left non-final so PropertyConfigurator can replace
 * them.
 */
package com.talsaria.core;

/**
 * 项目的常量
 */
public final class Constants {

    public static final String EMPTY_STRING = "";

    public static String LOADING = "正在加载...";
    public static String LOADING_AND_WAITING = "正在加载，请稍后...";

}
