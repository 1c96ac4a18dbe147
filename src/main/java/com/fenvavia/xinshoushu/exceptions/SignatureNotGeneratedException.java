/*
 * Checked exception with a message and an optional wrapped exception; getCause returns that
 * exception, or null when none was supplied.
 */
package com.fenvavia.xinshoushu.exceptions;

public class SignatureNotGeneratedException extends Exception{
    
    private Exception cause;
    
    public SignatureNotGeneratedException(String msg, Exception e) {
        super(msg);
        cause = e;
    }
    
    public SignatureNotGeneratedException(String msg) {
        super(msg);
    }
    
    public Throwable getCause() {
        return cause;
    }
}
