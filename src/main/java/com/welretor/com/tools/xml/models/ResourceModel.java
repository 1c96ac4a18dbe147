/*
 * Plain data holder for one resource of an app: its name, version and a URL.
 */
package com.welretor.com.tools.xml.models;

public class ResourceModel {
	private String resName;
	private String resVersion;
	private String resUrl;

	public String getResName() { return resName; }
	public void setResName(String resName) { this.resName = resName; }
	public String getResVersion() { return resVersion; }
	public void setResVersion(String resVersion) { this.resVersion = resVersion; }
	public String getResUrl() { return resUrl; }
	public void setResUrl(String resUrl) { this.resUrl = resUrl; }
}
