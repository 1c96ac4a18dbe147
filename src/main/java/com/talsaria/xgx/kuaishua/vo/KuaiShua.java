/*
 * Holds an order's id, phone, email and activation code; the three-argument constructor fills
 * every field except the activation code, which is set afterwards through its setter.
 */
package com.talsaria.xgx.kuaishua.vo;

public class KuaiShua {
	
	private String orderId;	//订单号
	private String phone;
	private String email;	//用户邮箱
	private String activeCode;	//激活码
	
	public KuaiShua(){}
	
	/**
	 * Leaves activeCode null until setActiveCode is called.
	 */
	public KuaiShua(String orderId, String phone, String email){
		this.orderId = orderId;
		this.phone = phone;
		this.email = email;
	}

	public String getActiveCode() {
		return activeCode;
	}

	public String getEmail() {
		return email;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPhone() {
		return phone;
	}

	public void setActiveCode(String activeCode) {
		this.activeCode = activeCode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
