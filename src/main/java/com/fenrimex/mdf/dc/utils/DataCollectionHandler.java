/*
 * Routes data-collection work through two Android handlers owned by one lazily created instance.
 * Messages posted to the send-data handler carry a CollectionInfo. What 17 sends it as a user
 * action, while 15 and 16 list crash or debug log files and open a SendLogPopup for choosing which
 * files to send. The network call and the popups receive the static result handler, which callers
 * replace through setSendRusltHandler. initDataCollection sets that handler to this class's own
 * handler, which turns the server reply into a Toast. Both handlers and the popups read the
 * context and view stored in DataCollectionUtils, so those must be set first.
 */
package com.fenrimex.mdf.dc.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fenrimex.mdf.dc.model.CollectionInfo;
import com.fenrimex.mdf.dc.netTask.CpicNetTaskApi;
import com.fenrimex.mdf.dc.popup.SendLogPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataCollectionHandler 
{
	/**
	 * Created on the first getInstance call and reused after that, so both Handler fields below
	 * exist once per process.
	 */
	private static  DataCollectionHandler nDataCollectionHandler = null;
	/**
	 * Result handler passed to every send and popup. It is static, so whoever set it last receives
	 * all later results, and it is null until something sets it.
	 */
	static Handler nSendRusltHandler;
	/**
	 * Holds the last CollectionInfo the send-data handler received. The popup methods read it from
	 * here, so they always see the most recent message.
	 */
	static CollectionInfo nCollectionInfo;
	
	private DataCollectionHandler()
	{
		
	}
	
	public static DataCollectionHandler getInstance()
	{
		if(nDataCollectionHandler ==null)
		{
			nDataCollectionHandler = new DataCollectionHandler();
		}
		
		return nDataCollectionHandler;
	}
	
	public Handler getSendDataHandler()
	{
		return mSendDataHandler;
	}
	
	/**
	 * Returns the built-in result handler, not the one stored by setSendRusltHandler; callers use
	 * it to restore the default.
	 */
	public Handler getSendRusltHandler()
	{
		return dataCollectionSendRusltHandler;
	}
	
	public void setSendRusltHandler(Handler pSendRusltHandler)
	{
		nSendRusltHandler = pSendRusltHandler;
	}
	
	//获取结果字符
	private String getMapString(Map map , String key)
    {
		// Returns "" when the map is null, when the key is absent (the key is then logged), or
		// when the value is not a String. For example, an Integer 200 under "result" yields "",
		// not "200".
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
	
	//处理获取的结果
	@SuppressWarnings("unchecked")
	final void handleCollectionCallback(Message msg)
	{
		String returnVal = "" ;
		// arg1 values 99, 100 and 101 stand for transport failures and get fixed text. Any other
		// arg1 means msg.obj is the parsed reply list, and only its first map is read.
		if(msg.arg1==99)
		{
			returnVal = "network error";
		}
		else if(msg.arg1==100)
		{
			returnVal = "connection timeout";
		}
		else if(msg.arg1==101)
		{
			returnVal = "unknow error";
		}
		else
		{
			List<Map<String,Object>> valueMap = (List<Map<String,Object>>) msg.obj;
			
			if((valueMap!=null)&&(valueMap.size()>0))
			{
				String resultCode = getMapString(valueMap.get(0),"result" ) ;
				
				returnVal =getMapString(valueMap.get(0),"data" );
				
				// An empty or missing "data" value is replaced with the server-returned-nothing
				// text before the result code is checked.
				if(returnVal==null || returnVal.equals(""))
				{
					returnVal =  "服务器无返回信息" ;
				}
				
				// Only codes 200, 400 and 405 keep the text chosen above. Any other code,
				// including "" from a non-String value, replaces it with the server-not-responding
				// text.
				if((resultCode!=null) && (resultCode.equals("200")))
				{
					
				}
				else if((resultCode!=null) && (resultCode.equals("400")))
				{
					 
				}
				else if((resultCode!=null) && (resultCode.equals("405")))
				{
				  
				}
				else
				{
					returnVal =  "服务器无响应" ;
				}				
				
			}
			else
			{
				returnVal =  "服务器无返回信息" ;
			}
			
		}
		
		// Uses the context stored in DataCollectionUtils, so initDataCollection or
		// SetDataCollectionActivityContext must have run before any reply arrives.
		Toast.makeText(DataCollectionUtils.GetDataCollectionContext(),returnVal, Toast.LENGTH_SHORT).show();
	}
	
	
	//进行异步的信息处理
	private Handler mSendDataHandler = new Handler()
	{		
		@Override
		public void handleMessage(Message msg) 
		{		
			if(msg !=null)
			{
				
				// A null message, a null obj or any what other than 15, 16 and 17 is ignored.
				switch(msg.what)
				{
					case 17:
					{
						if(msg.obj !=null)
						{
							nCollectionInfo = (CollectionInfo)msg.obj;
						
							// Sends the action through the shared result handler with false as the
							// final flag, so the reply is reported through
							// dataCollectionSendRusltHandler or its replacement.
							CpicNetTaskApi.cpicSendUserAction(nCollectionInfo.getActionOwnerId(), nCollectionInfo.getActionName(), 
									nCollectionInfo.getActionTime(), nCollectionInfo.getRespTime(), 
									nCollectionInfo.getResultCode(), nCollectionInfo.getResultDesc(), 
									nCollectionInfo.getXturl(), nCollectionInfo.getAppType(),  
									nCollectionInfo.getNetWorkType(),nCollectionInfo.getCurrentPage(), nCollectionInfo.getActionType(),
									DataCollectionUtils.GetDataCollectionContext(),nSendRusltHandler,false);
						}
						
					}
					break;
					
					case 15:
					{
						if(msg.obj !=null)
						{
							// The CollectionInfo is stored before the popup opens, because
							// popWindowForCrashLog and popWindowForDebugLog take it from the
							// static field.
							nCollectionInfo = (CollectionInfo)msg.obj;
							popWindowForCrashLog();
							
						}
					}
					break;
					
					case 16:
					{
						if(msg.obj !=null)
						{
							nCollectionInfo = (CollectionInfo)msg.obj;
							popWindowForDebugLog();
						}
							
					}
					break;
				}
			}		
		}
	};
	
	//直接回调的处理
	public Handler dataCollectionSendRusltHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg !=null)
			{
				// What 100, 101 and 102 are all handled the same way; the kind of error is carried
				// in arg1, not in what.
				switch(msg.what)
				{
					case 100:
					{
						handleCollectionCallback(msg);
					}
					break;
					
					case 101:
					{
						handleCollectionCallback(msg);
					}
					break;
					
					case 102:
					{
						handleCollectionCallback(msg);
					}
					break;
				}
			}
			
		}
	};
	
	//显示崩溃信息
	public static void popWindowForCrashLog()
	{
		
    	List<Map<String,String>> data = new ArrayList<Map<String,String>>();
   	 	File fileListTemp = new File(DataCollectionUtils.getAppCatchLogFilePath());
   	 	File[] catchLogFileList = fileListTemp.listFiles();
   	 	// listFiles returns null for a missing or unreadable folder. In that case, or when the
   	 	// folder is empty, only a Toast appears and no popup is shown.
   	 	if((catchLogFileList ==null) || (catchLogFileList.length ==0))
   	 	{
   	 		Toast.makeText(DataCollectionUtils.GetDataCollectionContext(), "无发送日志文件", Toast.LENGTH_SHORT).show();
   	 	}
   	 	else
   	 	{
   	 		if(catchLogFileList !=null && catchLogFileList.length>0)
   	 		{
   	 			for(File file : catchLogFileList)
	    		{
	    			String fileName = file.getName();

	    			// Names must contain _F1_, _F2_, _F3_ and a dot in that order, or substring
	    			// throws. For example, "X_F1_demo_F2_a_b_F3_c_d.log" gives appName "demo",
	    			// time "a-b c:d" and logname "X_demo_a_b_c_d.log".
	    			if(fileName.contains("_F1_"))
	    			{
	    				String appName = fileName.substring(fileName.lastIndexOf("_F1_")+4,fileName.lastIndexOf("_F2_"));
			    		
	    				String strTime = fileName.substring(fileName.lastIndexOf("_F2_")+4,fileName.lastIndexOf("_F3_"));
			    		String strTimePre = fileName.substring(fileName.lastIndexOf("_F3_")+4,fileName.lastIndexOf("."));
			    		
			    		// The path is built from the unchanged name before the markers are
			    		// rewritten below, so it points at the real file.
			    		String filePath = DataCollectionUtils.getAppCatchLogFilePath()+fileName;
			    		
			    		Map<String,String> infoMap=new HashMap<String,String>();
			    		fileName = fileName.replace("_F1_", "_");
			    		fileName = fileName.replace("_F2_", "_");
			    		fileName = fileName.replace("_F3_", "_");
			    		strTime = strTime.replace("_", "-");
			    		strTimePre =  strTimePre.replace("_", ":");
			    		
			    		infoMap.put("appName", appName);
			    		infoMap.put("logname", fileName);
			    		infoMap.put("requestTime",strTime+" "+strTimePre);
			    		infoMap.put("filePath",filePath);
			    		infoMap.put("sendSelected","0");
			    		//信息填充完毕
			    		data.add(infoMap);
	    				
	    			}
	    		}
   	 		}
   	 		
   	 		
   	 		// The popup still opens, with an empty list, when the folder holds files but none
   	 		// contain _F1_.
   	 		SendLogPopup sendLogPopup = new SendLogPopup(DataCollectionUtils.GetDataCollectionContext(), data, nCollectionInfo, nSendRusltHandler, "3");
   	 		sendLogPopup.show(DataCollectionUtils.GetDataCollectionView());
   	 	}
    	
	}
	
	//显示调试信息
	public static void popWindowForDebugLog()
	{
		
    	List<Map<String,String>> data = new ArrayList<Map<String,String>>();
   	 	File fileListTemp = new File(DataCollectionUtils.getAppDebugLogFilePath());
   	 	File[] catchLogFileList = fileListTemp.listFiles();
   	 	if((catchLogFileList ==null) || (catchLogFileList.length ==0))
   	 	{
   	 		Toast.makeText(DataCollectionUtils.GetDataCollectionContext(), "无发送日志文件", Toast.LENGTH_SHORT).show();
   	 	}
   	 	else
   	 	{
   	 		if(catchLogFileList !=null && catchLogFileList.length>0)
   	 		{
   	 			for(File file : catchLogFileList)
	    		{
	    			String fileName = file.getName();

	    			if(fileName.contains("_F1_"))
	    			{
	    				String appName = fileName.substring(fileName.lastIndexOf("_F1_")+4,fileName.lastIndexOf("_F2_"));
			    		
	    				// Debug names have no separate clock part: the time runs from _F2_ up to
	    				// the last dot. For example, "X_F1_demo_F2_a_b.log" gives requestTime
	    				// "a-b".
	    				String strTime = fileName.substring(fileName.lastIndexOf("_F2_")+4,fileName.lastIndexOf("."));
			    		
			    		String filePath = DataCollectionUtils.getAppDebugLogFilePath()+fileName;
			    		
			    		Map<String,String> infoMap=new HashMap<String,String>();
			    		fileName = fileName.replace("_F1_", "_");
			    		fileName = fileName.replace("_F2_", "_");
			    		fileName = fileName.replace("_F3_", "_");
			    		strTime = strTime.replace("_", "-");
			    		
			    		
			    		infoMap.put("appName", appName);
			    		infoMap.put("logname", fileName);
			    		infoMap.put("requestTime",strTime);
			    		infoMap.put("filePath",filePath);
			    		infoMap.put("sendSelected","0");
			    		//信息填充完毕
			    		data.add(infoMap);
	    				
	    			}
	    		}	    			
   	 		}
	    		
   	 		SendLogPopup sendLogPopup = new SendLogPopup(DataCollectionUtils.GetDataCollectionContext(), data, nCollectionInfo, nSendRusltHandler, "2");
   	 	
   	 		sendLogPopup.show(DataCollectionUtils.GetDataCollectionView());
   	 	}
    	
	}
}
