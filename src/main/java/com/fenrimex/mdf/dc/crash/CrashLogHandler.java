/*
 * Acts as the process's default uncaught-exception handler. init places it in front of whatever
 * handler was installed, and each crash is written to a timestamped file, while recording is open,
 * before being passed on. sendLog posts a code-15 record built by DebugLogger.logInfo with logType
 * "3".
 */
package com.fenrimex.mdf.dc.crash;

import android.content.Context;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.fenrimex.mdf.dc.common.DebugLogger;
import com.fenrimex.mdf.dc.netTask.CpicNetHandler;
import com.fenrimex.mdf.dc.utils.DataCollectionHandler;
import com.fenrimex.mdf.dc.utils.DataCollectionUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 崩溃日志：未捕获异常写入 getAppCatchLogFilePath()/CatchLog_F1_包名_F2_yyyy_MM_dd_F3_HH_mm_ss.log，
 * 再交给原来的处理器；sendLog 弹出选择发送
 */
public class CrashLogHandler implements Thread.UncaughtExceptionHandler {

	private static CrashLogHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private boolean opened = true;
	private String reportMode = "AllNetwork";

	private CrashLogHandler() {
	}

	public static CrashLogHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashLogHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// The check keeps a second init from saving this object as its own predecessor, which
		// would make uncaughtException call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (opened) {
			writeLog(ex);
		}
		if (defaultHandler != null) {
			// Passing the crash on keeps the platform's normal handling, such as ending the
			// process; with no predecessor the method just returns.
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/** 写入崩溃日志，返回文件 */
	public File writeLog(Throwable ex) {
		if (DataCollectionUtils.getAppCatchLogFilePath() == null) {
			return null;
		}
		File dir = new File(DataCollectionUtils.getAppCatchLogFilePath());
		dir.mkdirs();
		// The quoted 'F3' is literal text and seconds are the finest unit, so two crashes in the
		// same second share a name. Because the writer does not append, the later file overwrites
		// the earlier one.
		File file = new File(dir, "CatchLog_F1_" + DataCollectionUtils.getAppPackageName() + "_F2_"
				+ new SimpleDateFormat("yyyy_MM_dd_'F3'_HH_mm_ss").format(new Date()) + ".log");
		try {
			FileWriter writer = new FileWriter(file);
			writer.write(Log.getStackTraceString(ex));
			writer.close();
		} catch (Exception e) {
			Log.e("CrashLogHandler", Log.getStackTraceString(e));
		}
		// The file is returned even if writing failed, so a non-null result does not prove the
		// file has content.
		return file;
	}

	/** 开启异常记录 */
	public void open(String url) {
		opened = true;
	}

	/** 关闭异常记录（处理器仍在链中，只是不再写日志） */
	public void close() {
		opened = false;
	}

	public void setReportMode(String ipAddress, String port) {
		CpicNetHandler.cpicSetIpAddress(ipAddress);
		CpicNetHandler.cpicSetPort(port);
	}

	public String getReportMode() {
		return reportMode;
	}

	public void sendLog() {
		Message msg = DataCollectionHandler.getInstance().getSendDataHandler()
				.obtainMessage(15, DebugLogger.logInfo("3"));
		msg.sendToTarget();
	}

	public static void killSelf() {
		// Kills this process at once; no later code, finally block or pending message runs.
		Process.killProcess(Process.myPid());
	}
}
