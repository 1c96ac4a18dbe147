/*
 * Serializable data holder describing one app by package name, install location, an integer
 * version and two boolean flags. The no-argument constructor leaves every field at its default, so
 * each value must be filled in through the setters. toString prints all five fields in one line.
 */
package com.cydavia.sdk.appcatalog.model;

import java.io.Serializable;

/**
 * A simple model class to represent a mandatory application that needs to be
 * installed.
 * 
 */
public class MandatoryAppInfo implements Serializable {

	/**
	 * Fixed serialization id: changing it makes streams written with the old id fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1250524744350228424L;

	private int version_psk;
	private boolean mandatory;
	private boolean forced;

	private String packageName;
	private String install_uri;

	/**
	 * Leaves version_psk at 0, both flags false and both strings null until the setters run.
	 */
	public MandatoryAppInfo() {

	}

	public int getVersioPsk() {
		return version_psk;
	}

	public void setVersionPsk(int version_psk) {
		this.version_psk = version_psk;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isForced() {
		return forced;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getInstallUri() {
		return install_uri;
	}

	public void setInstallUri(String install_uri) {
		this.install_uri = install_uri;
	}
	
	/**
	 * Concatenates fields directly, so unset strings print as null.
	 */
	@Override
	public String toString() {
		return "MandatoryAppInfo [version_psk=" + version_psk
				+ ", mandatory=" + mandatory + ", forced=" + forced
				+ ", packageName=" + packageName + ", intsall_uri=" + install_uri
				+ "]";
	}

}
