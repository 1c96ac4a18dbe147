/*
 * Holds one string flag, set and returned through a plain getter and setter.
 */
package com.cydavia.sdk.appcatalog.model;

public class CpicAppRegitInfo {
	private String isCpicAppRegit;

	public String getIsCpicAppRegit() {
		return isCpicAppRegit;
	}

	public void setIsCpicAppRegit(String isCpicAppRegit) {
		this.isCpicAppRegit = isCpicAppRegit;
	}
	

}
