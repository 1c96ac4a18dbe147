/*
 * Holds two String properties, subareaurl and channel, with getters, setters and a toString for
 * logging.
 */
package com.cydavia.sdk.appcatalog.model;

/**
 * 首页分区通道
 */
public class SxtbSubareaModel {

    private String subareaurl;
    private String channel;

    public String getSubareaurl() {
        return subareaurl;
    }

    public void setSubareaurl(String subareaurl) {
        this.subareaurl = subareaurl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "SxtbSubareaModel [" + "subareaurl=" + subareaurl + ", " + "channel=" + channel + "]";
    }
}
