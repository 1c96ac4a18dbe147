/*
 * Date helpers that build "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" strings from numeric parts, parse
 * them in the default time zone and compare them with today's midnight or the current instant. Any
 * parse failure is printed and yields false.
 */
package belletec.frame.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
	
	public static DateFormat  getDateFormat(String format){
		return new SimpleDateFormat(format);
	}
	
	public static boolean dateCheck(int year,int month,int day){
		boolean result = false;
		DateFormat mDateFormat =getDateFormat("yyyy-MM-dd");
		 // 今天零点
        try {
			// Formatting now and then parsing it back drops the time of day, which gives today's
			// midnight for comparing by day.
			Date mDate_cur = mDateFormat.parse(mDateFormat.format(new Date()));
			// Month is 1-based and parts need no zero padding: month 3, day 5 yields "...-3-5",
			// which the pattern still reads.
			Date mDate_tmp = mDateFormat.parse(year+"-"+month+"-"+day);
			long timetmp = mDate_tmp.getTime();
			long timecur = mDate_cur.getTime();
			if(timetmp>=timecur){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean isToday(Date mDate){
		return isToday(getDateFormat("yyyy-MM-dd").format(mDate));
	}
	
	public static boolean isToday(int year,int month,int day){
		return isToday(year+"-"+month+"-"+day);
	}
	
	public static boolean isToday(String strDate){
		boolean result = false;
		DateFormat mDateFormat =getDateFormat("yyyy-MM-dd");
		 // 今天零点
        try {
			Date mDate_cur = mDateFormat.parse(mDateFormat.format(new Date()));
			Date mDate_tmp = mDateFormat.parse(strDate);
			long timetmp = mDate_tmp.getTime();
			long timecur = mDate_cur.getTime();
			if(timetmp==timecur){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean isAfterToday(int year,int month,int day,int hour, int minute){
		boolean result = false;
		DateFormat mDateFormat =getDateFormat("yyyy-MM-dd HH:mm");
        try {
        	// The comparison is with the exact current millisecond, so a time within the current
        	// minute is already not after now.
        	long timetmp = mDateFormat.parse(year+"-"+month+"-"+day+" "+hour+":"+minute).getTime();
			long timecur = System.currentTimeMillis();
			if(timetmp>timecur){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
