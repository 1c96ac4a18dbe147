/*
 * Holds one serializable record of bank card handling details for an app psk: bank, account type,
 * card and booklet text, area, time, limits, a note and last update time. Every value is a string
 * that starts empty, so getters return "" rather than null unless a setter was given null.
 */
package com.cydavia.sdk.appcatalog.model;

import java.io.Serializable;

public class HandleObj  implements Serializable{
	/**
	 * Java serialization compares this value when reading objects back; changing it makes data
	 * written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -5755373928694179252L;
	
	/**
	 * The psk is a string here, while the other models keep psk as an int.
	 */
	private String psk = "";				//应用psk
	private String bankname = "";			//银行名称
	private String accounttype = "";		//账户类型
	private String cardinfo = "";			//卡介绍
	private String bookinfo = "";			//册介绍
	private String area = "";				//地方
	private String handletime = "";			//办卡时间
	/**
	 * The limits are kept as text and never parsed as numbers here, so any format the source sends
	 * is stored as it is.
	 */
	private String onetimelimit = "";		//单笔限额
	private String daylimit = "";			//日累计限额
	private String coment = "";				//备注
    /**
     * Holds the last update time as free text, with no date parsing.
     */
    private String update = "";				//最后更新时间




    public String getPsk() {
		return psk;
	}
	public void setPsk(String psk) {
		this.psk = psk;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getAccounttype() {
		return accounttype;
	}
	public void setAccounttype(String accounttype) {
		this.accounttype = accounttype;
	}
	public String getCardinfo() {
		return cardinfo;
	}
	public void setCardinfo(String cardinfo) {
		this.cardinfo = cardinfo;
	}
	public String getBookinfo() {
		return bookinfo;
	}
	public void setBookinfo(String bookinfo) {
		this.bookinfo = bookinfo;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getHandletime() {
		return handletime;
	}
	public void setHandletime(String handletime) {
		this.handletime = handletime;
	}
	public String getOnetimelimit() {
		return onetimelimit;
	}
	public void setOnetimelimit(String onetimelimit) {
		this.onetimelimit = onetimelimit;
	}
	public String getDaylimit() {
		return daylimit;
	}
	public void setDaylimit(String daylimit) {
		this.daylimit = daylimit;
	}
	public String getComent() {
		return coment;
	}
	public void setComent(String coment) {
		this.coment = coment;
	}

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
