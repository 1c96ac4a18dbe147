/*
 * Mutable holder for seven values that are read back exactly as set. version, update, softurl,
 * softmessage, servertime and timeinterval are Strings with no parsing or format check, and
 * loginDelay is the only int.
 */
package com.cydavia.sdk.appcatalog.model;

/**
 * 软件版本信息
 */
public class SoftInfo {

    private String version;
    private String update;
    private String softurl;
    private String softmessage;
    private String servertime;
    private String timeinterval;
    /**
     * An int field starts at 0, so getLoginDelay returns 0 when no value was ever set; unlike the
     * String fields it cannot express "absent" as null.
     */
    private int loginDelay;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getSofturl() {
        return softurl;
    }

    public void setSofturl(String softurl) {
        this.softurl = softurl;
    }

    public String getSoftmessage() {
        return softmessage;
    }

    public void setSoftmessage(String softmessage) {
        this.softmessage = softmessage;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public String getTimeinterval() {
        return timeinterval;
    }

    public void setTimeinterval(String timeinterval) {
        this.timeinterval = timeinterval;
    }

    public int getLoginDelay() {
        return loginDelay;
    }

    public void setLoginDelay(int loginDelay) {
        this.loginDelay = loginDelay;
    }
}
