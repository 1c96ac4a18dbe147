/*
 * Appends plain-text diagnostic lines to a per-day file in an sx_ca_logcat directory.
 * writeDeviceInfo names that day's file from the date and a type given by the caller, and only
 * when the file is new it records device, OS, model and network details. The log methods then
 * append timestamped lines to the same file through appendToFile, which opens, appends and closes
 * the file on every call. The file name is shared static state, so writeDeviceInfo must run before
 * the log methods for their lines to reach the dated file.
 */
package com.cydavia.ease.appcatalog.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import belletec.frame.util.DateUtil;
import belletec.frame.util.IOUtils;

import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 应用中很多信息对于排查和处理问题都有很大的作用，现提供专用类对此类信息进行记录。<br>
 * 目的：记录对排查问题有帮助的信息。
 */
public class FileLogger {
    /** 日志文件夹 */
    private static String logDir = IOUtils.getExternelPath() // 机身内存卡根目录
            + File.separator + "appcatalog" // 应用在内存卡的私有目录
            + File.separator + "sx_ca_logcat" // Log输出文件夹
            + File.separator;// 文件夹路径加/结尾

    /**
     * Assigned only by writeDeviceInfo. Until then, string concatenation in appendToFile produces
     * a path ending in null.
     */
    private static String logFileName;// 日志文件名

    // 是否支持写入文件，默认支持。
    private static boolean enabled = true;

    /**
     * This flag gates only the four log methods; writeDeviceInfo and appendToFile ignore it.
     */
    public static void setEnabled(boolean enabled) {
        FileLogger.enabled = enabled;
    }

    /**
     * 向文件中记录机身信息. <br>
     * Note：若文件已经存在，则不会再做写入操作。
     * 
     * @param context
     * @param DeviceLogType
     *            指定手机平台的类型
     */
    public static void writeDeviceInfo(Context context, String DeviceLogType) {
        File dirFile = new File(logDir);
        if (!dirFile.exists()) {
            // mkdirs creates any missing parents. Its result is not checked, so a failed creation
            // shows up as an IOException from createNewFile below.
            dirFile.mkdirs();
        }
        String curDate = DateUtil.getCurDateSsStr("yyyy-MM-dd");
        // The name has the form yyyy-MM-dd_<type>_P.txt, so each type gets one file per day, and
        // later calls on the same day reuse it.
        logFileName = curDate + "_" + DeviceLogType + "_P" + ".txt";// 日志文件名
        File f = new File(logDir + logFileName);
        try {
            if (!f.exists()) {// 若文件已存在，则不再写入
                f.createNewFile();
                /* 获取机身序列号 */
                String serialNumber = DeviceInfo2.getDeviceId(context.getApplicationContext());

                appendToFile("ca", "手机序列号: " + serialNumber);// 输入机身序列号

                /* 设备系统 */
                appendToFile("ca", "手机系统: Android OS");
                /* Android系统版本号 */
                String systemVersionStr = Build.VERSION.RELEASE;
                appendToFile("ca", "操作系统版本号: " + systemVersionStr);// 输入机身系统版本号
                /* 获取机身型号 */
                String model = Build.MODEL;
                appendToFile("ca", "手机型号: " + model);// 输入机身型号
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // With no active network, or one that is not connected, the type line is written,
                // followed by an empty IP line.
                if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                    appendToFile("ca", "网络类型: 无网络连接");
                    appendToFile("ca", "IP地址: ");
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    /* 获取机身IP，每个非回环IPv4地址各记录一次 */
                    String netType = "4G";
                    try {
                        // Walks every interface and writes a type line and an IP line for each
                        // non-loopback IPv4 address. Several pairs may appear, and all are labeled
                        // 4G whatever the mobile technology.
                        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                            NetworkInterface intf = en.nextElement();
                            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                    String IP = inetAddress.getHostAddress();
                                    appendToFile("ca", "网络类型: " + netType);
                                    appendToFile("ca", "IP地址: " + IP);
                                }
                            }
                        }
                    } catch (SocketException ex) {
                        ex.printStackTrace();
                    }
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    /* 获取机身IP */
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    // WifiManager gives the address as an int with the first octet in the low
                    // byte; ipToString turns it into dotted form.
                    int netIp = wifiManager.getConnectionInfo().getIpAddress();
                    String IP = ipToString(netIp);
                    String netType = "WIFI";
                    appendToFile("ca", "网络类型: " + netType);
                    appendToFile("ca", "IP地址: " + IP);
                }
                // The separator is written in every network case, including types other than
                // mobile and Wi-Fi, which get no type or IP lines.
                appendToFile("ca", "**********************************");
            }
        } catch (IOException e) {

            Log.e("ca", Log.getStackTraceString(e));
        }
    }

    /**
     * 记录一条带时间和标签的信息。
     */
    public static void logInfo(String tag, String msg) {
        if (enabled) {
            // A line holds the current date string, the tag, the letter i and the message.
            // logInfoForTag and logInfoWithTag build the same line, and logInfoDefault fixes the
            // tag to ca.
            appendToFile(tag, DateUtil.getCurDateStr() + " " + tag + " i " + msg);
        }
    }

    public static void logInfoDefault(String msg) {
        if (enabled) {
            appendToFile("ca", DateUtil.getCurDateStr() + " ca i " + msg);
        }
    }

    public static void logInfoForTag(String tag, String msg) {
        if (enabled) {
            appendToFile(tag, DateUtil.getCurDateStr() + " " + tag + " i " + msg);
        }
    }

    public static void logInfoWithTag(String tag, String msg) {
        if (enabled) {
            appendToFile(tag, DateUtil.getCurDateStr() + " " + tag + " i " + msg);
        }
    }

    /**
     * 向指定文件中追加指定的内容。
     * 
     * @param logTag
     *            出错时输出日志使用的标签。
     * @param errMsg
     *            日志内容。
     */
    private static void appendToFile(String logTag, String errMsg) {
        FileWriter fw = null;
        try {
            // The path is rebuilt from logDir and the current logFileName on each call, so a new
            // writeDeviceInfo call redirects every later line.
            File f = new File(logDir + logFileName);
            if (!f.exists()) {
                // 若不存在该文件，则新建。
                f.createNewFile();
            }
            // Append mode keeps earlier lines, and each entry ends with CRLF.
            fw = new FileWriter(f, true);
            // 追加内容
            fw.append(errMsg);
            // 换行符
            fw.append("\r\n");
            fw.flush();
        } catch (IOException e) {
            Log.e(logTag, Log.getStackTraceString(e));
        } catch (Exception e) {
            Log.e(logTag, Log.getStackTraceString(e));
        } finally {
            // Closing in finally releases the file handle even when the write failed.
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                Log.e(logTag, Log.getStackTraceString(e));
            }
        }

    }

    /**
     * 将WiFi可以连接后返回的IP地址转换为用"."隔开的IP地址
     * @param ipAddress
     * @return
     */
    public static String ipToString(int ipAddress) {
        // Reads the int lowest byte first; for example, 0x0100A8C0 gives 192.168.0.1.
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
    }
}
