/*
 * Writes debug lines to logcat and, while the switch is on and a log directory is known, appends
 * them to a file for each day. logInfo builds the shared app and device fields for upload records:
 * sendLog posts its record as code 16 with logType "2", and CrashLogHandler.sendLog posts as code
 * 15 with logType "3".
 */
package com.fenrimex.mdf.dc.common;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.fenrimex.mdf.dc.model.CollectionInfo;
import com.fenrimex.mdf.dc.utils.DataCollectionHandler;
import com.fenrimex.mdf.dc.utils.DataCollectionUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 调试日志：按天写入 getAppDebugLogFilePath()/DebugLog_F1_包名_F2_yyyy_MM_dd.log，sendLog 弹出选择发送
 */
public class DebugLogger {

	private static DebugLogger instance;
	private boolean debugSwitch = true;

	private DebugLogger() {
	}

	/**
	 * The context is ignored; one instance serves the whole process.
	 */
	public static DebugLogger getInstance(Context context) {
		if (instance == null) {
			instance = new DebugLogger();
		}
		return instance;
	}

	public void log(String subModule, String module, String info) {
		Log.d(module, subModule + ":" + info);
		// Logcat output happens even when file logging is off or has no directory.
		if (!debugSwitch || DataCollectionUtils.getAppDebugLogFilePath() == null) {
			return;
		}
		File dir = new File(DataCollectionUtils.getAppDebugLogFilePath());
		dir.mkdirs();
		// One Date feeds both the file name and the line stamp, so each line lands in the file for
		// its own date.
		Date now = new Date();
		File file = new File(dir, "DebugLog_F1_" + DataCollectionUtils.getAppPackageName() + "_F2_"
				+ new SimpleDateFormat("yyyy_MM_dd").format(now) + ".log");
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, true);
			// Each line reads as the timestamp, then [module][subModule], then info.
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + " [" + module + "]["
					+ subModule + "] " + info + "\n");
		} catch (IOException e) {
			Log.e("DebugLogger", Log.getStackTraceString(e));
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void sendLog() {
		Message msg = DataCollectionHandler.getInstance().getSendDataHandler()
				.obtainMessage(16, logInfo("2"));
		msg.sendToTarget();
	}

	public void setDebugSwitch(boolean on) {
		debugSwitch = on;
	}

	/** 日志记录的公共信息 */
	public static CollectionInfo logInfo(String logType) {
		CollectionInfo info = new CollectionInfo();
		info.setLogType(logType);
		info.setAppId(DataCollectionUtils.getAppPackageName());
		info.setDeviceNo(DataCollectionUtils.getDeviceSn());
		info.setDeviceType(Build.MODEL);
		info.setPlatform("android");
		return info;
	}
}
