/*
 * Holds seven String search properties (isReceipt, startDate, endDate, pushobj, msgType, pageIndex
 * and pageSize) with plain accessors and no defaults, so unset values read back as null.
 */
package com.example.mysdk.requestBean;

public class SearchReq {
    private String isReceipt;
    private String startDate;
    private String pushobj;
    /**
     * Paging values are Strings as well: "10" and "ten" are stored alike, so numeric checks fall
     * to the caller.
     */
    private String pageSize;
    private String msgType;
    private String endDate;
    private String pageIndex;

    public String getIsReceipt() {
        return isReceipt;
    }

    public void setIsReceipt(String isReceipt) {
        this.isReceipt = isReceipt;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getPushobj() {
        return pushobj;
    }

    public void setPushobj(String pushobj) {
        this.pushobj = pushobj;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }
}
