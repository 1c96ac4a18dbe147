/*
 * Checked exception carrying a message and an optional wrapped exception, which getCause returns
 * and which is null when none was passed.
 */
package com.fenvavia.xinshoushu.exceptions;

public class DataNotAttachedException extends Exception{

    private Exception cause;
    
    public DataNotAttachedException(String msg, Exception e) {
        super(msg);
        cause = e;
    }
    
    public DataNotAttachedException(String msg) {
        super(msg);
    }
    
    public Throwable getCause() {
        return cause;
    }
}
