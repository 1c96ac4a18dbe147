/*
 * Describes one app entry: name, package, version, install status, download URL, web-app flag and
 * its resources. Equality uses the package name alone.
 */
package com.welretor.com.tools.xml.models;

import java.util.List;

public class AppModel {
	private String appName;
	private String appPackageName;
	private String versionName;
	private String installStatus;
	private String downloadUrl;
	private boolean webapp;
	private List<ResourceModel> resourceList;

	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getAppPackageName() { return appPackageName; }
	public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }
	public String getVersionName() { return versionName; }
	public void setVersionName(String versionName) { this.versionName = versionName; }
	public String getInstallStatus() { return installStatus; }
	public void setInstallStatus(String installStatus) { this.installStatus = installStatus; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public boolean isWebapp() { return webapp; }
	public void setWebapp(boolean webapp) { this.webapp = webapp; }
	public List<ResourceModel> getResourceList() { return resourceList; }
	public void setResourceList(List<ResourceModel> resourceList) { this.resourceList = resourceList; }

	/** 同一应用以包名判定（CheckAppInfoes 用 indexOf 按包名查找） */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AppModel)) return false;
		String other = ((AppModel) o).appPackageName;
		// Two models whose package names are both null count as equal.
		return appPackageName == null ? other == null : appPackageName.equals(other);
	}

	/**
	 * Hashes the same field that equals compares, so equal models share a hash and hash-based
	 * collections agree with indexOf.
	 */
	@Override
	public int hashCode() {
		return appPackageName == null ? 0 : appPackageName.hashCode();
	}
}
