/*
 * Unchecked exception holding a message and an optional wrapped exception, which getCause returns,
 * or null after the message-only constructor.
 */
package com.fenvavia.xinshoushu.exceptions;

public class ApiNotInitializedException extends RuntimeException {

    private Exception cause;
    
    public ApiNotInitializedException(String msg, Exception e) {
        super(msg);
        cause = e;
    }
    
    public ApiNotInitializedException(String msg) {
        super(msg);
    }
    
    public Throwable getCause() {
        return cause;
    }
}
