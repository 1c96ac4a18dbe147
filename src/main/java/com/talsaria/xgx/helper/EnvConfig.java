/*
 * Builds the app's environment settings once, when the class is first loaded. The static block
 * calls init, which reads the env string resource through ActivityContextHolder and picks a
 * SERVICE_URL constant by name. The switch on that constant fills the server host, package names
 * and upload URLs, and the rest of init derives web, service, storage, video and download paths
 * from them. Every other field is a plain mutable static that the rest of the app reads. isDev and
 * getAppstoreService re-read the same resource on each call, and outsideUrl uses the IP that init
 * settled on. The holder must already have a context before any member of this class is touched.
 */
package com.talsaria.xgx.helper;

import android.os.Environment;

import com.talsaria.xgx.browser.R;

public class EnvConfig {
	//服务器地址
    public static String IP;
    //APP包名
    public static String androidPackage;
    //yb渠道的APP包名
    public static String ybPackage;
    //图片上传地址
    public static String picUploadUrl;
    //图片上传存数据库地址
    public static String picUploadDbUrl;
    //静态资源目录,WEB_ROOT_CONTEXT_PATH+/static
    public static String STATIC_CONTEXT_PATH;
    //项目根路径
    public static String WEB_ROOT_CONTEXT_PATH;
    //项目服务根路径
    public static String APP_CONTEXT_PATH;
    //渠道客户端应用根路径
    public static String SDCARD_SXTBWEB_ROOT_PATH;
    //渠道客户端应用配置文件路径
    public static String SDCARD_SXTBWEB_DBPATH;
    //渠道客户端应用database文件路径
    public static String SDCARD_DATABASE_PATH;
    //渠道客户端应用日志路径
    public static String SDCARD_LOGS_PATH;
    //渠道客户端应用下载路径
    public static String SDCARD_DOWNLOAD_PATH;
    //渠道客户端应用视频文件路径
    public static String SDCARD_VIDEO_PATH;
    //版本更新地址
    public static String SERVER_UPDATE_URL ;
    // 壁纸图片路径
    public static String SDCARD_WALL_PAPER_PATH;
    
    /**
     * Set in init to a fixed literal path, unlike the other SDCARD_ fields, which are built from
     * the external-storage directory.
     */
    public static String SDCARD_SXTBWEB_PATH;
 // 启动视频路径
    public static String SDCARD_START_VIDEO_PATH;
    /**
     * The SDCARD_*_VIDEO_PATH fields are full local file paths under SDCARD_VIDEO_PATH. The
     * DOWNLOAD_*_VIDEO_PATH fields below hold matching server-relative paths with the same file
     * names.
     */
    public static String SDCARD_LOVE_VIDEO_PATH;//baofeng视频路径
    public static String SDCARD_AROUND_VIDEO_PATH;//周到体贴视频路径
    public static String SDCARD_GROUP2_VIDEO_PATH;//新契约投保流程视频路径
    public static String SDCARD_GROUP3_VIDEO_PATH;//续期缴费视频路径
    public static String SDCARD_GROUP4_VIDEO_PATH;//收付费管理视频路径
    public static String SDCARD_START1_VIDEO_PATH;//专业育人视频路径
    public static String SDCARD_COMPANY_VIDEO_PATH;//公司简介视频路径
    //PAD连接不到服务器时候的提醒
    public static String PAD_NOT_CONNECT_SERVER_ERROR;
    
