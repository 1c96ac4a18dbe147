/*
 * Runs one remote request and turns the response bytes into T with the shared parser, then reports
 * to the optional callback. The request is either posted as JSON through a BelletecHttp, when one
 * is set, or read through an HttpDataReader. execute works on the calling thread and either
 * returns the result or throws EASError; run does the same work on a worker thread and reports
 * failures through the callback. The transport, headers and parser are installed through the
 * setters, as JsonRpcRequest does, before either entry point is called.
 */
package com.cydavia.sdk.core.ws;

import belletec.frame.http.BelletecHttp;
import belletec.frame.http.BelletecResponse;
import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.core.EASError;
import com.cydavia.sdk.core.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

import unnamed.Parser;
import unnamed.SdkUtil;

public class CydaviaRequest<T> implements Runnable {
    /**
     * 20 * 60 * 1000 ms is 1,200,000 ms, or twenty minutes; openStream hands it to the reader.
     */
    protected int connectTimeout = 20*60*1000;
	/**
	 * 5,120 bytes, passed to the reader as the cap on its initial buffer size.
	 */
	protected int bufferSize = 5 * 1024;
	protected String charset = "UTF-8";
	
	private HttpDataReader reader;
	
	private BelletecHttp http;
    
	private Map<String, String> headers;
	
	protected Parser<T> parser;
	protected RequestCallback<T> callback;
	
	public T execute() {
		// A set BelletecHttp takes priority; the reader path is used only when none was installed.
		return http != null ?  executeHttp() : executeReader();
	}

	/**
	 * Posts the JSON content with the headers and parses the response.
	 * @return the parsed result
	 * @throws EASError on network, server or parse failure
	 */
	private T executeHttp() {
		BelletecResponse resp = http.postJson(headers).response();
		// A null response means no answer arrived, and it is reported with code -1 and a
		// network-error message.
		if(resp == null) {
			throw new EASError(-1, "网络异常，请检查您的网络是否正常！", null);
		}else if(resp.success()) {
			// notifySuccess sits inside the try, so an exception from the callback's onSuccess is
			// also converted into an EASError.
			try {
				T result = parseString(resp.content());
				notifySuccess(result);
				return result;
			} catch(ParseException e) {
				throw new EASError(e.getLocalizedMessage(), e.getJSONString());
			} catch(EASError e) {
				throw e;
			} catch(Exception e) {
				throw new EASError(e.getLocalizedMessage(), e.getMessage());
			}
		}else{
			// Unlike executeReader, this path does not call notifyFailure; run passes these errors
			// to the callback itself.
			throw new EASError(resp.code(), resp.message(), null);
		}
	}
	
	@Override
	public void run() {
		// run has no return value, so without a callback the result would be lost; the check fails
		// before any network work.
		if (callback == null) {
		    throw new NullPointerException("Callback is null.");
		}
		try {
			if (http != null) {
				executeHttp();
			} else {
				executeReader();
			}
		} catch(EASError e) {
			// Only EASError is caught here; any other exception leaves run.
			callback.onFailure(e);
		}
	}
 
