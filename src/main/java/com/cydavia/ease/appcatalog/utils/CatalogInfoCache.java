/*
 * Keeps the user's card info and the CDN and channel strings in static fields, backed by the
 * "mycard_info" and "channel_info" stores opened through SharedPerfUtil on AppCatalog.appContext.
 * Each save method sets its field and then writes to storage. Each getter reads storage only while
 * its field is still null. Card info is turned into JSON with Gson and passed through
 * WelretorTools.encrypt before it is stored, and reading it back reverses both steps.
 * AppCatalog.appContext has to be set before the first save or a getter that has to load.
 */
package com.cydavia.ease.appcatalog.utils;

import android.util.Log;

import belletec.frame.util.LoggerUtil;
import belletec.frame.util.SharedPerfUtil;
import belletec.frame.util.StringUtils;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;
import com.google.gson.Gson;
import com.welretor.tools.WelretorTools;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CatalogInfoCache {

	public static MyCardInfoDescriptor myCardInfo;
	public static String cdn;
	public static String channel;

	private static final String TAG = CatalogInfoCache.class.getSimpleName();

	public static void saveMyCardInfo(MyCardInfoDescriptor cardInfo) {

		// The field is set before anything is persisted, so the in-memory value changes even when
		// encrypting or storing fails.
		myCardInfo = cardInfo;
		SharedPerfUtil perfUtil = new SharedPerfUtil(AppCatalog.appContext, "mycard_info");
		
		Gson gson = new Gson();
		String cardInfoJson = NBSGsonInstrumentation.toJson(gson,cardInfo);
		// If encrypt throws, nothing is written and the previously stored value stays on disk; the
		// error is only logged.
		try {
			cardInfoJson = WelretorTools.encrypt(cardInfoJson,"ENCRYPTION_KEY_PLACEHOLDER");
			perfUtil.putString("mycard", cardInfoJson);
		} catch (Exception e) {
			LoggerUtil.Loge(TAG, Log.getStackTraceString(e));
		} 
		
	}

	public static MyCardInfoDescriptor getMyCardInfo() {

		// Storage is read only while the field is null. If nothing is stored, or decrypting fails,
		// the field stays null and the next call tries storage again.
		if (myCardInfo == null) {
			SharedPerfUtil perfUtil = new SharedPerfUtil(AppCatalog.appContext, "mycard_info");
			String descriptorStr = null;
			try{
				descriptorStr = perfUtil.getString("mycard", "");
				descriptorStr = WelretorTools.decrypt(descriptorStr,"ENCRYPTION_KEY_PLACEHOLDER");
			} catch(Exception e){
				LoggerUtil.Loge(TAG, Log.getStackTraceString(e));
				// When decrypt throws, descriptorStr still holds the raw stored text. Resetting it
				// keeps that text from being handed to Gson as JSON.
				descriptorStr = null;
			}

			// A missing key comes back as the default "", so this check skips parsing and the
			// method returns null.
			if (!StringUtils.isEmpty(descriptorStr)) {
				Gson gson = new Gson();
				myCardInfo = NBSGsonInstrumentation.fromJson(gson, descriptorStr, MyCardInfoDescriptor.class);
			}

		}
		return myCardInfo;
	}
	
	
	public static void saveChannelInfo(String cdn_info,String channelInfo) {
		cdn = cdn_info;
		channel = channelInfo;
		SharedPerfUtil perfUtil = new SharedPerfUtil(AppCatalog.appContext, "channel_info");
		perfUtil.putString("cdn", cdn_info);
		perfUtil.putString("channel", channelInfo);
		
	}
	
	public static String getCdn(){
		// Both values are loaded together from "channel_info". Missing keys yield "", not null, so
		// after the first load neither getter reads storage again.
		if(cdn == null){
			SharedPerfUtil perfUtil = new SharedPerfUtil(AppCatalog.appContext, "channel_info");
			cdn = perfUtil.getString("cdn", "");
			channel = perfUtil.getString("channel", "");
		}
		return cdn;
	}
	
	public static String getChannel(){
		if(channel == null){
			SharedPerfUtil perfUtil = new SharedPerfUtil(AppCatalog.appContext, "channel_info");
			cdn = perfUtil.getString("cdn", "");
			channel = perfUtil.getString("channel", "");
		}
		return channel;
	}

}
