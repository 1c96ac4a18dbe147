/*
 * Reads a response body from a URL with HttpURLConnection into a byte buffer and records the HTTP
 * status; HttpDataReader extends it and reuses readStream, statusCode and close. readStream copies
 * byte by byte while the reading flag is set. close clears that flag and disconnects, so a close
 * from another thread stops a read in progress.
 */
package com.cydavia.sdk.core.ws;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@NBSInstrumented
class RemoteReader {
    /**
     * Set by readStream and cleared by close.
     */
    private boolean reading;
    private HttpURLConnection urlc; 
    private int connectTimeout;
	private int bufferSize;
    /**
     * -1 while a read is in progress; subclasses write it directly.
     */
    protected int statusCode;

    /** Reads the body of the given URL, then closes the connection. */
    public ByteArrayOutputStream readUrl(final URL _url) throws IOException {
        ByteArrayOutputStream result = null; 
        InputStream istream = null;
        
        // reset the error state
        this.statusCode = -1;
        
        urlc = (HttpURLConnection)NBSInstrumentation.openConnection(_url.openConnection());
		
        urlc.setConnectTimeout(this.connectTimeout);
        try {
            istream = new BufferedInputStream(urlc.getInputStream());
            result = readStream(istream);
        } finally {
            try {
                // get the status code, regardless of success or failure
                this.statusCode = urlc.getResponseCode();
        		if (istream != null) {
                    istream.close();
                }
            } catch ( IOException e ) {
            
            } finally {
                // The connection is disconnected on every exit, failures included.
                close();
            }
        }
        
        return result;
    }
	
	public ByteArrayOutputStream readStream(InputStream is)  throws IOException {
        reading = true;
        ByteArrayOutputStream result = null;
        if ( is != null ) { 
            // Example: 12,000 bytes available with bufferSize 5,120 start the buffer at 5,120, and
            // it grows as needed. With bufferSize left at 0, the start size is 0.
            int initialCapacity = Math.min(is.available(), bufferSize);
            
            if ( initialCapacity < 0 ) {   //negative indicates an overflow
                throw new IOException("RemoteReader unable to read InputStream.");
            }
            
            result = new ByteArrayOutputStream(initialCapacity);
            
            int next = is.read();
            
            // Reads one byte per call; the loop ends at end of stream or when close clears
            // reading.
            while ((next != -1) && reading) {
                result.write((byte)next);
                next = is.read();
            }
        }
        
        return result;
	}

    /**
     * A second call finds urlc null and only clears the flag.
     */
    public synchronized void close() {
    	if ( urlc != null ) { 
            urlc.disconnect();
            urlc = null;
        }
        reading = false;
    }

    public void setConnectTimeout(int _connectTimeout) {
        connectTimeout = _connectTimeout;
    }
    
    public void setBufferSize(int _bufferSize) {
        bufferSize = _bufferSize;
    }

    public int getStatusCode2(){
    	return statusCode;
    }
}
