/*
 * Builds a JSON-RPC 2.0 request and installs it into CydaviaRequest's BelletecHttp path. The
 * constructor decides on certificate checking, sets fixed headers, posts the payload from
 * buildPayload as the content and asks the subclass for its parser.
 */
package com.cydavia.sdk.core.ws;

import belletec.frame.http.BelletecHttp;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.sdk.appcatalog.ws.EASWebserviceMethod;
import com.cydavia.sdk.core.EASError;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LocalData;
import unnamed.Parser;
import unnamed.SdkUtil;

@NBSInstrumented
public abstract class JsonRpcRequest<T> extends CydaviaRequest<T> {
	public JsonRpcRequest(String _url, String _method, HashMap<String, ? extends Object> _requestParams, int _callId, float _version) {
		BelletecHttp http = BelletecHttp.create();
		http.url(_url);
		
		boolean useCert = false;
		// Certificate checking is on only when the stored 'validateCert' preference is exactly '1'
		// and the call id is not the store-version method's id.
		if("1".equals(LocalData.getPreferenceString(AppCatalog.appContext, "validateCert")) 
				&& _callId != EASWebserviceMethod.EASWebserviceMethodGetStoreVersion.toInt()
				){
			useCert = true;
		}
		http.useCert(useCert);
		
		Map<String, String> headers = new HashMap<>();
		headers.put("Connection", "keep-alive");
		headers.put("Pragma", "no-cache");
		headers.put("Cache-Control", "no-cache");
		headers.put("Accept-Language", "en-us,en;q=0.5");
		
		JSONObject objRequestBody = buildPayload(_method, _requestParams, _callId, _version);
		
		// The instanceof holds for the non-null payload, so the text comes from
		// NBSJSONObjectInstrumentation.toString.
		http.content(objRequestBody instanceof JSONObject ?NBSJSONObjectInstrumentation.toString((JSONObject)objRequestBody) : objRequestBody.toString());
		setHeaders(headers);
		setHttp(http);
        // createParser is called from this constructor, before any subclass constructor body runs,
        // so implementations must not rely on subclass instance fields.
        setParser(createParser());
    }
    
    private JSONObject buildPayload(String _method,
			HashMap<String, ? extends Object> _requestParams, int _callId,
			float _version) {
		// Example: method 'm', id 1 and version 1.0 give
		// {"method":"m","id":1,"jsonrpc":"2.0","!version":1.0,"params":{...}}.
		JSONObject json = new JSONObject();
		try {
			json.put("method", _method);
			json.put("id", _callId);
			json.put("jsonrpc", "2.0");
			json.put("!version", _version);
			JSONObject params = new JSONObject();
			for (Map.Entry<String, ? extends Object> entry : _requestParams.entrySet()) { 
				params.put(entry.getKey(), entry.getValue());
	        }
			// A caller-supplied devicetype is kept; otherwise 97 is added.
			if(!params.has("devicetype")){
                params.put("devicetype", 97);
			}
			// udid always comes from SdkUtil and replaces any caller value under that key;
			// EASEConnectionManager's constructor sets it.
			params.put("udid", SdkUtil.getUdid());
			json.put("params", params );
		} catch (JSONException e) {
			// JSON errors become an unchecked EASError with code -1.
			throw new EASError(e);
		}
		return json;
	}
    
    /**
     * Creates the parser for the response of this request.
     */
    protected abstract Parser<T> createParser();
}
