/*
 * Checked exception for response-parsing failures that can carry the raw JSON text; CydaviaRequest
 * converts it into an EASError, copying over the message and that text.
 */
package com.cydavia.sdk.core.ws;

public class ParseException extends Exception
{
    private static final long serialVersionUID = -6809765803518052237L;
    
	/**
	 * Null unless a constructor with a json argument was used.
	 */
	private String jsonStr;

    public ParseException() {
        super();
    }

    public ParseException(String detailMessage) {
        super(detailMessage);
    }

    public ParseException(String detailMessage, String json) {
        this(detailMessage);
        this.jsonStr = json;
    }
    
    public ParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
    
    public ParseException(String detailMessage, Throwable throwable, String json) {
        this(detailMessage, throwable);
        this.jsonStr = json;
    }

    public ParseException(Throwable throwable) {
        super(throwable);
    }
    
    public ParseException(Throwable throwable, String json) {
        this(throwable);
        this.jsonStr = json;
    }

    public String getJSONString() {
        return jsonStr;
    }
}
