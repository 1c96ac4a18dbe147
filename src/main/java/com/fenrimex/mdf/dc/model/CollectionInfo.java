/*
 * Carries one record of twenty-one String fields covering log metadata, device details, a file
 * path and user-action details. DebugLogger.logInfo fills the log and device fields, and
 * UserActionSender fills the action fields before posting the record to DataCollectionHandler.
 * Setters store values as given, while every getter turns null into "", so a reader cannot tell an
 * unset field from an empty one.
 */
package com.fenrimex.mdf.dc.model;

/**
 * 一条采集记录：用户操作或待发送的日志文件（取值为空时返回空串）
 */
public class CollectionInfo {

	/**
	 * DebugLogger.sendLog sets "2" here and CrashLogHandler.sendLog sets "3".
	 */
	private String logType;
	/**
	 * logInfo stores the app's package name here.
	 */
	private String appId;
	private String module;
	private String subModule;
	private String requestTime;
	/**
	 * logInfo fills deviceNo from DataCollectionUtils.getDeviceSn() and deviceType from
	 * Build.MODEL, and it always sets platform to "android".
	 */
	private String deviceNo;
	private String deviceType;
	private String platform;
	private String userId;
	private String filePath;
	/**
	 * UserActionSender.sendAction always writes "1" here, while sendActionDetail takes the value
	 * from its caller.
	 */
	private String actionOwnerId;
	private String actionName;
	private String actionTime;
	private String respTime;
	private String resultCode;
	private String resultDesc;
	private String xturl;
	private String appType;
	private String netWorkType;
	/**
	 * sendAction stores its type argument here and its content argument in actionType, so these
	 * field names do not match their sources.
	 */
	private String currentPage;
	private String actionType;

	/**
	 * For example, on a new object getLogType() returns "", and it returns "" again after
	 * setLogType(null); only a non-null value comes back unchanged.
	 */
	public String getLogType() { return logType == null ? "" : logType; }
	public void setLogType(String logType) { this.logType = logType; }
	public String getAppId() { return appId == null ? "" : appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getModule() { return module == null ? "" : module; }
	public void setModule(String module) { this.module = module; }
	public String getSubModule() { return subModule == null ? "" : subModule; }
	public void setSubModule(String subModule) { this.subModule = subModule; }
	public String getRequestTime() { return requestTime == null ? "" : requestTime; }
	public void setRequestTime(String requestTime) { this.requestTime = requestTime; }
	public String getDeviceNo() { return deviceNo == null ? "" : deviceNo; }
	public void setDeviceNo(String deviceNo) { this.deviceNo = deviceNo; }
	public String getDeviceType() { return deviceType == null ? "" : deviceType; }
	public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
	public String getPlatform() { return platform == null ? "" : platform; }
	public void setPlatform(String platform) { this.platform = platform; }
	public String getUserId() { return userId == null ? "" : userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getFilePath() { return filePath == null ? "" : filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getActionOwnerId() { return actionOwnerId == null ? "" : actionOwnerId; }
	public void setActionOwnerId(String actionOwnerId) { this.actionOwnerId = actionOwnerId; }
	public String getActionName() { return actionName == null ? "" : actionName; }
	public void setActionName(String actionName) { this.actionName = actionName; }
	public String getActionTime() { return actionTime == null ? "" : actionTime; }
	public void setActionTime(String actionTime) { this.actionTime = actionTime; }
	public String getRespTime() { return respTime == null ? "" : respTime; }
	public void setRespTime(String respTime) { this.respTime = respTime; }
	public String getResultCode() { return resultCode == null ? "" : resultCode; }
	public void setResultCode(String resultCode) { this.resultCode = resultCode; }
	public String getResultDesc() { return resultDesc == null ? "" : resultDesc; }
	public void setResultDesc(String resultDesc) { this.resultDesc = resultDesc; }
	public String getXturl() { return xturl == null ? "" : xturl; }
	public void setXturl(String xturl) { this.xturl = xturl; }
	public String getAppType() { return appType == null ? "" : appType; }
	public void setAppType(String appType) { this.appType = appType; }
	public String getNetWorkType() { return netWorkType == null ? "" : netWorkType; }
	public void setNetWorkType(String netWorkType) { this.netWorkType = netWorkType; }
	public String getCurrentPage() { return currentPage == null ? "" : currentPage; }
	public void setCurrentPage(String currentPage) { this.currentPage = currentPage; }
	public String getActionType() { return actionType == null ? "" : actionType; }
	public void setActionType(String actionType) { this.actionType = actionType; }
}
