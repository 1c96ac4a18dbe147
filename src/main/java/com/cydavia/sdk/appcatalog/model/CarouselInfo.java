/*
 * Holds one carousel entry: the image address to show and the address to open when it is tapped,
 * both plain strings.
 */
package com.cydavia.sdk.appcatalog.model;

/**
 * 轮询消息对象
 */
public class CarouselInfo {

    private String picUrl;		// op  图片地址  http://.......jpg
    private String turnUrl;		// op  跳转地址  ......？action=...&url=http://....

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }
}
