/*
 * Static entry point that an app calls to set up and drive data collection. initDataCollection
 * must run first. It stores the context and screen size, derives the log folders under external
 * storage, connects to DataCollectionHandler's two handlers, obtains the logger, action sender and
 * crash handler, and picks the server address from ConfigUtil. Most send methods first choose the
 * shared result handler in DataCollectionHandler (the caller's handler, or the default when null)
 * and then delegate to UserActionSender, DebugLogger or CrashLogHandler. Device, screen and
 * version helpers build JSON or strings from Build, PackageManager and the values saved at init.
 */
package com.fenrimex.mdf.dc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenrimex.mdf.dc.action.UserActionSender;
import com.fenrimex.mdf.dc.config.ConfigUtil;
import com.fenrimex.mdf.dc.common.DebugLogger;
import com.fenrimex.mdf.dc.crash.CrashLogHandler;
import com.fenrimex.mdf.dc.netTask.CpicNetTaskApi;

import java.io.DataOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//定义数据采集的基础方法,以便于应用层使用

/**
 * 定义数据采集的基础方法,以便于应用层使用
 *
 */
public class DataCollectionUtils 
{
	private static UserActionSender nUserActionHandler;
	private static DebugLogger nMyLogger;
	
	private static final String phonegap_dir = "cpic";
	public static boolean isProDevFlag = false;
	
	public static String COOKIE = null;
	private static final String cordovaVersion = "3.2.4";
	private static final String AMAZON_DEVICE = "Amazon";
	private static final String ANDROID_PLATFORM = "Android";
	private static final String AMAZON_PLATFORM = "amazon-fireos";
		
	/**
	 * The two log folder paths stay "" until setAppWorkDir succeeds. Once set they end in "/", so
	 * callers append file names directly.
	 */
	private static String appDebugLogFilePath = "";
	private static String appCatchLogFilePath = "";
	private static String packageName = "";
	private static Context mContext ;
	
	private static int screenWidth;
	private static int screenHeight;
	private static String SDPATH = "";	//路径
	
	//主Handler 用户业务回调
	static private Handler nSendDataHandler;
	 /**
	  * View that the log popups are shown on. It must be set through setDataCollectionView before
	  * a popup is triggered.
	  */
	 private static View nview;
	
	public static Handler GetDataCollectionHandler()
	{
		return nSendDataHandler;
	}
	
	public static Context GetDataCollectionContext()
	{
		return mContext;
	}
	
	public static View GetDataCollectionView()
	{
		return nview;
	}
	
	public static void SetDataCollectionActivityContext(Context pContext)
	{
		mContext = pContext;
	}

	private static CrashLogHandler ncrashHandler = null;
	public static int get_screenHeight() {
		return screenHeight;
	}
	public static int get_screenWidth() {
		return screenWidth;
	}
	public static String get_sd_path() {
		return SDPATH;
	}

	public static PackageInfo nPackageInfo;
	
	public static String getAppDebugLogFilePath()
	{
		return appDebugLogFilePath;
		
	}
	
	public static String getAppCatchLogFilePath()
	{
		return appCatchLogFilePath;
		
	}
	
	public static String getAppPackageName()
	{
		return packageName;
	}
	
	//获取结果字符
	public static String getMapString(Map map , String key)
	{
		// Returns "" for a null map, a missing key (which is logged) or a non-String value. For
		// example, {"result": 200} with key "result" gives "".
		String returnVal = "" ;
		
		if(map==null)
		{
			return returnVal ;
		}
			
		if(map.containsKey(key))
		{
			Object mapvalobj = map.get(key);
			if(mapvalobj !=null && mapvalobj instanceof String)
			{
				returnVal =  mapvalobj.toString(); 
			}
		}
		else
		{
			Log.i("mapKeyNull", key);
		}
		
		return returnVal;
	}
	
	/**
	 * 
	 * 用于保存关键信息的场合
	 * strSubromName
	 * strModul
	 * 功能
	 * strLogInfo
	 * 内容
	 */
	public static void  cpicLog(String strSubromName,String strModul,String strLogInfo)
	{
						
		// nMyLogger is only assigned in initDataCollection, so calling this earlier throws
		// NullPointerException.
		nMyLogger.log(strSubromName, strModul, strLogInfo);
	}
	
	/**
	 * 
	 * 激活数据采集功能
	 * pActivity
	 * 上下文环境
	 */
	
