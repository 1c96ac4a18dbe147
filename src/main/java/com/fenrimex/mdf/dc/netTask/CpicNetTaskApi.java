/*
 * Packs the eleven string arguments into a list in parameter order, logType first and content
 * last, and turns each null into "". It then starts a CpicNetTaskAsyncTask with code 100, the
 * context, the handler and the dialog flag.
 */
package com.fenrimex.mdf.dc.netTask;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/**
 * 网络任务入口
 */
public class CpicNetTaskApi {

	/** 发送用户操作信息（11个参数依次为 CpicNetHandler.cpicSendUserAction 的参数） */
	public static void cpicSendUserAction(String logType, String appId, String module, String subModule,
			String requestTime, String deviceNo, String deviceType, String platform, String userId,
			String requestType, String content, Context context, Handler handler, boolean showDialog) {
		ArrayList<String> list = new ArrayList<String>();
		for (String s : new String[] { logType, appId, module, subModule, requestTime, deviceNo,
				deviceType, platform, userId, requestType, content }) {
			list.add(s == null ? "" : s);
		}
		new CpicNetTaskAsyncTask(100, context, handler, showDialog).execute(list);
	}
}
