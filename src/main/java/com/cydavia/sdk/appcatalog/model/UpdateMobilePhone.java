/*
 * Wraps one String, result, which stays null until setResult is called.
 */
package com.cydavia.sdk.appcatalog.model;

/**
 * 手机号更新结果
 */
public class UpdateMobilePhone {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
