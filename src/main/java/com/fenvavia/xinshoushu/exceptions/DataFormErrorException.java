/*
 * Checked exception, so callers must declare or catch it; getCause returns the exception passed
 * with the message, or null.
 */
package com.fenvavia.xinshoushu.exceptions;

public class DataFormErrorException extends Exception{
    
    private Exception cause;
    
    public DataFormErrorException(String msg, Exception e) {
        super(msg);
        cause = e;
    }
    
    public DataFormErrorException(String msg) {
        super(msg);
    }
    
    public Throwable getCause() {
        return cause;
    }
}