	//初始化数据采集的开关的参数。
	public static void initDataCollection(Context pActivity)
	{
		// A null context leaves all state unset, so later calls that use the logger, the crash
		// handler or the context fail.
		if(pActivity != null)
		{
			//设置参数
			mContext = pActivity;
			
		    // Width and height are saved once here, and getScreenInfo reports them.
		    WindowManager windowManager = (WindowManager) pActivity.getSystemService(Context.WINDOW_SERVICE);
		    Display display = windowManager.getDefaultDisplay();
		    screenWidth = display.getWidth();
		    screenHeight = display.getHeight();
		    
			// The work folders are resolved before the loggers and the crash handler are obtained
			// below.
			setAppWorkDir(mContext);
			//获取句柄
			nSendDataHandler = DataCollectionHandler.getInstance().getSendDataHandler();
			// Reads the built-in result handler and stores it as the current one, so replies
			// produce a Toast until a caller supplies its own handler.
			Handler lpSendRusltHandler = DataCollectionHandler.getInstance().getSendRusltHandler();
			DataCollectionHandler.getInstance().setSendRusltHandler(lpSendRusltHandler);
			nMyLogger = DebugLogger.getInstance(pActivity);
			nUserActionHandler = UserActionSender.getInstance(pActivity);
			ncrashHandler = CrashLogHandler.getInstance(mContext);
			ncrashHandler.init(mContext);		
			
			//生产环境 开发环境的自动设置
			ConfigUtil lConfigUtil = new ConfigUtil();
			// The category from ConfigUtil selects the server address through
			// setServerEnvironment; unknown values keep the current address.
			int langMacroServerCategory = lConfigUtil.getServerCategory();
			setServerEnvironment(langMacroServerCategory);
		}
						
	}
	
	//开启异常记录跟踪记录
	public static void openCatchLog (String pUrl)
	{
		ncrashHandler.open(pUrl);
	}
	
	//关闭异常记录跟踪记录
	public static void CloseCatchLog()
	{
		ncrashHandler.close();
	}

	//发送调试日志
	public static void sendDebugLog (Handler pSendRusltHandler)
	{
		// Each send replaces the shared result handler, so an earlier caller's handler stops
		// receiving results; null restores the default.
		if(pSendRusltHandler != null)
		{
			//set the send result handler 
			DataCollectionHandler.getInstance().setSendRusltHandler(pSendRusltHandler);
		}
		else
		{
			//set the default send result handler 
			pSendRusltHandler = DataCollectionHandler.getInstance().getSendRusltHandler();
			DataCollectionHandler.getInstance().setSendRusltHandler(pSendRusltHandler);
		}
		
		nMyLogger.sendLog();
	}
	
	//配置异常重启模式
	public static void setReportmode(String strIpaddress,String strPort)
	{
		ncrashHandler.setReportMode(strIpaddress, strPort);
	}
	
	//发送异常跟踪日志
	public static void sendCatchLog(Handler pSendRusltHandler)
	{
		if(pSendRusltHandler != null)
		{
			//set the send result handler 
			DataCollectionHandler.getInstance().setSendRusltHandler(pSendRusltHandler);
		}
		else
		{
			//set the default send result handler 
			pSendRusltHandler = DataCollectionHandler.getInstance().getSendRusltHandler();
			DataCollectionHandler.getInstance().setSendRusltHandler(pSendRusltHandler);
		}
		
		// In "WifiNetwork" report mode with no active Wi-Fi connection, nothing is sent. The user
		// sees a Toast and is taken to system settings instead.
		if((ncrashHandler.getReportMode().equals("WifiNetwork")==true) && (isWIFIProviderAvaliable(mContext) != true))
		{
			String text = "发送异常日志采用了WIFI发送,但是WIFI未开启,请开启WIFI";
			Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			// NEW_TASK is needed because mContext may not be an Activity, and starting an activity
			// from a non-Activity context requires this flag.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		mContext.startActivity(intent);
    		
			return;		
		}
		else
		{
			ncrashHandler.sendLog();
		}
		
		
	}
	/*设计说明*
	 * 初始化环境的问题，为后续的调用做准备
	 */
	private static void setAppWorkDir(Context pContext)
	{
		
		// This local variable hides the static mContext; only the passed context is used in this
		// method.
		Context mContext = pContext;
		PackageInfo pi = null;

		PackageManager pm = mContext.getPackageManager();
		String pkName = mContext.getPackageName();
		
		Log.i("setAppWorkDir", "packageName ="+pkName);
		
		try 
 		{
 			// A missing package leaves pi null without stopping the method. The paths are still
 			// set, and nPackageInfo becomes null.
 			pi = pm.getPackageInfo(pkName, 0);
 		} 
 		catch (PackageManager.NameNotFoundException e) 
		{
 		}
 		
 		File nFile = Environment.getExternalStorageDirectory();
 		// Without a package name or an external storage root, the method returns early and the
 		// paths keep their previous values ("" on first use).
 		if((pkName==null|| pkName.equals("")) || (nFile == null))
 		{
 			if(pi==null)
 			{
 				Log.i("setAppWorkDir", "pi == null !!!");
 			}
 			
 			if(nFile == null)
 			{
 				Log.i("setAppWorkDir", "nFile == null !!!");
 			}
 			
 			return;
 		}
 		
		SDPATH = nFile.getPath()+"/" + phonegap_dir + "/";
		// For a storage root "/r" and package "p", the debug folder becomes
		// "/r/Android/data/p/cache/CPICLog/" and the crash folder
		// "/r/Android/data/p/CPICCollapse/".
		appDebugLogFilePath = nFile.getPath()+"/" + "Android/data/" + pkName  + "/cache/CPICLog/";
		appCatchLogFilePath = nFile.getPath()+"/" +"Android/data/" + pkName + "/CPICCollapse/";
		packageName = pkName;
		nPackageInfo = pi;
		
	}

