/*
 * On any broadcast it receives, it asks the activity held by ActivityContextHolder to go back to
 * the app store, but only when that activity is a WebActivity; otherwise the broadcast is ignored.
 */
package com.talsaria.xgx.sxtbweb.mam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsaria.xgx.browser.WebActivity;
import com.talsaria.xgx.helper.ActivityContextHolder;
import com.talsaria.xgx.helper.LogHelper;

public class CpicAppstoreReceiver extends BroadcastReceiver {

	/** web类 */
	private static WebActivity web = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!(ActivityContextHolder.getHolder().getCtx() instanceof WebActivity)) {
			return;
		}
		// Overwritten on every accepted broadcast, so the static field always holds the latest
		// activity.
		web = (WebActivity) ActivityContextHolder.getHolder().getCtx();
		LogHelper.i("MAM广播通知神态退出：","MAM2神太action name："+intent.getAction());
		web.backAppstore();
	}

}
