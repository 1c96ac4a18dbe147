/*
 * Bean holding one result string, with a getter, a setter and a toString that prints it; result
 * starts null.
 */
package com.cydavia.sdk.appcatalog.model;

/**
 * 应用点击上传结果
 */
public class ClickOnApp {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ClickOnApp [" + "result=" + result + "]";
    }
}
