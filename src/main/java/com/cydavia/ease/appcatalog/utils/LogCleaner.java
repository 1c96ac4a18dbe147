/*
 * A Runnable that deletes old files from three directories in one pass. It removes files under
 * rmImagePath/bak in the app data directory modified over 30 days ago, phone logcat files whose
 * names start with a timestamp at least two days old, and files in the external sx_ca_logcat
 * directory modified over seven days ago. The steps run in that order on whatever thread calls
 * run, and each returns early when its directory is missing or empty.
 */
package com.cydavia.ease.appcatalog.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import belletec.frame.util.LoggerUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 清理过期的rmcp缓存文件、sx_phone_logcat日志(超过两天)和sx_ca_logcat日志(超过七天)
 */
public class LogCleaner implements Runnable
{
    private final String tag = LogCleaner.class.getSimpleName();

    private final String logDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "appcatalog" + File.separator
            + "sx_ca_logcat" + File.separator;

    private Context context;
    /**
     * Counts phone-log deletions. It is never reset, so running the same instance twice reports
     * the running total.
     */
    private int deletedCount = 0;

    public LogCleaner(Context context)
    {
        this.context = context;
    }

    @Override
    public void run()
    {
        LoggerUtil.LocalLogd(tag, "start to clean logcat now !");
        LoggerUtil.LocalLogd(tag, "currentTime = " + System.currentTimeMillis());
        cleanRmcpDir();
        cleanPhoneLogcat();
        cleanCaLogcat();
    }

    /**
     * 清除单独日志文件
     */
    private void cleanCaLogcat()
    {
        File logDir = new File(logDirPath);
        if (!logDir.exists())
        {
            return;
        }
        File[] logcatFiles = logDir.listFiles();
        // listFiles returns null on an I/O error or when the path is not a directory, and both
        // cases end this step.
        if (logcatFiles == null || logcatFiles.length < 1)
        {
            return;
        }

        deleteStaleCaLogs(logcatFiles);
    }

    /**
     * 删除超过七天的日志文件
     */
    private void deleteStaleCaLogs(File[] logcatFiles)
    {
        long systime = System.currentTimeMillis();
        LoggerUtil.LocalLogd(tag, "systime = " + systime);
        for (File logFile : logcatFiles)
        {
            long lastModified = logFile.lastModified();
            LoggerUtil.LocalLogd(tag, "lastModified = " + logFile.lastModified());
            // The threshold is 604,800,000 ms. Directories in the log folder are left alone
            // because only plain files are deleted.
            if (systime - lastModified > 1000 * 60 * 60 * 24 * 7)
            {
                if (logFile.exists() && logFile.isFile())
                {
                    logFile.delete();
                    LoggerUtil.LocalLogd(tag, "delete file: " + logFile.getName());
                }
            }
        }
    }

    /**
     * 清理catch rmcp目录下的无效数据
     */
    private void cleanRmcpDir()
    {
        LoggerUtil.LocalLogd(tag, "clean Rmcp dir");
        // <应用数据目录>/rmImagePath/bak/
        String RMCP_PATH = context.getCacheDir().getParentFile().getPath() + File.separator + "rmImagePath/bak/";
        LoggerUtil.LocalLogd(tag, "RMCP_PATH = " + RMCP_PATH);
        File catchImage = new File(RMCP_PATH);
        if (!catchImage.exists())
        {
            LoggerUtil.LocalLogd(tag, "RMCP_PATH is not exists");
            return;
        }

        File[] rmcpFiles = catchImage.listFiles();
        if (rmcpFiles != null && rmcpFiles.length >= 1)
        {
            // Any exception from the recursive walk stops the rest of this step and is logged, but
            // run still goes on to the two logcat steps.
            try
            {
                deleteStaleRmcpFiles(rmcpFiles);
            }
            catch (Exception e)
            {
                LoggerUtil.LocalLogd(tag, "clean Rmcp dir Exception !");
                LoggerUtil.LocalLoge(tag, Log.getStackTraceString(e));
            }
        }
        LoggerUtil.LocalLogd(tag, "clean Rmcp dir finished !");
    }