	public static PackageInfo getPackageInfo()
	{
		return nPackageInfo;
	}
	
	private static void setDataCollectionHandler(Handler nHandler)
    {
    	nSendDataHandler = nHandler;
    }
	
	public static void setDataCollectionView(View _nview)
    {
    	nview = _nview	;
    }
	
	/**
	 * 用户操作信息配置的基础接口
	 * @param lUUIDUser 		用户标识
	 * @param lAction			动作
	 */
	public static void sendUserActionInfo(String lUUIDUser,String lAction,Handler pSendRusltHandler)
	{
		if(pSendRusltHandler != null)
		{
			//set the send result handler 
			DataCollectionHandler.getInstance().setSendRusltHandler(pSendRusltHandler);
		}
		else
		{
			//set the default send result handler 
			pSendRusltHandler = DataCollectionHandler.getInstance().getSendRusltHandler();
			DataCollectionHandler.getInstance().setSendRusltHandler(pSendRusltHandler);
		}
		
		// This and the next two overloads differ only in what they pass to UserActionSender; the
		// choice of result handler is the same.
		UserActionSender.sendAction(lUUIDUser, lAction);
		
	}
	
	public static void sendUserActionInfo(	
			 String actionOwnerId,          
			 String actionName,            
			 String actionTime,            
			 String respTime,              
			 String resultCode,            
			 String resultDesc,           
			 String xturl,                  
			 String appType,               
			 String netWorkType,           
			 String currentPage,            
			 Handler pSendRusltHandler)
	{
		if(pSendRusltHandler != null)
		{
			//set the send result handler 
			DataCollectionHandler.getInstance().setSendRusltHandler(pSendRusltHandler);
		}
		else
		{
			//set the default send result handler 
			pSendRusltHandler = DataCollectionHandler.getInstance().getSendRusltHandler();
			DataCollectionHandler.getInstance().setSendRusltHandler(pSendRusltHandler);
		}
		
		UserActionSender.sendActionDetail(actionOwnerId, actionName, actionTime, respTime, resultCode, resultDesc, xturl, appType, netWorkType, currentPage);
	}

	/**
	 * 用户操作信息配置的扩展接口
	 * @param pOwner  		操作者用户标识
	 * @param pAction		操作品的标识
	 * @param pDateTime  	操作时间
	 * @param pClickPage 	操作点击的页面
	 * @param pRemark       备注
	 * @param strSendTimes 采集数据的时间值 
	 */
	public static void sendUserActionInfo(String pOwner, String pAction, 
			                              String pDateTime, String pClickPage, String pRemark, 
			                              String strSendTimes,
			                              Handler pSendRusltHandler )
	{
		if(pSendRusltHandler != null)
		{
			//set the send result handler 
			DataCollectionHandler.getInstance().setSendRusltHandler(pSendRusltHandler);
		}
		else
		{
			//set the default send result handler 
			pSendRusltHandler = DataCollectionHandler.getInstance().getSendRusltHandler();
			DataCollectionHandler.getInstance().setSendRusltHandler(pSendRusltHandler);
		}
		
		String pDeviceType = Build.MODEL;
		String LNetType = "android";
		String pLinkUrl = "";
		
		// The caller's values are slotted in around fixed ones: "" third, Build.MODEL as device
		// type, "android" as network type, and an empty link.
		UserActionSender.sendActionDetail(pOwner, pAction, "",
	              pDateTime, pClickPage, pDeviceType, 
	              LNetType, pLinkUrl, pRemark, strSendTimes);
	}
	