    /**
     * Static initializers run in source order, so this one runs before the static block and copies
     * STATIC_CONTEXT_PATH while it is still null. init later overwrites URL with the start page
     * under the static path. A field given an initializer below the static block would instead
     * overwrite whatever init set.
     */
    public static String URL = EnvConfig.STATIC_CONTEXT_PATH;
    public static String DOWNLOAD_URL;//下载推送视频路径
    /**
     * Set to WEB_ROOT_CONTEXT_PATH, so it is the port-8080 root in DEV and the /sxtbweb root
     * otherwise.
     */
    public static String DOWNLOAD_ROOT_CONTEXT_PATH;//视频下载根路径
    public static String PDF_DOWNLOAD_URL;//下载问卷pdf路径
    public static String DOWNLOAD_LOVE_VIDEO_PATH;//baofeng下载视频路径
    public static String DOWNLOAD_AROUND_VIDEO_PATH;//周到体贴下载视频路径
    public static String DOWNLOAD_GROUP2_VIDEO_PATH;//新契约投保流程下载视频路径
    public static String DOWNLOAD_GROUP3_VIDEO_PATH;//续期缴费下载视频路径
    public static String DOWNLOAD_GROUP4_VIDEO_PATH;//收付费管理下载视频路径
    public static String DOWNLOAD_START1_VIDEO_PATH;//专业育人下载视频路径
    public static String DOWNLOAD_COMPANY_VIDEO_PATH;//公司简介下载视频路径
    static{
        // Runs once per class load. If the env resource names no SERVICE_URL constant, valueOf
        // throws IllegalArgumentException here and class initialization fails with
        // ExceptionInInitializerError.
        init();
    }
    /**
     * Constants are matched against the env resource by name through valueOf, so the resource text
     * must equal a constant name exactly, case included.
     */
    public enum SERVICE_URL{
        DEV("DEV"),
        FT("FT"),UAT("UAT"),PUBLIC_UAT("PUBLIC_UAT"),
        EXERCISE("EXERCISE"),PUBLIC_EXERCISE("PUBLIC_EXERCISE"),
        PROFILER("PROFILER"),
        PROD("PROD"),PUBLIC_PROD("PUBLIC_PROD"),
        PUBLIC_FT("PUBLIC_FT"),SIT("SIT"),PUBLIC_SIT("PUBLIC_SIT"),
        PRE_PROD("PRE_PROD")	,
        NEW_FT("NEW_FT"),NEW_SIT("NEW_SIT")	;
        private String value;
        SERVICE_URL(String value){
            this.value=value;
        }
    }
    /** 外部服务器地址：DEV 环境指向本机(local_ip)的 8080，原主机名作为路径的第一段 */
    public static String outsideUrl(String url){
        if(!isDev()){
            return url;
        }
        android.net.Uri uri = android.net.Uri.parse(url);
        return "http://"+IP+":8080/"+uri.getHost()+uri.getEncodedPath()
                +(uri.getEncodedQuery()==null?"":"?"+uri.getEncodedQuery());
    }
    /**
     * Re-reads the env resource on each call and compares it with the literal DEV, the same text
     * init passes to valueOf for the DEV constant.
     */
    public static boolean isDev(){
        return "DEV".equals(ActivityContextHolder.getHolder().getCtx().getString(R.string.env));
    }
    /**
     * Works in two phases. The switch sets IP, the package names and the upload URLs for each
     * environment, then the code after it derives every path from IP and the external-storage
     * directory, so the switch must run first.
     */
    private static void init(){
        switch(SERVICE_URL.valueOf(ActivityContextHolder.getHolder().getCtx().getString(R.string.env))){
            case FT:
            	IP = "10.192.113.52";
            	androidPackage = "com.talsaria.xgxft";
            	ybPackage = "com.talsaria.sxtbybft";
            	picUploadUrl = "http://10.192.113.52/eup-file/file/upload.do";
            	picUploadDbUrl = "http://10.192.113.52/eup-file/file/uploadFile.do";
                break;
            case UAT:
            	IP = "10.196.19.48";
            	androidPackage = "com.talsaria.xgxuat";
            	ybPackage = "com.talsaria.sxtbybuat";
            	picUploadUrl = "http://10.196.19.48/eup-file/file/upload.do";
            	picUploadDbUrl = "http://10.196.19.48/eup-file/file/uploadFile.do";
            	break;
            case PUBLIC_UAT:
            	IP = "203.0.113.1";
            	androidPackage = "com.talsaria.xgxuat";
            	ybPackage = "com.talsaria.sxtbybuat";
            	picUploadUrl = "http://203.0.113.1/eup-file/file/upload.do";
            	picUploadDbUrl = "http://203.0.113.1/eup-file/file/uploadFile.do";
            	break;   
            case EXERCISE:
            	IP = "10.192.113.50";
            	androidPackage = "com.talsaria.xgxexercise";
            	ybPackage = "com.talsaria.sxtbybexercise";
            	picUploadUrl = "http://10.192.113.50/eup-file/file/upload.do";
            	picUploadDbUrl = "http://10.192.113.50/eup-file/file/uploadFile.do";
            	break;
            case PUBLIC_EXERCISE:
            	IP = "203.0.113.2";
            	androidPackage = "com.talsaria.xgxexercise";
            	ybPackage = "com.talsaria.sxtbybexercise";
            	picUploadUrl = "http://203.0.113.2/eup-file/file/upload.do";
            	picUploadDbUrl = "http://203.0.113.2/eup-file/file/uploadFile.do";
            	break;
            case PROFILER:
            	IP = "10.196.34.5";
            	androidPackage = "com.talsaria.xgxprofiler";
            	ybPackage = "com.talsaria.sxtbybprofiler";
            	picUploadUrl = "http://10.196.34.5/eup-file/file/upload.do";
            	picUploadDbUrl = "http://10.196.34.5/eup-file/file/uploadFile.do";
            	break;
            case PROD:
            	IP = "10.190.176.24";
            	androidPackage = "com.talsaria.xgx";
            	ybPackage = "com.talsaria.sxtbyb";
            	picUploadUrl = "http://10.190.176.24/eup-file/file/upload.do";
            	picUploadDbUrl = "http://10.190.176.24/eup-file/file/uploadFile.do";
            	break;
            case PUBLIC_PROD:
            	IP = "portal.example";
            	androidPackage = "com.talsaria.xgx";
            	ybPackage = "com.talsaria.sxtbyb";
            	picUploadUrl = "http://files.example/eup-file/file/upload.do";
            	picUploadDbUrl = "http://files.example/eup-file/file/uploadFile.do";
            	break;
            case PUBLIC_FT:
            	IP = "203.0.113.3";
            	androidPackage = "com.talsaria.xgx";
            	ybPackage = "com.talsaria.sxtbyb";
            	picUploadUrl = "http://203.0.113.3/eup-file/file/upload.do";
            	picUploadDbUrl = "http://203.0.113.3/eup-file/file/uploadFile.do";
            	break;     	            	            	            	          	
            // Several environments share package names: SIT and NEW_FT use the FT ones, PUBLIC_SIT
            // and NEW_SIT use the UAT ones, and PUBLIC_FT and PRE_PROD use the PROD ones.
            case SIT:
            	IP = "10.192.113.103";
            	androidPackage = "com.talsaria.xgxft";
            	ybPackage = "com.talsaria.sxtbybft";
            	picUploadUrl = "http://10.192.113.103/eup-file/file/upload.do";
            	picUploadDbUrl = "http://10.192.113.103/eup-file/file/uploadFile.do";
            	break;   
            case PUBLIC_SIT:
            	IP = "203.0.113.4";
            	androidPackage = "com.talsaria.xgxuat";
            	ybPackage = "com.talsaria.sxtbybuat";
            	picUploadUrl = "http://203.0.113.4/eup-file/file/upload.do";
            	picUploadDbUrl = "http://203.0.113.4/eup-file/file/uploadFile.do";
            	break;   
            case PRE_PROD:
            	IP = "10.194.176.24";
            	androidPackage = "com.talsaria.xgx";
            	ybPackage = "com.talsaria.sxtbyb";
            	picUploadUrl = "http://10.194.176.24/eup-file/file/upload.do";
            	picUploadDbUrl = "http://10.194.176.24/eup-file/file/uploadFile.do";
            	break;
            case NEW_FT:
            	IP = "10.196.34.42";
            	androidPackage = "com.talsaria.xgxft";
            	ybPackage = "com.talsaria.sxtbybft";
            	// Here, and in NEW_SIT, the upload URLs use a different host from IP, so changing
            	// IP alone does not move uploads.
            	picUploadUrl = "http://10.196.38.104/eup-file/file/upload.do";
            	picUploadDbUrl = "http://10.196.38.104/eup-file/file/uploadFile.do";
            	break;
            case NEW_SIT:
            	IP = "10.196.38.102";
            	androidPackage = "com.talsaria.xgxuat";
            	ybPackage = "com.talsaria.sxtbybuat";
            	picUploadUrl = "http://10.192.113.103/eup-file/file/upload.do";
            	picUploadDbUrl = "http://10.192.113.103/eup-file/file/uploadFile.do";
            	break;
            	            	            	            	            	          	
            // Every constant has a case. DEV assigns nothing and falls through to default, so both
            // package names and both upload URLs stay null in DEV, and IP stays null until the
            // isDev branch below.
            case DEV:
            	
            default:
                break;
        }
        // The root is per package: the package of the context object's class is appended. For
        // example, a context class in package a.b gives <external storage>/sxtbweb/a.b, so
        // variants with different packages keep separate database, log, download, wallpaper and
        // video folders.
        SDCARD_SXTBWEB_ROOT_PATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/sxtbweb/"+ActivityContextHolder.getHolder().getCtx().getClass().getPackage().getName();
        
        // Sits directly under sxtbweb rather than under the per-package root, so every variant on
        // the device shares it.
        SDCARD_SXTBWEB_DBPATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/sxtbweb/sxtbwebdbpath";
        SDCARD_DATABASE_PATH=SDCARD_SXTBWEB_ROOT_PATH+"/database";
        SDCARD_LOGS_PATH=SDCARD_SXTBWEB_ROOT_PATH+"/logs";
        SDCARD_DOWNLOAD_PATH=SDCARD_SXTBWEB_ROOT_PATH+"/download";
        SDCARD_WALL_PAPER_PATH = SDCARD_SXTBWEB_ROOT_PATH+"/sxtbwallpaper";
        SDCARD_VIDEO_PATH  = SDCARD_SXTBWEB_ROOT_PATH+"/videos";
        SDCARD_SXTBWEB_PATH = "/sdcard/sxtbweb/";

        // This check must follow the switch, because DEV left IP unset there and this is where it
        // gets a value, from the local_ip resource.
        if(isDev()){
            IP=ActivityContextHolder.getHolder().getCtx().getString(R.string.local_ip);

            // DEV uses a local server on port 8080 with no /sxtbweb prefix and no /service suffix,
            // so the web root and the service root are identical.
            WEB_ROOT_CONTEXT_PATH = "http://"+IP+":8080";
            //服务器端地址
            APP_CONTEXT_PATH = WEB_ROOT_CONTEXT_PATH;
        }else{
            WEB_ROOT_CONTEXT_PATH = "http://"+IP+"/sxtbweb";
            //服务器端地址
            APP_CONTEXT_PATH = WEB_ROOT_CONTEXT_PATH+"/service";
        }
        STATIC_CONTEXT_PATH = WEB_ROOT_CONTEXT_PATH+"/static";
        SDCARD_LOVE_VIDEO_PATH  = SDCARD_VIDEO_PATH+"/baofeng.mp4";
        SDCARD_AROUND_VIDEO_PATH  = SDCARD_VIDEO_PATH+"/around.mp4";
        
        SDCARD_GROUP2_VIDEO_PATH  = SDCARD_VIDEO_PATH+"/group2.mp4";
        SDCARD_GROUP3_VIDEO_PATH  = SDCARD_VIDEO_PATH+"/group3.mp4";
        SDCARD_GROUP4_VIDEO_PATH  = SDCARD_VIDEO_PATH+"/group4.mp4";
        SDCARD_START1_VIDEO_PATH  = SDCARD_VIDEO_PATH+"/start1.mp4";
        // The start video and START1 point at the same local file, start1.mp4.
        SDCARD_START_VIDEO_PATH  = SDCARD_VIDEO_PATH+"/start1.mp4";
        SDCARD_COMPANY_VIDEO_PATH  = SDCARD_VIDEO_PATH+"/company.mp4";
        SERVER_UPDATE_URL = APP_CONTEXT_PATH+"/versionUpdate";
        PAD_NOT_CONNECT_SERVER_ERROR = "连接神行太保服务器失败或网络连接超时,请重试!";
        URL=STATIC_CONTEXT_PATH+"/start.html";
        
        // These download paths are relative and carry no host, unlike DOWNLOAD_URL and
        // PDF_DOWNLOAD_URL below, which already include WEB_ROOT_CONTEXT_PATH.
        DOWNLOAD_LOVE_VIDEO_PATH  = "/video/baofeng.mp4";
        DOWNLOAD_AROUND_VIDEO_PATH  = "/video/around.mp4";
        
        DOWNLOAD_GROUP2_VIDEO_PATH  = "/video/group2.mp4";
        DOWNLOAD_GROUP3_VIDEO_PATH  = "/video/group3.mp4";
        DOWNLOAD_GROUP4_VIDEO_PATH  = "/video/group4.mp4";
        DOWNLOAD_START1_VIDEO_PATH  = "/video/start1.mp4";
        DOWNLOAD_COMPANY_VIDEO_PATH  = "/video/company.mp4";
        
        DOWNLOAD_ROOT_CONTEXT_PATH = WEB_ROOT_CONTEXT_PATH;
        DOWNLOAD_URL  = WEB_ROOT_CONTEXT_PATH+"/video/start1.mp4";
        PDF_DOWNLOAD_URL  = WEB_ROOT_CONTEXT_PATH+"/upload/pdf.apk";

    }

