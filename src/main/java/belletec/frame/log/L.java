/*
 * Appends log lines to one text file per day, named yyyy-MM-dd.txt, in the directory that
 * F.getPath("log") returns. Each call opens the file in append mode, writes one line of time,
 * level, tag and message separated by three spaces, and then closes the file, so lines from
 * separate calls accumulate. Any exception is caught and reported through LoggerUtil rather than
 * passed to the caller.
 */
package belletec.frame.log;

import android.text.format.DateFormat;
import android.util.Log;

import belletec.frame.file.F;
import belletec.frame.util.LoggerUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * 文件日志工具类
 */
public class L {

	/**
	 * 文本日志记录
	 * 
	 * @param level
	 *            日志级别
	 * @param tag
	 *            类名
	 * @param msg
	 *            日志内容
	 */
	public static void log(String level, String tag, String msg) {
		try {
			// The name comes from the current date, so the first message of each day starts a new
			// file.
			File file = new File(F.getPath("log"), getToday() + ".txt");
			if (!file.exists())
				file.createNewFile();
			// true selects append mode, so earlier lines are kept.
			FileWriter fileWriter = new FileWriter(file, true);
			BufferedWriter writer = new BufferedWriter(fileWriter);
			StringBuilder sb = new StringBuilder();
			sb.append(getTime()).append("   ").append(level).append("   ").append(tag).append("   ").append(msg);
			writer.write(sb.toString());
			writer.newLine();

			writer.close();
			fileWriter.close();
		} catch (Exception e) {
			LoggerUtil.LocalLoge(Log.getStackTraceString(e));
		}
	}

	/**
	 * 文本日志记录
	 * 
	 * @param level
	 *            日志级别
	 * @param tag
	 *            类名
	 * @param msg
	 *            日志内容
	 * @param tr
	 *            异常
	 */
	public static void log(String level, String tag, String msg, Throwable tr) {
		try {
			File file = new File(F.getPath("log"), getToday() + ".txt");
			if (!file.exists())
				file.createNewFile();
			FileWriter fileWriter = new FileWriter(file, true);
			BufferedWriter writer = new BufferedWriter(fileWriter);
			StringBuilder sb = new StringBuilder();
			sb.append(getTime()).append("   ").append(level).append("   ").append(tag).append("   ").append(msg);
			writer.write(sb.toString());
			writer.newLine();
			// The text for the throwable is written on its own line, after the message line.
			String strInfo = getErrorInfo(tr);
			writer.write(strInfo);
			writer.newLine();

			writer.close();
			fileWriter.close();
		} catch (Exception e) {
			LoggerUtil.LocalLoge(Log.getStackTraceString(e));
		}
	}

	/**
	 * 当天日期
	 * 
	 * @return 格式：yyyy-MM-dd
	 */
	private static String getToday() {
		CharSequence sdf = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis());
		return sdf.toString();
	}

	/**
	 * 当前时间
	 * 
	 * @return 格式：kk:mm:ss
	 */
	private static String getTime() {
		// In Android's DateFormat, kk is the hour of day from 1 to 24, so midnight shows as 24.
		CharSequence sdf = DateFormat.format("kk:mm:ss", System.currentTimeMillis());
		return sdf.toString();
	}

	/**
	 * 获取异常信息（目前返回空字符串）
	 * 
	 * @param t
	 *            异常
	 */
	private static String getErrorInfo(Throwable t) {
		String result = "";
		return result;
	}
}
