package com.talsaria.xgx.entity;

import java.io.Serializable;

/**
 * 应用操作业务辅助实体
 */
public class APKDriver implements Serializable{
	/**
	 * Fixed so instances serialized before a field change can still be read back; changing it
	 * makes older serialized forms unreadable.
	 */
	private static final long serialVersionUID = 5108727182677739099L;
	
	// 包名
	private String apkPackageName;
	// 提示标题
	private String tipsTitle;
	// 提示消息
	private String tipsMessage;
	// 下载地址
	private String downloadUrl;
	// 下载对话框标题
	private String downloadTitle;
	// 下载对话框消息
	private String downloadMessage;
	// 取消按钮是否显示
	private boolean isShowCancelButton = false;
	// 等待结果码
	private int requestCode;
	
	/**
	 * Leaves every string null, requestCode 0 and the cancel button hidden until the setters are
	 * called.
	 */
	public APKDriver(){}
	
	/**
	 * 
	 * @param apkPackageName
	 * @param tipsTitle
	 * @param tipsMessage
	 * @param downloadUrl
	 * @param downTitle
	 * @param downMessage
	 * @param requestCode
	 */
	public APKDriver(String apkPackageName,
					 String tipsTitle,
					 String tipsMessage,
					 String downloadUrl,
					 String downTitle,
					 String downMessage,
					 int requestCode) {
		// downTitle and downMessage land in downloadTitle and downloadMessage. This constructor
		// never sets isShowCancelButton, so it stays false; call setShowCancelButton afterwards to
		// show the button.
		this.apkPackageName = apkPackageName;
		this.tipsTitle = tipsTitle;
		this.tipsMessage = tipsMessage;
		this.downloadUrl = downloadUrl;
		this.downloadTitle = downTitle;
		this.downloadMessage = downMessage;
		this.requestCode = requestCode;
	}

	/**
	 * @return the apkPackageName
	 */
	public String getApkPackageName() {
		return apkPackageName;
	}

	/**
	 * @return the downloadMessage
	 */
	public String getDownloadMessage() {
		return downloadMessage;
	}

	/**
	 * @return the downloadTitle
	 */
	public String getDownloadTitle() {
		return downloadTitle;
	}

	/**
	 * @return the downloadUrl
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * @return the requestCode
	 */
	public int getRequestCode() {
		return requestCode;
	}

	/**
	 * @return the tipsMessage
	 */
	public String getTipsMessage() {
		return tipsMessage;
	}

	/**
	 * @return the tipsTitle
	 */
	public String getTipsTitle() {
		return tipsTitle;
	}

	/**
	 * @return the isShowCancelButton
	 */
	public boolean isShowCancelButton() {
		return isShowCancelButton;
	}

	/**
	 * @param apkPackageName the apkPackageName to set
	 */
	public void setApkPackageName(String apkPackageName) {
		this.apkPackageName = apkPackageName;
	}

	/**
	 * @param downloadMessage the downloadMessage to set
	 */
	public void setDownloadMessage(String downloadMessage) {
		this.downloadMessage = downloadMessage;
	}

	/**
	 * @param downloadTitle the downloadTitle to set
	 */
	public void setDownloadTitle(String downloadTitle) {
		this.downloadTitle = downloadTitle;
	}

	/**
	 * @param downloadUrl the downloadUrl to set
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * @param requestCode the requestCode to set
	 */
	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	/**
	 * @param isShowCancelButton the isShowCancelButton to set
	 */
	public void setShowCancelButton(boolean isShowCancelButton) {
		this.isShowCancelButton = isShowCancelButton;
	}

	/**
	 * @param tipsMessage the tipsMessage to set
	 */
	public void setTipsMessage(String tipsMessage) {
		this.tipsMessage = tipsMessage;
	}

	/**
	 * @param tipsTitle the tipsTitle to set
	 */
	public void setTipsTitle(String tipsTitle) {
		this.tipsTitle = tipsTitle;
	}
}
