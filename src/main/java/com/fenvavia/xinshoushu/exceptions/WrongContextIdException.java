/*
 * Checked exception with a fixed serialVersionUID for serialization; getCause returns the
 * exception given with the message, or null otherwise.
 */
package com.fenvavia.xinshoushu.exceptions;

public class WrongContextIdException extends Exception{


    private static final long serialVersionUID = 5589826587694882781L;
    private Exception cause;
    
    public WrongContextIdException(String msg, Exception e) {
        super(msg);
        cause = e;
    }
    
    public WrongContextIdException(String msg) {
        super(msg);
    }
    
    public Throwable getCause() {
        return cause;
    }
}
