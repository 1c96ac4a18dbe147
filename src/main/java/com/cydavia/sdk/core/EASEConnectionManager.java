/*
 * Holds the SDK's shared connection settings in static fields and sends the user-authentication
 * call. Callers set the base address with setBaseUrl, which rebuilds serverUrl, and then create an
 * instance with a Context. The constructor stores device info statically and registers the device
 * id with SdkUtil, and JsonRpcRequest later copies that id into every payload as udid.
 * authenticateUser packs the credentials, orgId and device details into a map and runs an
 * AuthenticateRequest synchronously against serverUrl, returning its SessionInfo or throwing
 * EASError.
 */
package com.cydavia.sdk.core;

import android.content.Context;

import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.core.model.SessionInfo;
import com.cydavia.sdk.core.ws.AuthMethod;
import com.cydavia.sdk.core.ws.AuthenticateRequest;

import java.util.HashMap;

import unnamed.DeviceInfo2;
import unnamed.SdkUtil;

public class EASEConnectionManager {
	/**
	 * Shared by all instances: each constructor call replaces it, and it stays null until the
	 * first instance is built.
	 */
	private static DeviceInfo2 deviceInfo;
	
    private static String baseUrl = ""; // initial

	private static String interfacePath = "/public-ease-sdk.interface.php";
	
	/**
	 * Computed once at class load from the empty base, so until setBaseUrl runs it holds just the
	 * interface path.
	 */
	private static String serverUrl = baseUrl + interfacePath;
	
	private static String appKey = null;
	
	private static String orgId = "";
	
	/**
	 * mark if debug mode is active or not.
	 */
	private static boolean debugMode = false;
	
	private final Context context;
	
	public EASEConnectionManager(Context context) {
		if (context == null) {
		    throw new NullPointerException("Context cannot be null.");
		}
		this.context = context;
		deviceInfo = new DeviceInfo2(context);
		SdkUtil.log("EASEConnectionManager", "URL=" + serverUrl);
		// Must follow the deviceInfo assignment, because getSysInfo reads that static field.
		SdkUtil.setUdid(getSysInfo());
	}
	
	/**
	 * @return The device info.
	 */
	public static DeviceInfo2 getDeviceInfo() {
	    return deviceInfo;
	}
	
	public static String getBaseUrl() {
		return baseUrl;
	}
	
	public static void setBaseUrl(String _baseUrl) {
		LoggerUtil.Logi("EASEConnectionManagerServer URL=" + _baseUrl);
		baseUrl = _baseUrl;
		// Example: base 'X' gives serverUrl 'X/public-ease-sdk.interface.php'.
		serverUrl = baseUrl + interfacePath;
	}
	
	/**
	 * @return The system dependent info taken from the device info.
	 */
	public final String getSysInfo(){
		return deviceInfo.getMacOrAndroidId();
	}
	
	public final static void setAppKey(String key) {
		appKey = key;
	}
	
	public static final String getAppKey() {
	    return appKey;
	}
	
	public final static void setOrgId(String key) {
		orgId = key;
	}
	/**
	 * Authenticates user credentials and retrieves the associated session info.
	 * @return the {@link SessionInfo} returned by the server.
	 * @throws EASError on network, server or parse failure
	 */
	public SessionInfo authenticateUser(String username, String pwd, String passwordType,
            String devicesn, String packname, String version, String clientsession) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("email", username);
		
		params.put("password", pwd);
		
		params.put("password_type", passwordType);
		
		params.put("sysinfo", SdkUtil.getDeviceInfoJson());
		
		params.put("bundleId", SdkUtil.getPackageName());
		
		params.put("orgId", orgId);
		
		params.put("devicesn", devicesn);
		params.put("packname", packname);
        params.put("version", version);
        params.put("sessionToken", clientsession);
        // The client session is sent under two keys, sessionToken and clientsession, with the same
        // value.
        params.put("clientsession", clientsession);

		AuthenticateRequest rq = new AuthenticateRequest(serverUrl, AuthMethod.AuthenticateUser, params, EASEWebserviceMethod.EASEWebserviceMethodAuthenticate);
		// Runs on the calling thread. JsonRpcRequest installs a BelletecHttp, so execute takes the
		// HTTP path, and with no callback set, success only leads to logging.
		SessionInfo response = rq.execute();
		// SessionInfo.toString masks the token, so this log line does not carry it.
		SdkUtil.log("EASEConnectionManager", response.toString());
		return response;
	}

	/**
	 * Turns on/off debug mode.
	 * @param debug
	 */
	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}
	
	public static boolean isDebugMode() {
		return debugMode;
	}
}