    /**
     * 清理超过三十天的rmcp临时文件和rmcp文件夹
     */
    private void deleteStaleRmcpFiles(File[] rmcpFiles) throws Exception
    {
        long systime = System.currentTimeMillis();
        LoggerUtil.LocalLogd(tag, "systime = " + systime);
        for (File logFile : rmcpFiles)
        {
            long lastModified = logFile.lastModified();
            LoggerUtil.LocalLogd(tag, "lastModified = " + logFile.lastModified());
            // The long literal keeps the product, 2,592,000,000 ms, from overflowing int
            // arithmetic, whose maximum is 2,147,483,647.
            if (systime - lastModified > 1000L * 60 * 60 * 24 * 30)
            {
                if (logFile.exists() && logFile.isFile())
                {
                    logFile.delete();
                    LoggerUtil.LocalLogd(tag, "delete file: " + logFile.getName());
                }
                else if (logFile.exists() && logFile.isDirectory())
                {
                    File[] listFiles = logFile.listFiles();
                    // Children are checked against the same 30-day limit. A directory that still
                    // holds newer files is not empty, so File.delete fails for it and it stays.
                    deleteStaleRmcpFiles(listFiles);
                    logFile.delete();
                    LoggerUtil.LocalLogd(tag, "delete dir: " + logFile.getName());
                }
            }
        }
    }

    /**
     * 清理phone_logcat日志数据
     */
    private void cleanPhoneLogcat()
    {
        File logcatDir = new File(AppPaths.phoneLogcatDir);
        if (!logcatDir.exists())
        {// 若文件夹不存在，则新建文件夹。
            // mkdir creates only the last path segment, so nothing is created if a parent
            // directory is missing.
            logcatDir.mkdir();
            return;
        }
        File[] logcatFiles = logcatDir.listFiles();
        if (logcatFiles == null || logcatFiles.length < 1)
        {// 文件夹里面没有文件。
            return;
        }

        deleteExpiredPhoneLogs(logcatFiles);
        LoggerUtil.LocalLogd(tag, "clean logcat finish !");
    }

    /**
     * 删除日志目录中过期的phone_logcat日志文件
     * 
     * @param listFiles
     *        日志文件列表
     */
    private void deleteExpiredPhoneLogs(File[] listFiles)
    {
        for (File logFile : listFiles)
        {
            String fileName = logFile.getName();
            LoggerUtil.LocalLogd(tag, "fileName = " + fileName);
            // parse reads the pattern from the start of the name and ignores trailing text, so
            // names must begin with a yyyy-MM-dd HH:mm:ss SSS timestamp. Other names raise
            // ParseException, which is logged, and those files are kept.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault());
            Date parse;
            try
            {
                parse = format.parse(fileName);
                long logTime = parse.getTime();
                long currentTimeMillis = System.currentTimeMillis();
                LoggerUtil.LocalLogd(tag, "logTime = " + logTime);
                // 2 * 24 * 60 * 60 * 1000 is 172,800,000 ms, within int range, and a file exactly
                // two days old is already deleted.
                if ((currentTimeMillis - logTime) >= (2 * 24 * 60 * 60 * 1000))
                {
                    if (logFile.delete())
                    {
                        LoggerUtil.LocalLogd(tag, "log: " + fileName + " delete success!");
                        deletedCount++;
                    }
                    else
                    {
                        LoggerUtil.LocalLogd(tag, "log: " + fileName + " delete fail!");
                    }
                }
            }
            catch (ParseException e)
            {
                LoggerUtil.LocalLoge(tag, Log.getStackTraceString(e));
            }
        }
        if (deletedCount >= 1)
        {
            LoggerUtil.LocalLogd(tag, "delete totle " + deletedCount + " file");
        }
        else
        {
            LoggerUtil.LocalLogd(tag, "no file need to delete ");
        }
    }
}
