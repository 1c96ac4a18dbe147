/*
 * Carries version information for one package: access, device code, resource version, update time,
 * name, type, description text, two download urls and a version number. Fields are public and also
 * have getters and setters, so they can be set directly without going through the setters.
 */
package com.talsaria.xgx.entity;

public class LogVersionPo {
	/**
	 * All fields are Strings with no defaults. Numbers such as version_number are not parsed here,
	 * so any comparison is up to the caller.
	 */
	public String access;
	public String padCode;
	public String resourceVersion;
	public String updateTime;
	public String versionName;
	public String versionType;
	/**
	 * ApkUpdate shows this text in its upgrade dialogs, and it downloads the package from
	 * version_url.
	 */
	public String version_content;
	public String version_nei_url;
	public String version_number;
	public String version_url;

	public String getAccess() {
		return access;
	}

	public String getPadCode() {
		return padCode;
	}

	public String getResourceVersion() {
		return resourceVersion;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionType() {
		return versionType;
	}

	public String getVersion_content() {
		return version_content;
	}

	public String getVersion_nei_url() {
		return version_nei_url;
	}

	public String getVersion_number() {
		return version_number;
	}

	public String getVersion_url() {
		return version_url;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public void setPadCode(String padCode) {
		this.padCode = padCode;
	}

	public void setResourceVersion(String resourceVersion) {
		this.resourceVersion = resourceVersion;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public void setVersion_content(String version_content) {
		this.version_content = version_content;
	}

	public void setVersion_nei_url(String version_nei_url) {
		this.version_nei_url = version_nei_url;
	}

	public void setVersion_number(String version_number) {
		this.version_number = version_number;
	}

	public void setVersion_url(String version_url) {
		this.version_url = version_url;
	}
}
