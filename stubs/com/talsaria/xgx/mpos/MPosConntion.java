package com.talsaria.xgx.mpos;

import android.app.Activity;
import android.content.Intent;

import com.talsaria.xgx.consts.SxtbWebConst;

/**
 * Stand-in for the connector of Alipay's mPOS SDK (com.alipay.android.mobilepos; SDK and app
 * not obtainable). It asks for the mPOS app's service (SxtbWebConst.MPos package and action);
 * the app is never there, so the reply is the SDK's failure form
 * "is_success=false&error_msg=...", handed to the callback on the UI thread like the real one.
 */
public class MPosConntion {

	public static MPosConntion create() {
		return new MPosConntion();
	}

	public void process(Activity activity, String params, ResultCallback callback) {
		Intent service = new Intent(SxtbWebConst.MPos.serviceClassName)
				.setPackage(SxtbWebConst.MPos.packageName);
		boolean installed = !activity.getPackageManager().queryIntentServices(service, 0).isEmpty();
		String message = installed ? "实时代扣客户端无响应" : "未安装实时代扣客户端";
		callback.setResult("is_success=false&error_msg=" + ParamsItem.urlEncoding(message));
		activity.runOnUiThread(callback);
	}
}
