/*
 * Holds settings shared through ApplicationGlobal: a fixed UTF-8 encoding and a server URL that
 * stays null until set.
 */
package com.alipay.wireless.sys;

/**
 * 配置文件
 * 
 */
public final class ConfigHelper {
	private String serverUrl;

	protected ConfigHelper() {

	}
	
	/**
     * 
     * 默认编码
     * @return
     * 
     */
    public String getEncoding() {
        return "UTF-8";
    }

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
