/*
 * Bean holding one result string, with a getter, a setter and a toString that lists it; result
 * starts null.
 */
package com.cydavia.sdk.appcatalog.model;

/**
 * 应用安装上传结果
 */
public class InstallInfo {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "InstallInfo [" + "result=" + result + "]";
    }
}
