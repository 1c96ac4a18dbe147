/*
 * Mutable holder of nine String properties with matching getters and setters. Nothing is
 * validated, defaulted or converted, so every getter returns null until its setter has run.
 */
package com.example.mysdk.requestBean;

public class PlaPushBean {
    private String accountCode;
    /**
     * Values such as encryptFlag and priority are Strings too, so any allowed set of values has to
     * be enforced by whoever fills or reads this object.
     */
    private String encryptFlag;
    private String priority;
    private String msgType;
    private String title;
    private String msgContent;
    private String platform;
    /**
     * sendTime and msgExpires carry no format of their own here; whatever text is set is returned
     * unchanged.
     */
    private String sendTime;
    private String msgExpires;

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getEncryptFlag() {
        return encryptFlag;
    }

    public void setEncryptFlag(String encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgExpires() {
        return msgExpires;
    }

    public void setMsgExpires(String msgExpires) {
        this.msgExpires = msgExpires;
    }
}
