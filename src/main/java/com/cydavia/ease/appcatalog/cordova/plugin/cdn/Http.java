/*
 * Cordova plugin that sends one http or https POST for each "post" action and answers the page
 * with a JSON object that echoes the caller's callbackkey. execute parses the request JSON into
 * instance fields and checks the URL scheme. It then sends a form post when xhrFields.contentType
 * is non-empty and a JSON-body post otherwise. Both post methods copy the fields into locals and
 * run the request on Cordova's thread pool. The reply goes through successCallback, with the body
 * under "data", or through failCallback, with a message under "error".
 */
package com.cydavia.ease.appcatalog.cordova.plugin.cdn;

import android.util.Log;

import belletec.frame.http.BelletecHttp;
import belletec.frame.http.BelletecResponse;

import com.cydavia.ease.appcatalog.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 自定义实现http POST 支持https
 * 
 */
public class Http extends CordovaPlugin {
	private final String tag = Http.class.getSimpleName();
	private CordovaInterface cordova;
	/**
	 * Holds the context of the most recent execute call; the one-argument callback helpers reply
	 * through it, so they only fit the synchronous part of execute.
	 */
	private CallbackContext callbackContext = null;

	// 参数
	private String callbackKey;
	private String url;
	private String method;
	private String data = null; // send data
	private int timeoutSeconds; // timeout
	private String contentType; // xhrFields.contentType

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		Logger.d(tag, "initialize");
		this.cordova = cordova;
	}

	/**
	 * Returns false for any action other than "post", and when the request JSON cannot be parsed;
	 * in that case no callback is sent.
	 */
	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		boolean ok = true;
		this.callbackContext = callbackContext;
		Logger.d(tag, "execute");
		if (action.equals("post")) {
			String dataString = args.getString(0);
			JSONObject dataObject;
			
			try {
				dataObject = new JSONObject(dataString);
				Logger.d(tag, "params = " + dataObject.toString());
				callbackKey = dataObject.optString("callbackkey", "");
				url = dataObject.optString("url", "");
				method = "POST";
				data = dataObject.optString("data", "");
				// Integer division gives whole seconds, so 2500 becomes 2 and anything under 1000
				// becomes 0, which the post methods treat as "keep the library's default
				// timeouts".
				timeoutSeconds = dataObject.optInt("timeout", 0) / 1000; // millisecond to second

				// Reset on each call so an earlier request's contentType does not carry over; an
				// xhrFields without contentType yields "", which still selects the JSON post.
				contentType = null;
				JSONObject xhrFields = dataObject.optJSONObject("xhrFields");
				if (xhrFields != null && !"".equals(xhrFields)) {
					contentType = xhrFields.optString("contentType", "");
				}
				Logger.d(tag, "execute");
			} catch (Exception e) {
				ok = false;
				return ok;
			}

			// The scheme check is case-sensitive; a rejected URL is answered through failCallback
			// while execute still returns true.
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				failCallback("url is not http or https");
			} else {
				method = method.toUpperCase(Locale.getDefault());
				if (method.equals("POST")) {
					if(contentType == null || "".equals(contentType)){
						postJson2();
					} else {
						postForm();
					}
				} else {
					failCallback("mode is not POST");
				}
			}
		} else {
			ok = false;
		}
		return ok;
	}

	//表单形式提交 data:{name="张三"}
	private void postForm() {
		// The shared fields are copied into finals because the Runnable runs later, after the next
		// execute call may have overwritten them.
		final String url = this.url;
		final String data = this.data;
		final int timeoutSeconds = this.timeoutSeconds;
		final CallbackContext callbackContext = this.callbackContext;
		final String callbackKey = this.callbackKey;
		// 独立线程
		this.cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				Logger.d(tag, "doPost");
				final BelletecHttp http = BelletecHttp.create().url(url);
				if (timeoutSeconds > 0) {
					http.connectTimeout(timeoutSeconds);
					http.writeTimeout(timeoutSeconds);
					http.readTimeout(timeoutSeconds);
				}
				// data must be a JSON object such as {"name":"x"}; an array or unparsable text
				// throws here, including on the cast, and is reported as a failure.
				JSONTokener jsonParser = new JSONTokener(data);
				JSONObject jsonObject = null;
				try {
					jsonObject = (JSONObject) jsonParser.nextValue();
				} catch (Exception e) {
					Logger.d(tag, Log.getStackTraceString(e));
					Logger.d(tag, "Json Toker error!");
					failCallback(callbackContext, callbackKey, "Json Toker error!");
					return;
				}
				// Each top-level key of data becomes one entry handed to addAll; a nested object
				// stays a JSONObject value.
				HashMap<String, Object> map = toMap(jsonObject);
				if (map == null) {
					failCallback(callbackContext, callbackKey, "map is null return !");
					return;
				}
				BelletecResponse response = http.addAll(map).post().response();
				if (response == null) {
					failCallback(callbackContext, callbackKey, "server connect fail");
				} else {
					if (response.success()) {
						String result = response.content();
						successCallback(callbackContext, callbackKey, result);
					} else {
						failCallback(callbackContext, callbackKey, "connect fail , httpcode : " + response.code());
					}
				}
			}
		});
	}

	/**
	 * 上传json格式
	 * {"account":"admin","password':'123456"}
	 */
	private void postJson2() {
		// Sends data unchanged as the request body; contentType here is null or empty, because a
		// non-empty one would have chosen postForm.
		final String url = this.url;
		final String data = this.data;
		final int timeoutSeconds = this.timeoutSeconds;
		final String contentType = this.contentType;
		final CallbackContext callbackContext = this.callbackContext;
		final String callbackKey = this.callbackKey;
		// 独立线程
		this.cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				Logger.d(tag, "doPost");
				BelletecHttp http = BelletecHttp.create().url(url);
				if (timeoutSeconds > 0) {
					http.connectTimeout(timeoutSeconds);
					http.writeTimeout(timeoutSeconds);
					http.readTimeout(timeoutSeconds);
				}
				BelletecResponse response = http.content(data).postJson(contentType).response();
				if (response == null) {
					failCallback(callbackContext, callbackKey, "server connect fail");
				} else {
					if (response.success()) {
						String result = response.content();
						successCallback(callbackContext, callbackKey, result);
					} else {
						failCallback(callbackContext, callbackKey, "connect fail , httpcode : " + response.code());
					}
				}
			}
		});
	}
	
	private void successCallback(String content) {
		successCallback(callbackContext, callbackKey, content);
	}

	/**
	 * If building or sending the success object throws, the same request is answered through
	 * failCallback with the exception message.
	 */
	private void successCallback(CallbackContext callbackContext, String callbackKey, String content) {
		try {
			JSONObject resultJb = new JSONObject();
			resultJb.put("callbackkey", callbackKey);
			resultJb.put("data", content);
			Logger.d(tag, "successCallback = " + resultJb.toString());
			callbackContext.success(resultJb);
		} catch (Exception e) {
			Logger.d(tag, "successCallback Exception");
			Logger.d(tag, Log.getStackTraceString(e));
			failCallback(callbackContext, callbackKey, e.getMessage());
		}
	}

	private void failCallback(String errorMsg) {
		failCallback(callbackContext, callbackKey, errorMsg);
	}

	/**
	 * An exception here is only logged, so the page then receives no answer.
	 */
	private void failCallback(CallbackContext callbackContext, String callbackKey, String errorMsg) {
		try {
			JSONObject resultJb = new JSONObject();
			resultJb.put("callbackkey", callbackKey);
			resultJb.put("error", errorMsg);
			Logger.d(tag, "failCallback = " + resultJb.toString());
			callbackContext.error(resultJb);
		} catch (Exception e) {
			Logger.d(tag, "failCallback Exception");
			Logger.d(tag, Log.getStackTraceString(e));
		}
	}

	/**
	 * 将JSONObject对象转换成Map-->Object<br/>
	 * 				key -->value:Object
	 * @param jsonObject json数据
	 * @return Object Map
	 */
	private HashMap<String, Object> toMap(JSONObject jsonObject) {
		// Returns null for a null object or when reading any key fails, which postForm reports as
		// a failure; an empty object gives an empty map.
		HashMap<String, Object> result = new HashMap<String, Object>();
		if (jsonObject == null || jsonObject.equals("")) {
			return null;
		}
		@SuppressWarnings("unchecked")
		Iterator<String> iterators = jsonObject.keys();
		while (iterators.hasNext()) {
			String key;
			try {
				key = String.valueOf(iterators.next());
				Object value = jsonObject.get(key);
				result.put(key, value);
			} catch (JSONException e) {
				Logger.d(tag, Log.getStackTraceString(e));
				Logger.d(tag, "jsonToMap error");
				return null;
			}
		}
		return result;
	}

}
