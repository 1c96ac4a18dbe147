/*
 * Bean carrying one message string, which starts null and is not validated.
 */
package com.cydavia.sdk.appcatalog.model;

/**
 * 页面间消息
 */
public class EventBean {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
