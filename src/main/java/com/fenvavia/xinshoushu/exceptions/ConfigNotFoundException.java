/*
 * Unchecked exception whose getCause returns the exception passed with the message, or null when
 * only a message was supplied.
 */
package com.fenvavia.xinshoushu.exceptions;

public class ConfigNotFoundException extends RuntimeException {

    private Exception cause;
    
    public ConfigNotFoundException(String msg, Exception e) {
        super(msg);
        cause = e;
    }
    
    public ConfigNotFoundException(String msg) {
        super(msg);
    }
    
    public Throwable getCause() {
        return cause;
    }

}
