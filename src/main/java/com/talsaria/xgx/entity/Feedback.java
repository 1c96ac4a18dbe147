/*
 * Holds one feedback submission as plain strings: device code, teller staff number, institution
 * code and name, current url, image type, cookie, agent name, the feedback text, and area code and
 * name. It has only getters and setters, with no validation, conversion or defaults.
 */
package com.talsaria.xgx.entity;

/**
 * 意见反馈实体类
 */
public class Feedback {
	/**
	 * Every field starts as null. Each setter stores its argument as given, so anything that reads
	 * or sends this object must handle missing values itself.
	 */
	private String padCode; //pad端编码
	private String staffNumbers; //柜员工号
	private String orgCode; //机构编号
	private String orgName; //机构名称
	private String url; //当前url
	private String picType; //图片类型
	private String cookie; //cookie
	private String agentName; //代理人
	private String proposal; //意见内容
	private String unitCode; //统筹区编号
	private String unitName; //统筹区名字

	public String getAgentName() {
		return agentName;
	}

	public String getCookie() {
		return cookie;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getPadCode() {
		return padCode;
	}

	public String getPicType() {
		return picType;
	}

	public String getProposal() {
		return proposal;
	}

	public String getStaffNumbers() {
		return staffNumbers;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getUrl() {
		return url;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setPadCode(String padCode) {
		this.padCode = padCode;
	}

	public void setPicType(String picType) {
		this.picType = picType;
	}

	public void setProposal(String proposal) {
		this.proposal = proposal;
	}

	public void setStaffNumbers(String staffNumbers) {
		this.staffNumbers = staffNumbers;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
