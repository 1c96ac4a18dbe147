/*
 * Display-only transform that shows a-z as A-Z while the field's text keeps its typed case. The
 * arrays are matched by index, so LOWER[i] displays as UPPER[i].
 */
package com.cydavia.ease.appcatalog.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 用户名输入框的显示转换: 小写字母显示为大写 (登录时用户名按大写提交)
 */
public class PasswordMask extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
