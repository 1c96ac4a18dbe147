package com.sinovoice.hcicloudsdk.common;

/** Stand-in for the sinovoice HCI cloud speech SDK (native engine, not served):  expiry of the authorisation, in seconds since 1970. */
public class AuthExpireTime {

    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
