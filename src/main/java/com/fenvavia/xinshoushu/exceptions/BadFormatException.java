/*
 * Unchecked exception with a message and an optional wrapped exception; getCause returns the
 * stored one, or null if none was given.
 */
package com.fenvavia.xinshoushu.exceptions;

public class BadFormatException extends RuntimeException {

    private Exception cause;
    
    public BadFormatException(String msg, Exception e) {
        super(msg);
        cause = e;
    }
    
    public BadFormatException(String msg) {
        super(msg);
    }
    
    public Throwable getCause() {
        return cause;
    }

}
