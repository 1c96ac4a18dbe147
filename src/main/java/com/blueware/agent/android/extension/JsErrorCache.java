/*
 * Keeps the most recent JS error records, at most 100, in one shared list guarded by the public
 * jsErrorCacheLock; readers such as JsErrorReporter hold that lock while iterating the live list
 * returned by getJsErrorDatas.
 */
package com.blueware.agent.android.extension;

import com.pelrovo.agent.android.core.utils.logs.AgentLogManager;

import java.util.LinkedList;

public class JsErrorCache {

	private static final JsErrorCache INSTANCE = new JsErrorCache();

	public static final Object jsErrorCacheLock = new Object();

	private static final int MAX_SIZE = 100;

	private LinkedList<JsErrorData> errors = new LinkedList<JsErrorData>();

	private JsErrorCache() {

	}

	public static JsErrorCache getInstance() {
		return INSTANCE;
	}

	public boolean addNewJSErrorData(JsErrorData jsErrorData) {
		if (null == jsErrorData) {
			return false;
		}
		synchronized (jsErrorCacheLock) {
			// At the limit the oldest entry at the head is dropped before the new one is appended,
			// e.g. the 101st add evicts the first.
			if (errors.size() >= MAX_SIZE) {
				errors.remove();
			}
			AgentLogManager.getAgentLog().debug("JS Error Relations: already add the new JS Error.");
			return errors.add(jsErrorData);
		}
	}

	public void clearCache() {
		synchronized (jsErrorCacheLock) {
			errors.clear();
			AgentLogManager.getAgentLog().debug("JS Error Relations: already clear the cache.");
		}
	}

	public LinkedList<JsErrorData> getJsErrorDatas() {
		return errors;
	}

	public boolean isEmpty() {
		return errors.size() == 0;
	}
}
