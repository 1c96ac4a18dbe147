/*
 * Unchecked error that the request classes throw for network, HTTP-status and parse failures,
 * carrying an optional numeric code and the raw JSON text of the response.
 */
package com.cydavia.sdk.core;

public class EASError extends RuntimeException
{
    private static final long serialVersionUID = -6809765803518052237L;

    /**
     * Stays -1 for every constructor that takes no code, for example errors wrapped from a
     * ParseException or a JSONException.
     */
    private int errorCode = -1;
    
	/**
	 * Raw response text, null unless a constructor with a json argument was used.
	 */
	private String jsonStr;

    public EASError(int _errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = _errorCode;
    }

    public EASError(int _errorCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = _errorCode;
    }

    public EASError(String detailMessage) {
        super(detailMessage);
    }

    public EASError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EASError(Throwable throwable) {
        super(throwable);
    }
    
    public EASError(String detailMessage, String json) {
        this(detailMessage);
        this.jsonStr = json;
    }

    public EASError(Throwable throwable, String json) {
        this(throwable);
        this.jsonStr = json;
    }
    
    public EASError(String detailMessage, Throwable throwable, String json) {
        this(detailMessage, throwable);
        this.jsonStr = json;
    }
    
    public EASError(int _errorCode, String detailMessage, Throwable throwable, String json) {
        this(_errorCode, detailMessage, throwable);
        this.jsonStr = json;
    }
    
    public int getErrorCode(){
        return this.errorCode;
    }
    
    public String getJSONString() {
        return jsonStr;
    }
}