    /** 根据设备型号得到相机尺寸 */
    public static int[] getCameraSize(){
        // Returns a new two-element array on every call. It is matched by exact Build.MODEL
        // string: two listed models get 1280 and 960, two others get 1024 and 768, and every other
        // model gets 640 and 480.
        int[] size=new int[2];
        if ("GT-P5200".equals(android.os.Build.MODEL)
                ||"MediaPad 10 LINK".equals(android.os.Build.MODEL)) {
            size[0] = 1280;
            size[1] = 960;
        }
        // 平板
        else if("GT-P7500".equals(android.os.Build.MODEL)
                ||"IdeaTab S6000-H".equals(android.os.Build.MODEL)) {
            size[0] = 1024;
            size[1] = 768;
        } 
        // 默认
        else {
            size[0]=640;
            size[1]=480;
        }
        return size;
        
    }

    /** 根据环境得到应用市场服务的实现类 */
    public static String getAppstoreService(){
        // Like init, this throws IllegalArgumentException if the env resource names no constant.
        // Only six constants have cases. The other nine (UAT, EXERCISE, PROFILER, PROD, PUBLIC_FT,
        // SIT, PUBLIC_SIT, NEW_FT, NEW_SIT) reach default and return the same class name as FT and
        // DEV.
        switch(SERVICE_URL.valueOf(ActivityContextHolder.getHolder().getCtx().getString(R.string.env))){
            case FT:
                return "com.elronia.CpicAppstoreServiceft";  
            case PUBLIC_UAT:
                return "com.elronia.CpicAppstoreServiceuat";
            case PUBLIC_EXERCISE:
            	return "com.elronia.CpicAppstoreServicetest";  
            case PUBLIC_PROD:
            	return "com.elronia.CpicAppstoreService";  
            case PRE_PROD:
            	return "com.elronia.CpicAppstoreServicepre";
            case	DEV:          	
            default:
                return "com.elronia.CpicAppstoreServiceft";
        }
    }

}