	/**
	 * 发送用户操作信息
	 * @param pArgs 操作参数集合
	 * @param pSendRusltHandler 发送结果回调，为空时使用默认回调
	 */
	public static void sendUserActionInfo(JSONArray pArgs,Handler pSendRusltHandler)
	{
		if(pSendRusltHandler != null)
		{
			//set the send result handler 
			DataCollectionHandler.getInstance().setSendRusltHandler(pSendRusltHandler);
		}
		else
		{
			//set the default send result handler 
			pSendRusltHandler = DataCollectionHandler.getInstance().getSendRusltHandler();
			DataCollectionHandler.getInstance().setSendRusltHandler(pSendRusltHandler);
		}
		
		UserActionSender.sendActions(pArgs);
		
	}
	
	//发送指定个数的用户操作信息。
	public static void sendUserActionInfo(JSONArray pArgs,Handler pSendRusltHandler,boolean flg)
	{
		// Unlike the other overloads, this one leaves the shared result handler unchanged and
		// hands the chosen handler straight to the network call.
		if(pSendRusltHandler == null)
		{
			//use the default send result handler 
			pSendRusltHandler = DataCollectionHandler.getInstance().getSendRusltHandler();
		}
		String Owner = "";
		String action = "";
		// Reads the owner from index 0 and the action from index 1. If either is missing, the
		// JSONException is printed and "" is sent in its place.
		try {
			Owner = pArgs.getString(0);
			action = pArgs.getString(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// "1" fills the first slot, the JSON values fill the last two string slots, and the
		// context passed is null.
		CpicNetTaskApi.cpicSendUserAction( 
				 "1",
				 "", 
				 "", 
				 "", 
				 "", 
				 "", 
				 "", 
				 "", 
				 "", 
				 Owner, 
				 action,
				 null,
				 pSendRusltHandler,
				 flg);
		
	}
	
	/**
	 * 设置日志本地输出功能
	 */
	public static void setLogDebugSwtich(boolean SetSwtichVal)
	{
		nMyLogger.setDebugSwitch(SetSwtichVal);
	}
	
	//设置用户操作的开关。
	public static void setUserActionSwitch(boolean setSwitch)
	{
		UserActionSender.setSwitch(setSwitch);
	}
	
	public static void setSendRusltHandler(Handler sendRusltLHandler)
	{
		DataCollectionHandler.getInstance().setSendRusltHandler(sendRusltLHandler);
	}
	
	public static void setServerEnvironment(int nEnv)
	{
		String Link ="" ;
		
		// Values 0 to 4 map to addresses; 1 and 2 share one address, and 3 and 4 share another.
		// Any other value, such as 7, leaves Link "" and keeps the current address.
		if(nEnv == 0 )
		{
			Link = "http://203.0.113.10:7001";
		}
		else if(nEnv== 1)
		{
			Link = "http://203.0.113.20";
		}
		else if(nEnv==2)
		{
			Link = "http://203.0.113.20";
		}
		else if(nEnv == 3)
		{
			Link = "http://collect.example";
		}
		else if(nEnv==4)
		{
			Link = "http://collect.example";
		}
		
		//未知环境时不修改服务器地址
		if(!Link.equals(""))
		{
			ConfigUtil.setServerUrl(Link);
		}
	}
	
	public 	static String getDeviceSn()
	{
		String Sn = "";
		
		// Build.VERSION.SDK is a string and is parsed here. API level 9 and above reads
		// Build.SERIAL; lower levels return fixed text.
		int sdk_int = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
		
		if(sdk_int>=9)
		{
			Sn = android.os.Build.SERIAL;
		}
		else
		{
			Sn = "device of level < 9";
		}
		
		return Sn;
	}
	
	public static JSONObject getDeviceInfo()
	{
		Context act = mContext;
		String uuid = "";
		String cordova = null;
		String model = null;
		String serial = null;
		String platform = null;
		String arch = null;
		String vendor = null;
		String appVersion = null;
		String packName = null;
		
		
		JSONObject nObjResult = new JSONObject();
		
		// Needs mContext set, since the ANDROID_ID lookup goes through its content resolver.
		uuid = Settings.Secure.getString(act.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		cordova = cordovaVersion;
		model = Build.MODEL;
		serial = DataCollectionUtils.getDeviceSn();
		platform = DataCollectionUtils.getPlatform();
		arch = Build.CPU_ABI;
		vendor = Build.MANUFACTURER;
		
		if(nPackageInfo != null)
		{
			// Builds "versionName-versionCode", for example "1.2-5". Without package info it is
			// "NA-NA".
			appVersion = nPackageInfo.versionName+"-"+nPackageInfo.versionCode;
		}
		else
		{
			appVersion = "NA"+"-"+"NA";
		}
		
		packName = packageName;
		
		try {
			nObjResult.put("uuid", uuid);
			nObjResult.put("version", Build.VERSION.RELEASE);
			nObjResult.put("platform", platform);
			nObjResult.put("cordova", cordova);
			nObjResult.put("serial", serial);
			nObjResult.put("model", model);
			nObjResult.put("packName", packName);
			nObjResult.put("appVersion", appVersion);
			nObjResult.put("Vendor", vendor);
			nObjResult.put("CPU", arch);
			
			
			
			
		} catch (JSONException e) {
			// If a put fails, the stack trace is printed and the keys added so far are still
			// returned.
			e.printStackTrace();
		}
		
		return nObjResult;
	}
	
	private static String getPlatform() {
		if (isAmazonDevice())
		{
			return AMAZON_PLATFORM;
		}
		else
		{
			return ANDROID_PLATFORM;
		}
	}
	
	private static boolean isAmazonDevice() {
		// The match is exact and case-sensitive against Build.MANUFACTURER.
		if (Build.MANUFACTURER.equals(AMAZON_DEVICE))
		{
			return true;
		}
		else
		{
			return false;
		}

	}
	
	/**
     * 内容摘要：检测WIFI是否可用
     */
    private static boolean isWIFIProviderAvaliable(Context pContext)
    {
    	boolean isAvaliable = false ;
    	
    	ConnectivityManager connManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
    	// True only when an active network exists and its type is Wi-Fi; no active network gives
    	// false.
    	if(	(activeNetInfo != null )										    
					&&( activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI ))
    	{
    		isAvaliable = true;
    	}
    	else
    	{
    		isAvaliable = false;
    	}
    	
    	return isAvaliable;
    }
    
    public static String getVersionName(Context ctx)
	{
		String versionName="";
		// Returns "" when the package cannot be found; the exception is logged as a warning.
		try 
		{
	        PackageInfo pi=ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
	        if (pi!=null)
	        {
	           versionName=pi.versionName;
	        }	   
	        
		} catch (PackageManager.NameNotFoundException e)
		{
	     Log.w("getVersionName()", Log.getStackTraceString(e));
		}
		
       return versionName;
     }

    public static JSONObject getScreenInfo()
    {
    	JSONObject obj=new JSONObject();
		try 
		{
			// The values are 0 until initDataCollection runs, and colorDepth is always an empty
			// string.
			obj.put("width", screenWidth);
			obj.put("height", screenHeight);
			obj.put("colorDepth", "");
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return obj;
    }

	public static String getDataTimeStr() 
	{
		String dataTimeNow = "";
		
		// Three y letters still print the full year in SimpleDateFormat, because only exactly two
		// letters shorten it. The time is local and the pattern has no zone.
		SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		
		Date currentTime = new Date();
		
		dataTimeNow = format.format(currentTime).trim();
		
		if(dataTimeNow == null)
		{
			dataTimeNow = "" ;	
		}
		
		return dataTimeNow;
	}

	/**
	 * Returns the same context as GetDataCollectionContext, which is whatever was set last and may
	 * be an Activity.
	 */
	public static Context getMyApplicationContext() {
		return mContext;
	}

	/**
	 * Returns false when the su process exits with a nonzero code or any step throws, and true
	 * otherwise.
	 */
	public static boolean upgradeRootPermission(String pkgCodePath) 
	{   
	    Process process = null;   
	    DataOutputStream os = null;   
	    try {   
	        //路径加单引号，防止被shell解释
	        String cmd="chmod 777 '"+String.valueOf(pkgCodePath).replace("'", "'\\''")+"'";   
	        process = Runtime.getRuntime().exec("su"); //切换到root帐号   
	        os = new DataOutputStream(process.getOutputStream());   
	        os.writeBytes(cmd+"\n");   
	        os.writeBytes("exit\n");   
	        os.flush();   
	        if (process.waitFor() != 0) {
	            return false;
	        }
	    } catch (Exception e) { 
	        return false;  
	    } finally {   
	        try {   
	            if (os != null) {   
	                os.close();   
	            }   
	            process.destroy();   
	        } catch (Exception e) {   
	        }   
	    }   
	    return true; 	
	}   
  
}
