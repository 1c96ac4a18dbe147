/*
 * Plain data holder with two string lists, a result string and a package name. Each setter stores
 * the reference it is given and each getter returns it, with no copying or checks.
 */
package com.cydavia.sdk.appcatalog.model;

import java.util.ArrayList;

public class FangzhenDescriptor {
	private ArrayList<String> fangzhen;//仿真列表
	private ArrayList<String> peixun;//培训列表
	/**
	 * Kept as a String rather than a boolean, so callers compare text such as true or false.
	 */
	private String result;//是否可以启动，true,false
	private String pakageName;
	
	public ArrayList<String> getFangzhen() {
		return fangzhen;
	}
	public void setFangzhen(ArrayList<String> fangzhen) {
		this.fangzhen = fangzhen;
	}
	public ArrayList<String> getPeixun() {
		return peixun;
	}
	public void setPeixun(ArrayList<String> peixun) {
		this.peixun = peixun;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getPakageName() {
		return pakageName;
	}
	public void setPakageName(String pakageName) {
		this.pakageName = pakageName;
	}
	
	
	

}