	/**
	 * Reads the data through the reader and parses it.
	 * @return data read from stream (JSON, etc)
	 * @throws EASError on network, server or parse failure
	 */
	protected T executeReader(){
			
	    try { 
	        ByteArrayOutputStream output;
	        // The catches go from the specific timeout types down to IOException. Both timeout
	        // classes and SocketException are IOException subclasses, so Java requires this order.
	        try { 
	            // The URL argument is null; HttpDataReader.readUrl builds its request from its own
	            // fields instead.
	            output = openStream((URL)null);
	        } catch (SocketTimeoutException e) {
	        	LoggerUtil.Loge("Cydavia--SocketTimeoutException while reading data... " + e.getMessage());
	        	throw new EASError(reader.getStatusCode2(), "ERR:网络异常，请检查您的网络是否正常！", null);
			} catch (ConnectTimeoutException e) {
				LoggerUtil.Loge("Cydavia--ConnectTimeoutException while reading data... " + e.getMessage());
				throw new EASError(reader.getStatusCode2(), "ERR:网络异常，请检查您的网络是否正常！", null);
			} catch (SocketException e) {
				LoggerUtil.Loge("Cydavia--ConnectTimeoutException while reading data... " + e.getMessage());
				throw new EASError(reader.getStatusCode2(), "ERR:网络异常，请检查您的网络是否正常！", null);
			} catch (IOException e) { 
		        if(e!=null) {
		        	LoggerUtil.Loge("Cydavia--IOException while reading data... " + e.getMessage());
		        }
		        // Any other read failure keeps the IOException as the cause of the EASError.
		        throw new EASError(reader.getStatusCode2(), "IOException while reading data.", e);
		    }
	
		    // Only 200 counts as success; 204 or a 3xx status, for example, leads to an EASError
		    // with that code and the reason phrase. Statuses of 400 and above already raised an
		    // EASError inside HttpDataReader, which skips the IOException catches and lands in the
		    // outer catch.
		    if(reader.getStatusCode2() == 200) { 
		        try {
		            T result = parseStream(output); 
		            notifySuccess(result);
		            return result;
		        } catch ( ParseException e ) {
		            throw new EASError(e.getLocalizedMessage(), e.getJSONString());
		        } catch ( EASError e ) {
		            throw e;
		        } catch ( Exception e ) {
		            throw new EASError(e.getLocalizedMessage(), e.getMessage() );
		        } 
		    } else {
		        throw new EASError( reader.getStatusCode2(), reader.getReasonPhrase2(), null );
		    }
		
	    } catch( EASError e ) {
	        // Closes the reader and informs the callback before the error reaches the caller.
	        notifyFailure( e );
	        throw e;
	    }
	}

	protected T parseStream(ByteArrayOutputStream _input) throws ParseException,
			EASError {
		if ( parser == null ) {
            // Without a parser the raw buffer is returned through an unchecked cast, so T must
            // then be ByteArrayOutputStream or callers fail with ClassCastException.
            return (T)_input;
        }
        byte[] bytes = null;
        if ( _input != null ) {
            bytes = _input.toByteArray();
        }
        // A null buffer reaches the parser as null bytes.
        return parser.parse( bytes );
    }
	protected T parseString(String data) throws ParseException, EASError {
		if ( parser == null ) {
            // Same unchecked fallback as parseStream, here for a String result.
            return (T)data;
        }
		byte[] bytes = null;
		if (data != null) {
			// getBytes uses the platform default charset.
			bytes = data.getBytes();
		}
		return parser.parse( bytes );
	}
	

	
    /**
     * Open the stream to read data from URL.
     * @param url The {@link URL}
     * @return the read stream
     * @throws IOException on error reading stream
     * @throws ConnectTimeoutException 
     */
    protected ByteArrayOutputStream openStream( final URL url ) throws IOException, ConnectTimeoutException {
        if ( reader == null ) {
            throw new NullPointerException( "Reader is null" );
        }

        // The options are set on each call, just before reading. The cast holds because
        // HttpDataReader extends RemoteReader.
        reader.setConnectTimeout(connectTimeout);
        // set the reader options
        ( ( RemoteReader )reader ).setBufferSize( bufferSize );

        try {
			return reader.readUrl( url );
		} catch (ConnectTimeoutException e) {
			throw e;			
		}
    }
    
	public void closeReader(){
		if(reader != null){
			reader.close();
		}
	}

    protected final void notifySuccess(T result) {
        SdkUtil.log("Cydavia", "Success");
        SdkUtil.log("Cydavia", result.toString());
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
	
    protected final void notifyFailure(Throwable e) {
        SdkUtil.log("Cydavia", "Failure");
        SdkUtil.log("Cydavia", "Class: " + e.getClass().toString());
        SdkUtil.log("Cydavia", "Message: " + e.getMessage());
        // Releases the connection before the callback runs.
        this.closeReader();
        if (callback != null) {
        	callback.onFailure(e);
        } else {
            // Without a callback the failure is still logged here, and executeReader then rethrows
            // it.
            belletec.frame.util.LoggerUtil.Loge("Cydavia--CydaviaRequest failure! - Message: " + e.getMessage());
		}
    }
    
    public void setParser(Parser<T> parser) {
    	this.parser = parser;
    }
    
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
	
	public void setHttp(BelletecHttp http) {
		this.http = http;
	}
}
