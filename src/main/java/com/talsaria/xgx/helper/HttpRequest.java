/*
 * Fetches a URL once and exposes the body as a string or a JSON object, with a static helper that
 * checks network connectivity. Nothing is sent on construction. The first call to getResponsJSON
 * or getResponsString runs the chain setResponsJSON, getResponsString, setResponsString,
 * getHttpResponse, httpPost, and each step caches its result in a field so later calls reuse it.
 * Failures never escape: a missing response, a non-200 status or an unparsable body becomes JSON
 * text with success false.
 */
package com.talsaria.xgx.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    public static String TAG="HttpRequest";
    private String requestUrl;
    private JSONObject responsJSON;
    private HttpResponse httpResponse;
    private HttpClient client;
    private String responsString;
    public HttpRequest(String url) {
        this.requestUrl=url;
    }

    /**
     * A null activity skips the check and reports true. With an active network the result is that
     * network's isAvailable. With no active network it is true only if some entry from
     * getAllNetworkInfo is CONNECTED.
     */
    public static boolean checkInternet(Activity activity) {
        Log.d("haveInternet", "check network connect");
        boolean result=true;
        if(activity!=null){
            // 获取网络连接管理的对象
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                result = info.isAvailable();

            } else {
                result=false;
                NetworkInfo[] ni=cm.getAllNetworkInfo();
                if(ni!=null){
                    for(int i=0;i<ni.length;i++){
                        Log.d("haveInternet", "connect state:"+ni[i].getTypeName()+":"+ni[i].getState());
                        if(ni[i].getState()==NetworkInfo.State.CONNECTED){
                            return true;
                        }

                    }
                }else{
                    result=false;
                }
            }
            Log.d("haveInternet", "connect state:"+result);
        }
        return result;
    }
    private HttpResponse getHttpResponse() throws Exception{
    	if (httpResponse == null) {
    		httpResponse=this.httpPost();
    	}
    	return httpResponse;
    }
    /**
     * Sends an HTTP GET, not a POST. It uses a new client kept in the client field so
     * setResponsString can shut it down. An execute failure is printed and returned as null.
     */
    private HttpResponse httpPost() throws Exception {
        client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(requestUrl);
        HttpResponse httpResponse=null;
        try {
        	httpResponse=client.execute(httpGet);
		} catch (Exception e) {
			e.printStackTrace();
			httpResponse=null;
		}
        return httpResponse;
    }
    
    private void setResponsJSON(){
        try {
            if(responsJSON == null){
                responsJSON= new JSONObject(getResponsString());
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	try {
				// The exception message is JSON-quoted so that quotes or backslashes in it cannot
				// break the fallback object.
				String jsonStr="{\"success\":false,\"msg\":"+JSONObject.quote(e.getMessage())+"}";
				responsJSON= new JSONObject(jsonStr);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
        }
    }
    
    private void setResponsString(){
    	
    	try {
    		HttpResponse hr=getHttpResponse();
    		if(hr == null){
    			throw new Exception("请求失败:URL(" + requestUrl + ")无法访问！");
    		}
    		// Only status 200 is accepted. Any other code is thrown and then replaced in the catch
    		// below by the unreachable-URL message, so the status number never reaches the caller.
    		if(!(hr.getStatusLine().getStatusCode()==200)){
    			throw new Exception("请求失败:"+hr.getStatusLine().getStatusCode());
    		}else{
    			if(responsString == null){
    				//按UTF-8编码输出result
    				responsString = EntityUtils.toString(hr.getEntity(),"UTF-8");
    			}
    		}
        } catch (Exception e) {
        	e.printStackTrace();
        	// This fallback also carries type 1, which the fallback built in setResponsJSON does
        	// not.
        	responsString = "{\"success\":false,\"type\":1,\"msg\":\"请求失败:URL(" + requestUrl + ")无法访问！\"}";
        } finally {
            // Runs after the first read whether or not it succeeded. By then the body is either
            // stored in responsString or replaced by the fallback, so later calls never touch the
            // client again.
            if (client != null){
                client.getConnectionManager().shutdown();
            }
        }
    }
    
    public JSONObject getResponsJSON() {
    	if(responsJSON == null){
			setResponsJSON();
		}
    	return responsJSON;
    }

    public String getResponsString(){
    	if (responsString == null) {
    		setResponsString();
		}
    	return responsString;
    }
}
