/*
 * Formats the current date and time, and a day range ending today and starting 30 days earlier, in
 * the default locale.
 */
package belletec.frame.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
	/** 推送消息查询的天数 */
	private static final int MPP_DAYS = 30;

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurDateStr() {
		return getCurDateSsStr("yyyy-MM-dd HH:mm:ss");
	}

	/** 当前时间, 按给定格式 */
	public static String getCurDateSsStr(String format) {
		// A new SimpleDateFormat is made on each call, since that class is not thread-safe.
		return new SimpleDateFormat(format, Locale.getDefault()).format(Calendar.getInstance().getTime());
	}

	/** 推送消息查询起始日 yyyy-MM-dd */
	public static String getMppStartDay() {
		Calendar calendar = Calendar.getInstance();
		// Subtracting on DAY_OF_MONTH rolls back across months and years, e.g. 15 March minus 30
		// days is 13 February in a non-leap year.
		calendar.add(Calendar.DAY_OF_MONTH, -MPP_DAYS);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
	}

	/** 推送消息查询截止日(今天) yyyy-MM-dd */
	public static String getMppEndDay() {
		return getCurDateSsStr("yyyy-MM-dd");
	}
}
