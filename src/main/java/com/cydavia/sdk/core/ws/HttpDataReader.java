/*
 * Performs the HTTP exchange for CydaviaRequest's reader path using the Apache HttpClient.
 * buildRequest turns the configured method, URL, parameters, headers and optional body into a GET
 * or POST request. readUrl executes it on a fresh client with the stored timeouts and records the
 * status code and reason phrase for CydaviaRequest. It raises EASError for statuses of 400 and
 * above and reads the entity into a byte buffer through RemoteReader.readStream.
 */
package com.cydavia.sdk.core.ws;

import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.core.EASError;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import unnamed.SdkUtil;

@NBSInstrumented
public class HttpDataReader extends RemoteReader {
    /**
     * buildRequest handles only GET and POST.
     */
    private RequestMethod method;
    
    private String url;
    
    private String reasonPhrase;
    
    private ArrayList<NameValuePair> params;
    
    private ArrayList<NameValuePair> headers;
    
    /**
     * When set, it becomes the POST body and takes precedence over params.
     */
    private String body;

    /**
     * Connection and socket timeouts for the HttpClient in readUrl, in milliseconds.
     */
    private int connectTimeout2;

	private int soTimeout;
    
    public String getReasonPhrase2(){
    	return reasonPhrase;
    } 

	public HttpUriRequest buildRequest() throws IOException {

		StringBuilder queryString;
		HttpUriRequest request = null;
		
		switch (method) {
		case GET: {
			// add request parameters
			queryString = new StringBuilder("");
			// Builds '?name=value&name=value'; values are URL-encoded as UTF-8 but names are not.
			// Example: a='1' and b='x y' give '?a=1&b=x+y'.
			if (!params.isEmpty()) {
				queryString.append("?");
				for (NameValuePair p : params) {
					String nextParam = p.getName() + "="
							+ URLEncoder.encode(p.getValue(), "UTF-8");
					// After the leading '?' the length is 1, so the first pair goes in without '&'
					// and every later pair is prefixed with it.
					if (queryString.length() > 1)
						queryString.append("&" + nextParam);
					else
						queryString.append(nextParam);
				}
			}

			// initialize the GET request
			HttpGet getRequest = new HttpGet(url + queryString.toString());

			// add header properties
			for (NameValuePair h : headers) {
				getRequest.addHeader(h.getName(), h.getValue());
			}

			// return the request object
			request = getRequest;
			break;
		}
		case POST: {
			// initialize the POST request
			HttpPost postRequest = new HttpPost(url);

			//add header properties
			for (NameValuePair h : headers) {
				postRequest.addHeader(h.getName(), h.getValue());
			}
			
			//Json sets content of Body
			if (body != null) {
				// JSON text is sent as a UTF-8 string entity, and params are then ignored.
				postRequest.setEntity(new StringEntity(body, "UTF-8"));
			} else {
				// add request parameters
				if (!params.isEmpty()) {
					// Without a body, parameters are form-encoded; with neither a body nor
					// parameters, the POST has no entity.
					postRequest.setEntity(new UrlEncodedFormEntity(params,
							"UTF-8"));
				}
			}
			// return the request object
			request = postRequest;
			break;
		}
		}

		return request;
	}


	@Override
	public ByteArrayOutputStream readUrl(URL _url) throws IOException {
        
        InputStream istream = null;
        HttpClient httpClient = null;
        ByteArrayOutputStream result = null;
        
		BasicHttpParams httpParameters = new BasicHttpParams();
		
		// The timeouts come from this class's own fields.
		HttpConnectionParams.setConnectionTimeout(httpParameters, this.connectTimeout2);

		HttpConnectionParams.setSoTimeout(httpParameters,this.soTimeout);
		
		// A new client is made per call, and its connection manager is shut down in the finally
		// block.
		httpClient = new DefaultHttpClient(httpParameters);
		
        try {
	    	// build the request object
	        HttpUriRequest request = buildRequest();
	        HttpResponse response;
	        if(httpClient instanceof HttpClient){
               	// The client was just created, so this branch is taken and the call goes through
               	// NBSInstrumentation.execute, which records it.
               	response=NBSInstrumentation.execute((HttpClient)httpClient,request);
               }else{
            	   response = httpClient.execute(request);
               }

	    	// extract status code and message
            this.statusCode = response.getStatusLine().getStatusCode();
            // Stored in the inherited statusCode, so getStatusCode2 exposes it; CydaviaRequest
            // treats only 200 as success.
            this.reasonPhrase = response.getStatusLine().getReasonPhrase();
            
            // log the status and throw an EASError if it is an error
        	SdkUtil.log("Data reader", "response code=" + this.statusCode);
            SdkUtil.log("Data reader", "message=" + this.reasonPhrase);
            if(statusCode >= 400) {
            	 // Example: a 404 response throws EASError(404, reason phrase) before the body is
            	 // read, and the finally block still closes the stream and client.
            	 throw new EASError(statusCode, reasonPhrase, null);
            }
	                
	        HttpEntity entity = response.getEntity();
	        // A response without an entity returns null, which the parser then receives as null
	        // bytes.
	        if (entity != null){ 
	            istream = entity.getContent(); 
	            result = readStream(istream);
	        } 
        } catch(IOException e) {
        	throw e;
        } catch(IllegalStateException e ) {
        	throw e;
        } finally {
            if(istream != null){
                istream.close();
            }
            // Runs on every exit, including the EASError and IOException paths.
            httpClient.getConnectionManager().shutdown();
        }
        // Logs the whole response body at debug level.
        LoggerUtil.Logd("Data reader", "Data Reader = " + (result != null ? result.toString() : ""));
        return result;
	}
}
