/*
 * Reads every stored JsErrorData from JsErrorCache while holding its lock and collects their
 * arrays into one JSON array; handleData does this and then empties the cache, so errors returned
 * by one call are not returned by the next.
 */
package com.blueware.agent.android.extension;

import com.blueware.com.google.gson.JsonArray;
import com.pelrovo.agent.android.core.utils.logs.AgentLogManager;

public class JsErrorReporter {

	private static JsErrorReporter INSTANCE = new JsErrorReporter();

	public static JsErrorReporter getInstance() {
		return JsErrorReporter.INSTANCE;
	}

	private JsErrorReporter() {

	}

	public JsonArray asJsonArray() {
		JsonArray array = new JsonArray();
		JsErrorCache jsErrorCache = JsErrorCache.getInstance();
		synchronized (JsErrorCache.jsErrorCacheLock) {
			if (!jsErrorCache.isEmpty()) {
				AgentLogManager.getAgentLog().debug("JS Error Relations: JSErrorCache is not empty");
				for (JsErrorData jsErrorData : jsErrorCache.getJsErrorDatas()) {
					JsonArray jsonArray = jsErrorData.asJsonArray();
					// Records whose asJsonArray returned null are left out.
					if (jsonArray != null) {
						array.add(jsonArray);
					}
				}
			}
		}
		return array;
	}

	public JsonArray handleData() {
		JsonArray array = asJsonArray();

		JsErrorCache.getInstance().clearCache();
		return array;
	}
}
