package com.cydavia.ease.appcatalog.shared.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

/**
 * This BroadcastReceiver handles SCREEN_ON AND SCREEN_OFF events
 */
public class ScreenReceiver extends BroadcastReceiver {
	/**
	 * Kept across events on this receiver instance; it starts as false until a screen-off event
	 * arrives.
	 */
	private boolean screenOff;
	
	/**
	 * Records the screen state and forwards it to ServerPing as the "screenOff" extra.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			Logger.log("ScreenReceiver","received screen off event");
			screenOff = true;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)){
			Logger.log("ScreenReceiver","received screen on event");
			screenOff = false;
		}
		// Any action, not just the two above, starts ServerPing with the last recorded state.
		Intent intent1 = new Intent(context, ServerPing.class);
		intent1.putExtra("screenOff", screenOff);
		context.startService(intent1);

	}
}
