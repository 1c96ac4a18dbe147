/*
 * Carries the string fields of one recorded Ajax call and turns them into a JSONObject keyed by
 * field name, remembering whether that conversion ever failed.
 */
package com.blueware.agent.android.extension;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class AjaxModel {
	public String url;
	public String method;
	public String requestHeader;
	public String status;
	public String responseHeader;
	public String statusText;
	public String data;
	public String responseUrl;
	public String time;
	public String starttime;
	public String carrier;

	/**
	 * Becomes false only when a getJsonObject call catches a JSONException and never returns to
	 * true, so AjaxDataCache accepts a model until one of its conversions has failed.
	 */
	private boolean isValid = true;

	public JSONObject getJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Fields left null do not appear as keys, since org.json's put removes the mapping for
			// a null value.
			jsonObject.put("url", url);
			jsonObject.put("method", method);
			jsonObject.put("requestHeader", requestHeader);
			jsonObject.put("status", status);
			jsonObject.put("responseHeader", responseHeader);
			jsonObject.put("statusText", statusText);
			jsonObject.put("data", data);
			jsonObject.put("responseUrl", responseUrl);
			jsonObject.put("time", time);
			jsonObject.put("starttime", starttime);
			jsonObject.put("carrier", carrier);
		} catch (JSONException e) {
			isValid = false;
		}
		return jsonObject;
	}

	public boolean valid() {
		return isValid;
	}

	@Override
	public String toString() {
		JSONObject jo = getJsonObject();
		return NBSJSONObjectInstrumentation.toString(jo);
	}
}
