/*
 * Plain data holder pairing a user number with that user's list of app models.
 */
package com.welretor.com.tools.xml.models;

import java.util.List;

public class UserModel {
	private String userNo;
	private List<AppModel> appList;

	public String getUserNo() { return userNo; }
	public void setUserNo(String userNo) { this.userNo = userNo; }
	public List<AppModel> getAppList() { return appList; }
	public void setAppList(List<AppModel> appList) { this.appList = appList; }
}
