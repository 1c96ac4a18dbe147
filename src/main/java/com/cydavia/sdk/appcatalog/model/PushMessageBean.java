/*
 * Maps one stored message row for ORMLite. Each @DatabaseField public field becomes a column and
 * is read or written directly.
 */
package com.cydavia.sdk.appcatalog.model;

import com.j256.ormlite.field.DatabaseField;

public class PushMessageBean {
	/**
	 * The -1 default stays until ORMLite sets the generated id on create.
	 */
	@DatabaseField(generatedId = true)
	public int _id = -1;
	@DatabaseField
	public int psk = -1;
	@DatabaseField
	public String title = "";
	@DatabaseField
	public String context = "";
	@DatabaseField
	public String pushtime = "";
	@DatabaseField
	public String corpid = "";
	@DatabaseField
	public String status = "";
	@DatabaseField
	public String pushtype = "";
	@DatabaseField
	public String pushuser = "";
	@DatabaseField
	public int newtype = -1;
	@DatabaseField
	public String pushurl = "";
	@DatabaseField
	public String title_blg = "";
	@DatabaseField
	public String orgcode = "";
	@DatabaseField
	public boolean isRead = false;
	/**
	 * loginName starts as null, unlike the other strings, which start empty.
	 */
	@DatabaseField
	public String loginName;
}
