package com.talsaria.xgx.entity;

/**
 *  日期实体，用来存储各种日期信息
 */
public class DateEntity {
	/**
	 * longtime取值 短时间
	 */
	public static final String SHORTTIME = "0";
	/**
	 * longtime取值 长时间
	 */
	public static final String LONGTIME = "1";
	/**
	 * No constructor sets anything, so every field is null until its setter runs.
	 */
	private String dateId;
	private String dateStr;
	private String showYear;
	/**
	 * Meant to hold SHORTTIME ("0") or LONGTIME ("1"), but setLongtime stores any string
	 * unchecked, so compare against the constants rather than assume one of the two.
	 */
	private String longtime;

	/**
	 * @return the dateId
	 */
	public String getDateId() {
		return dateId;
	}

	/**
	 * @return the dateStr
	 */
	public String getDateStr() {
		return dateStr;
	}

	/**
	 * @return the 显示的时间（长字符串或短字符串）
	 */
	public String getLongtime() {
		return longtime;
	}

	/**
	 * @return the showYear
	 */
	public String getShowYear() {
		return showYear;
	}

	/**
	 * @param dateId
	 *            the dateId to set
	 */
	public void setDateId(String dateId) {
		this.dateId = dateId;
	}

	/**
	 * @param dateStr
	 *            the dateStr to set
	 */
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	/**
	 * @param longtime 显示的字符串
	 *            the longtime to set
	 */
	public void setLongtime(String longtime) {
		this.longtime = longtime;
	}

	/**
	 * @param showYear
	 *            the showYear to set
	 */
	public void setShowYear(String showYear) {
		this.showYear = showYear;
	}
}
