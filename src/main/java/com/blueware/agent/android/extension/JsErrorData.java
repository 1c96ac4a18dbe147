/*
 * Represents one JavaScript error reported from a web view and serializes it as a fixed
 * eight-position JSON array for harvesting. Values arrive through the eight-argument constructor,
 * through build with a string array in the same order, or through the setters. asJsonArray writes
 * webviewName, jsUrl, errorTime, errorType, errorInfo, errorStack, userAgent and language in that
 * order, and returns null instead of an array when validation of webviewName or jsUrl fails.
 */
package com.blueware.agent.android.extension;

import com.blueware.com.google.gson.JsonArray;
import com.blueware.com.google.gson.JsonNull;
import com.blueware.com.google.gson.JsonPrimitive;

import com.blueware.agent.android.harvest.type.HarvestType;

public class JsErrorData extends HarvestType {

	/**
	 * Required field: its validation in asJsonArray decides whether the record produces any
	 * output, and isValidData rejects it when null or empty.
	 */
	private String webviewName;

	private String jsUrl;

	/**
	 * 错误发生的时间
	 */
	private String errorTime;

	/**
	 * 错误类型
	 */
	private String errorType;

	/**
	 * 错误信息
	 */
	private String errorInfo;

	/**
	 * 错误堆栈信息
	 */
	private String errorStack;

	/**
	 * User Agent信息
	 */
	private String userAgent;
	/**
	 * 浏览器语言信息
	 */
	private String language;

	public JsErrorData() {

	}

	public JsErrorData(String webviewName, String jsUrl, String errorTime, String errorType, String errorInfo, String errorStack, String userAgent, String language) {
		this.webviewName = webviewName;
		this.jsUrl = jsUrl;
		this.errorTime = errorTime;
		this.errorType = errorType;
		this.errorInfo = errorInfo;
		this.errorStack = errorStack;
		this.userAgent = userAgent;
		this.language = language;
	}

	@Override
	public JsonArray asJsonArray() {
		JsonArray array = new JsonArray();
		// Only the first two fields go through the inherited validate; any exception it throws
		// makes the whole record serialize as null, which JsErrorReporter then skips.
		try {
			validate(webviewName);
			validate(jsUrl);

		} catch (Exception e) {
			return null;
		}

		array.add(new JsonPrimitive(webviewName));
		array.add(new JsonPrimitive(jsUrl));
		// Optional fields become JsonNull when missing so every later position keeps its index,
		// e.g. a null errorType still leaves errorInfo at index 4.
		array.add(errorTime == null ? JsonNull.INSTANCE : new JsonPrimitive(errorTime));
		array.add(errorType == null ? JsonNull.INSTANCE : new JsonPrimitive(errorType));
		array.add(errorInfo == null ? JsonNull.INSTANCE : new JsonPrimitive(errorInfo));
		array.add(errorStack == null ? JsonNull.INSTANCE : new JsonPrimitive(errorStack));
		array.add(userAgent == null ? JsonNull.INSTANCE : new JsonPrimitive(userAgent));
		array.add(language == null ? JsonNull.INSTANCE : new JsonPrimitive(language));

		return array;
	}

	public boolean build(String[] args) {
		// Any length other than eight returns false and leaves the fields untouched; elements are
		// assigned by position in the same order asJsonArray writes them.
		if (args.length == 8) {
			setWebviewName(args[0]);
			setJsUrl(args[1]);
			setErrorTime(args[2]);// 时间戳
			setErrorType(args[3]);
			setErrorInfo(args[4]);
			setErrorStack(args[5]);
			setUserAgent(args[6]);
			setLanguage(args[7]);
			return true;
		}
		return false;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getErrorStack() {
		return errorStack;
	}

	public String getErrorTime() {
		return errorTime;
	}

	public String getErrorType() {
		return errorType;
	}

	public String getJsUrl() {
		return jsUrl;
	}

	public String getLanguage() {
		return language;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public String getWebviewName() {
		return webviewName;
	}

	public boolean isValidData() {
		// True only when webviewName and jsUrl are both non-null and non-empty; it runs
		// independently of the validate calls in asJsonArray.
		return getWebviewName() != null && getWebviewName().length() != 0 && getJsUrl() != null && getJsUrl().length() != 0;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public void setErrorStack(String errorStack) {
		this.errorStack = errorStack;
	}

	public void setErrorTime(String errorTime) {
		this.errorTime = errorTime;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public void setJsUrl(String jsUrl) {
		this.jsUrl = jsUrl;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setWebviewName(String webviewName) {
		this.webviewName = webviewName;
	}

	@Override
	public String toString() {
		return "JSErrorData{" + "webviewName='" + webviewName + '\'' + ", jsUrl='" + jsUrl + '\'' + ", errorTime='" + errorTime + '\'' + ", errorType='" + errorType + '\'' + ", errorInfo='" + errorInfo
				+ '\'' + ", errorStack='" + errorStack + '\'' + ", userAgent='" + userAgent + '\'' + ", language='" + language + '\'' + '}';
	}
}
