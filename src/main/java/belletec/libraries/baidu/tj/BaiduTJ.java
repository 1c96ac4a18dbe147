/*
 * Static pass-throughs to Baidu Mobile Stats for page resume and pause tracking and for custom
 * events with a label and count.
 */
package belletec.libraries.baidu.tj;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 百度统计
 */
public class BaiduTJ {

	public static void onResume(Context context) {
		StatService.onResume(context);
	}

	public static void onPause(Context context) {
		StatService.onPause(context);
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
		StatService.onEvent(context, eventId, label, acc);
	}
}
