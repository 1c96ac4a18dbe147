/*
 * Plain bean for the session details that AuthenticateRequest returns, with a getter and setter
 * per field and a toString used in log lines.
 */
package com.cydavia.sdk.core.model;

import com.cydavia.sdk.core.EASEWebserviceMethod;

public class SessionInfo {
	
	private String firstName;
	private String lastName;
	private String corpcode;
	private boolean is_p13_user;
	private String p13info;
	private String sessionRamdom;
	private String loginName;
	
	private String sessionToken;
	
	/**
	 * Which web-service call produced this session.
	 */
	private EASEWebserviceMethod callID;
	
	private SessionData sessionData;
	
	private String supportEmail;
	
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastname) {
		this.lastName = lastname;
	}

	public String getCorpcode() {
		return corpcode;
	}

	public void setCorpcode(String corpCode) {
		this.corpcode = corpCode;
	}

	public boolean isIs_p13_user() {
		return is_p13_user;
	}

	public void setIs_p13_user(boolean is_p13_user) {
		this.is_p13_user = is_p13_user;
	}

	public String getP13info() {
		return p13info;
	}

	public void setP13info(String p13info) {
		this.p13info = p13info;
	}

	public String getSessionRamdom() {
		return sessionRamdom;
	}

	public void setSessionRamdom(String sessionRamdom) {
		this.sessionRamdom = sessionRamdom;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public EASEWebserviceMethod getCallID() {
		return callID;
	}

	public void setCallID(EASEWebserviceMethod callID) {
		this.callID = callID;
	}

	public SessionData getSessionData()
	{
		return sessionData;
	}
	
	/**
	 * @return the supportEmail
	 */
	public String getSupportEmail() {
		return supportEmail;
	}
	/**
	 * @param supportEmail the supportEmail to set
	 */
	public void setSupportEmail(String supportEmail) {
		// Null is stored as empty text, so once this setter has run, getSupportEmail does not
		// return null.
		if(supportEmail==null){
			supportEmail = "";
		}
		this.supportEmail = supportEmail;
	}

	public void setSessionData(SessionData sessionData2){
		this.sessionData = sessionData2;
	}
		
	@Override
	public String toString(){
		
		// Example: token 'abc', callID EASEWebserviceMethodAuthenticate and an empty support email
		// give 'Session info: token=***; callID=EASEWebserviceMethodAuthenticate; supportEmail=;
		// '. A null token prints as 'token=null'.
		StringBuffer output = new StringBuffer("Session info: ");
		
		// the token itself is kept out of the text, which ends up in logs
		output.append("token=").append(this.sessionToken != null ? "***" : null).append("; ");
		
		output.append("callID=").append(this.callID).append("; ");
		
		output.append("supportEmail=").append(this.supportEmail).append("; ");
		
		
		// Only token presence, callID and supportEmail appear; names, corpcode, login name and the
		// other fields are left out of the text.
		return output.toString();
	}
}
