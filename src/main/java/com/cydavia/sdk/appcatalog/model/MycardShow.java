/*
 * Holds one entry of MyCardInfoDescriptor's heshow list: a string kept in showUrl, a localPic
 * string and a boolean status that starts false. toString prints showUrl only.
 */
package com.cydavia.sdk.appcatalog.model;

import java.io.Serializable;

public class MycardShow implements Serializable {

	public String getLocalPic() {
		return localPic;
	}

	public void setLocalPic(String localPic) {
		this.localPic = localPic;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	private String showUrl;
	private String localPic;
	private boolean status;

	/**
	 * The accessors name this property show, not showUrl, for accessor-based mapping.
	 */
	public String getShow() {
		return showUrl;
	}

	public void setShow(String show) {
		this.showUrl = show;
	}

	@Override
	public String toString() {
		return "MycardShow [showUrl=" + showUrl + "]";
	}

}
