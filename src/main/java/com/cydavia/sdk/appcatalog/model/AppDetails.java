/*
 * Holds the full detail view of one app: author, long and change descriptions, OTA flag, size,
 * company, screenshot list and rating, on top of the BasicAppDetails fields. toString prints a mix
 * of its own and inherited fields for logging.
 */
package com.cydavia.sdk.appcatalog.model;

import java.util.ArrayList;
import java.util.List;

public class AppDetails extends BasicAppDetails {
	/**
	 * Kept as a plain string in the noted format and never parsed here.
	 */
	private String postedDate; //"yyyy-MM-dd"
	private String author;
	private String longDescription;
	private boolean allowOTA;
	private String changeDescription;
	private long exeSize;
	private String companyName;
	/**
	 * Starts as an empty list so addScreen never meets null; there is no setter, and getScreens
	 * returns this same list, so changes a caller makes to it show up here.
	 */
	private List<String> screens = new ArrayList<>();
	private double averageRatingScore;
	
	/**************************************** GetterAndSetter ***************************************/
	
	public String getPostedDate() {
		return postedDate;
	}
	public void setPostedDate(String postedDate) {
		this.postedDate = postedDate;
	}
	
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	
	public String getLongDescription() {
		return longDescription;
	}
	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public boolean isAllowOTA() {
		return allowOTA;
	}
	public void setAllowOTA(boolean allowOTA) {
		this.allowOTA = allowOTA;
	}
	
	public String getChangeDescription() {
		return changeDescription;
	}
	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}
	
	public long getExeSize() {
		return exeSize;
	}
	public void setExeSize(long exeSize) {
		this.exeSize = exeSize;
	}
	
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	public List<String> getScreens() {
		return screens;
	}
	/**
	 * Appends in call order; duplicates and null are not filtered.
	 */
	public void addScreen(String screen) {
		this.screens.add(screen);
	}	
	
	public double getAverageRatingScore() {
		return averageRatingScore;
	}
	public void setAverageRatingScore(double averageRatingScore) {
		this.averageRatingScore = averageRatingScore;
	}
	

	/**
	 * Inherited fields come through getters; version_psk, alias_nm, is_showlist and appServiceType
	 * are left out of the output.
	 */
	@Override
	public String toString() {
		return "AppDetails [psk=" + getPsk()
				+ ", name=" + getName()
				+ ", appID=" + getAppID()
				+ ", postedDate=" + postedDate
				+ ", releaseDate=" + getReleaseDate()
				+ ", author=" + author
				+ ", shortDescription=" + getShortDescription()
				+ ", longDescription=" + longDescription				
				+ ", allowOTA=" + allowOTA
				+ ", version=" + getVersion()
				+ ", appType=" + getAppType()
				+ ", changeDescription=" + changeDescription
				+ ", exeSize=" + exeSize
				+ ", companyName=" + companyName
				+ ", install uri=" + getInstallUri()
				+ ", web app uri=" + getWebAppUri()
				+ ", market uri=" + getMarketUri()
				+ ", bundleId=" + getBundleId()
				+ ", iconName=" + getIconName()
				+ ", screens=" + screens
				+ ", averageRatingScore=" + averageRatingScore
				+ "]";
	}
}
