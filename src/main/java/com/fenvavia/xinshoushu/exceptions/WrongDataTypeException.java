/*
 * Unchecked exception storing an optional wrapped exception that getCause returns; the
 * message-only constructor leaves it null.
 */
package com.fenvavia.xinshoushu.exceptions;

public class WrongDataTypeException extends RuntimeException {

    private Exception cause;
    
    public WrongDataTypeException(String msg, Exception e) {
        super(msg);
        cause = e;
    }
    
    public WrongDataTypeException(String msg) {
        super(msg);
    }
    
    public Throwable getCause() {
        return cause;
    }

}
