/*
 * Caches the current Activity's display width and height in pixels, density and dpi in static
 * fields; they keep their defaults (0, and 1.0 for density) until newInstance runs.
 */
package belletec.frame.helper;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 当前界面的屏幕参数
 */
public class MobileParams {
	public static int width = 0, height = 0, densityDpi = 0;
	public static float density = 1f;

	public static void newInstance(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
		densityDpi = dm.densityDpi;
	}
}
