/* Stand-in for a part of the Alipay wireless library that no registry serves: the members its files call. */
package com.alipay.wireless.exception;

import android.util.Log;

public class NetErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    private int errorCode;

    public NetErrorException(String message) {
        super(message);
    }

    public NetErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public static void printException(String message, Throwable throwable) {
        Log.w("NetError", message, throwable);
    }
}
