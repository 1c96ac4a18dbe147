/*
 * Static date helpers that build a new SimpleDateFormat or Calendar per call, using the default
 * locale and time zone. Parsing and formatting failures fall back to 0, "" or false. Only add, on
 * a null date, and parseDate, on null input or no matching pattern, throw.
 */
package com.talsaria.xgx.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description: 日期工具类，包括 根据字符串获取日期，日期运算，日期格式化等功能
 */
public class DateUtils
{
    
    /**
     * 日期格式
     * [yyyy-MM-dd HH:mm:ss]
     */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * ISO 8601 的日期格式
     * [yyyy-MM-dd]
     */
    public static final String ISO_DATE_PATTERN = "yyyy-MM-dd";
    
    /**
     * Returns epoch milliseconds; null input or a parse failure gives 0, which cannot be told
     * apart from the epoch itself.
     */
    public static long format(String dateString, String pattern)
    {
        long dateLong = 0;
        if (dateString != null && pattern != null)
        {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            try
            {
                // parse(String) is lenient by default and ignores trailing text after a match.
                dateLong = sdf.parse(dateString).getTime();
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        return dateLong;
    }
    
    /**
     * An invalid pattern throws IllegalArgumentException, which is swallowed so that "" is
     * returned.
     */
    public static String format(Date date, String pattern)
    {
        String dateString = "";
        if (date != null && pattern != null)
        {
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                dateString = sdf.format(date);
            }
            catch (IllegalArgumentException e)
            {
            }
        }
        return dateString;
    }
    
    /**
     * Calendar.add carries overflow into larger fields, so adding 1 to DAY_OF_MONTH on a month's
     * last day moves into the next month; a negative amount subtracts.
     */
    public static Date add(Date date, int calendarField, int amount)
    {
        if (date == null)
        {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(calendarField, amount);
        return c.getTime();
    }
    
    public static Date addYears(Date date, int amount)
    {
        return add(date, Calendar.YEAR, amount);
    }
    
    public static Date addDays(Date date, int amount)
    {
        return add(date, Calendar.DAY_OF_MONTH, amount);
    }
    
    /**
     * 将以"-"分隔的日期字符串转换为"年月日"格式
     * @param date
     * @return
     */
    public static String getLocalDate(String date)
    {
        if (StringUtils.isEmpty(date))
        {
            return "";
        }
        StringBuilder bul = new StringBuilder();
        char[] pa = {'年', '月', '日'};
        // Each "-" part gets the next unit appended, so "a-b-c" becomes "a年b月c日" and "a-b" becomes
        // "a年b月".
        String[] da = date.split("-");
        int j = 0;
        for (String s : da)
        {
            bul.append(s).append(pa[j]);
            j++;
        }
        return bul.toString();
    }
    
    /**
     * Description: 校验日期是否合法
     * @param text
     * @param datePattern
     * @return
     */
    public static boolean isValidDate(String text, String datePattern)
    {
        if (StringUtils.isEmpty(text))
        {
            return false;
        }
        // A null pattern falls back to ISO_DATE_PATTERN.
        String pattern = datePattern == null ? ISO_DATE_PATTERN : datePattern;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Strict mode rejects out-of-range fields such as month 13 instead of rolling them over.
        sdf.setLenient(false);
        try
        {
            if (sdf.parse(text) != null)
            {
                return true;
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }
    
    /**
     * Description: 日期转换
     * @param str
     * @param parsePatterns
     * @return
     * @throws ParseException
     */
    public static Date parseDate(String str, String... parsePatterns) throws ParseException
    {
        if ((str == null) || (parsePatterns == null))
        {
            throw new IllegalArgumentException("Date and Patterns must not be null");
        }
        // One parser is reused, with applyPattern switching its pattern for each later attempt.
        SimpleDateFormat parser = null;
        ParsePosition pos = new ParsePosition(0);
        for (int i = 0; i < parsePatterns.length; ++i)
        {
            if (i == 0)
                parser = new SimpleDateFormat(parsePatterns[0]);
            else
            {
                parser.applyPattern(parsePatterns[i]);
            }
            // The position is reset before each attempt; parse with a ParsePosition returns null
            // on failure instead of throwing.
            pos.setIndex(0);
            Date date = parser.parse(str, pos);
            // The whole string must be consumed, so a pattern that matches only a prefix is
            // rejected; the first fully matching pattern in order wins.
            if ((date != null) && (pos.getIndex() == str.length()))
            {
                return date;
            }
        }
        // Also reached with an empty pattern array, with error offset -1.
        throw new ParseException("Unable to parse the date: " + str, -1);
    }
    
}
