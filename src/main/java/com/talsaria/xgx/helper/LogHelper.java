/*
 * Mirrors Android Log calls and, while both switches are on, appends each message to a per-day
 * text file. The five public static level methods pass a level character to log, which picks the
 * matching Log method and then calls writeLogtoFile. delFile removes the file for the day that
 * getDateBefore computes. The log directory is copied from EnvConfig when this class loads, so
 * EnvConfig must be loadable at that point. The instance method i is exposed to WebView
 * JavaScript.
 */
package com.talsaria.xgx.helper;

import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogHelper {
    private static Boolean LOG_SWITCH = true; // 日志文件总开关
    private static Boolean LOG_WRITE_TO_FILE = true;// 日志写入文件开关
    /** 日志保留天数 */
    private static int SDCARD_LOG_FILE_SAVE_DAYS =0;
    /** 文件名称 */
    private static String LOGFILENAME = "log.txt";
    /** sd卡中日志文件目录 */
    private static String LOG_PATH_SDCARD_DIR = EnvConfig.SDCARD_LOGS_PATH;
    private static SimpleDateFormat LogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 日志的输出格式
    /**
     * File names are this day pattern followed by -log.txt, so each calendar day gets its own
     * file.
     */
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");// 日志文件格式

    public static void d(String tag, String text) {
        log(tag, text, 'd');
    }

    /** 获得删除日期 */
    private static Date getDateBefore() {
        Date nowtime = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowtime);
        // Calendar is lenient by default, so subtracting past the first of the month rolls back
        // into the previous month. With SDCARD_LOG_FILE_SAVE_DAYS at 0 the result is the current
        // moment, so delFile targets today's file.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
        return now.getTime();
    }

    public static void e(String tag, String text) {
        log(tag, text, 'e');
    }

    public static void i(String tag, String text) {
        log(tag, text, 'i');
    }

    /**
     * 
     * @param tag
     * @param text
     * @param level
     *            日志等级
     */
    private static void log(String tag, String text, char level) {
        // 开关
        if (LOG_SWITCH) {
            if ('i' == level) {
                Log.i(tag, text);
            } else if ('e' == level) {
                Log.e(tag, text);
            } else if ('w' == level) {
                Log.w(tag, text);
            } else if ('d' == level) {
                Log.d(tag, text);
            } else {
                // 'v' and any unrecognised level character both end up here as verbose.
                Log.v(tag, text);
            }
            // File writing is checked only inside the LOG_SWITCH branch, so turning LOG_SWITCH off
            // stops both outputs.
            if (LOG_WRITE_TO_FILE)
                writeLogtoFile(String.valueOf(level), tag, text);
        }

    }

    public static void v(String tag, String text) {
        log(tag, text, 'v');
    }

    public static void w(String tag, String text) {
        log(tag, text, 'w');
    }

    /**
     * 删除制定的日志文件
     */
    public static void delFile() {// 删除日志文件
        String needDelFiel = logfile.format(getDateBefore());
        File file = new File(LOG_PATH_SDCARD_DIR, needDelFiel + "-" + LOGFILENAME);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 根据tag, msg和等级，输出日志文件
     * 
     * @param tag
     * @param level
     * @return void
     */
    private static void writeLogtoFile(String level, String tag, String text) {// 新建或打开日志文件
        Date mdDate = new Date();
        String needWriteFiel = logfile.format(mdDate);
        // Each line holds the timestamp to the second, the level character, the tag and the text,
        // separated by spaces.
        String needWriteMessage = LogSdf.format(mdDate) + " " + level + " " + tag + " " + text;
        File Filedir = new File(LOG_PATH_SDCARD_DIR);
        File myLogFile = new File(Filedir, needWriteFiel + "-" + LOGFILENAME);
        try {
            if (!Filedir.exists()) {
                Filedir.mkdirs();
            }
            // The file is opened in append mode and closed on every call, so each message is
            // written out before return. An IOException is only printed, and that message is
            // missing from the file.
            FileWriter filerWriter = new FileWriter(myLogFile, true);
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An instance method so that a LogHelper object can serve as a JavaScript bridge. It forwards
     * to the static two-argument i with the fixed tag javascript.
     */
    @JavascriptInterface
    public void i(String text) {
        i("javascript", text);
    }
}
