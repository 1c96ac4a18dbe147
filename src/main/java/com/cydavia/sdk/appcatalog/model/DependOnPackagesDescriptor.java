/*
 * Plain serializable holder for one package entry: seven String fields, a Boolean flag and an int,
 * each reached through a getter and setter that store or return the field with no checks or logic.
 */
package com.cydavia.sdk.appcatalog.model;

import java.io.Serializable;

/**
 * 封装应用程序
 * 
 */
public class DependOnPackagesDescriptor implements Serializable {
	// packname,applicationname,applicationsrc
	public String getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	private String versioncode;
	private String packname;
	/**
	 * Kept separate from packname; the two are set and read on their own, and nothing ties their
	 * values together.
	 */
	private String packagename;
	private String applicationsrc;
	private String applicationname;
	private String classname;
	private String environment;
	/**
	 * Starting at false means a new object reports false rather than null until someone calls the
	 * setter.
	 */
	private Boolean isUpdate = false;
	/**
	 * Being a primitive int, this reads as 0 when it has never been set.
	 */
	private int psk;			// 该应用所属的上级应用ID

	public String getPackname() {
		return packname;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}

	public String getApplicationsrc() {
		return applicationsrc;
	}

	public void setApplicationsrc(String applicationsrc) {
		this.applicationsrc = applicationsrc;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

    public Boolean getIsUpdate() {
        return isUpdate;
    }

    /**
     * A null argument is stored as given and replaces the false default, so a caller that unboxes
     * getIsUpdate() would then throw NullPointerException.
     */
    public void setIsUpdate(Boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

	public String getApplicationname() {
		return applicationname;
	}

	public void setApplicationname(String applicationname) {
		this.applicationname = applicationname;
	}

	public int getPsk() {
		return psk;
	}

	public void setPsk(int psk) {
		this.psk = psk;
	}
}
