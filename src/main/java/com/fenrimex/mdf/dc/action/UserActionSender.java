/*
 * Builds a CollectionInfo from action details and, unless the static switch is off, posts it as
 * message 17 to DataCollectionHandler's send handler, which receives it on that handler's own
 * thread. All sending goes through the static methods; the singleton only holds the first context
 * it was given.
 */
package com.fenrimex.mdf.dc.action;

import android.content.Context;
import android.os.Message;

import com.fenrimex.mdf.dc.model.CollectionInfo;
import com.fenrimex.mdf.dc.utils.DataCollectionHandler;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户操作信息：交给 DataCollectionHandler（what=17）异步发送
 */
public class UserActionSender {

	private static UserActionSender instance;
	private static boolean actionSwitch = true;
	private Context context;

	private UserActionSender(Context context) {
		this.context = context;
	}

	public static UserActionSender getInstance(Context context) {
		if (instance == null) {
			// Later calls return this instance and ignore their context.
			instance = new UserActionSender(context);
		}
		return instance;
	}

	/** 操作类型 type 与内容 content（同 sendUserActionInfo(JSONArray,Handler,boolean) 的 "1"/requestType/content） */
	public static void sendAction(String type, String content) {
		CollectionInfo info = new CollectionInfo();
		// The type ends up in currentPage and the content in actionType, with the owner id fixed
		// at "1".
		info.setActionOwnerId("1");
		info.setCurrentPage(type);
		info.setActionType(content);
		post(info);
	}

	public static void sendActionDetail(String actionOwnerId, String actionName, String actionTime,
			String respTime, String resultCode, String resultDesc, String xturl, String appType,
			String netWorkType, String currentPage) {
		CollectionInfo info = new CollectionInfo();
		info.setActionOwnerId(actionOwnerId);
		info.setActionName(actionName);
		info.setActionTime(actionTime);
		info.setRespTime(respTime);
		info.setResultCode(resultCode);
		info.setResultDesc(resultDesc);
		info.setXturl(xturl);
		info.setAppType(appType);
		info.setNetWorkType(netWorkType);
		info.setCurrentPage(currentPage);
		post(info);
	}

	/** [type, content] */
	public static void sendActions(JSONArray args) {
		try {
			sendAction(args.getString(0), args.getString(1));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setSwitch(boolean on) {
		actionSwitch = on;
	}

	private static void post(CollectionInfo info) {
		// Records sent while the switch is off are dropped, not queued for later.
		if (!actionSwitch) {
			return;
		}
		Message msg = DataCollectionHandler.getInstance().getSendDataHandler().obtainMessage(17, info);
		msg.sendToTarget();
	}
}
