/*
 * Looks up resource ids by name at run time, within the application's own package, so callers can
 * reach resources without compile-time constants. init stores the application context and package
 * name, and it must be called before any lookup.
 */
package belletec.frame.init;

import android.content.Context;

public class RES {
	private static Context con = null;
	private static String PackageName = null;

	public static void init(Context context) {
		con = context.getApplicationContext();
		PackageName = context.getApplicationContext().getPackageName();
	}

	public static int layout(String strResName) {
		return getIdentifier(strResName, "layout");
	}

	public static int id(String strResName) {
		return getIdentifier(strResName, "id");
	}

	public static int string(String strResName) {
		return getIdentifier(strResName, "string");
	}

	public static int drawable(String strResName) {
		return getIdentifier(strResName, "drawable");
	}

	public static int anim(String strResName) {
		return getIdentifier(strResName, "anim");
	}

	public static int color(String strResName) {
		return getIdentifier(strResName, "color");
	}

	public static int raw(String strResName) {
		return getIdentifier(strResName, "raw");
	}

	/**
	 * Resources.getIdentifier returns 0 when no resource of that name and type exists, so callers
	 * must check for 0.
	 */
	public static int getIdentifier(String strResName, String strType) {
		return con.getResources().getIdentifier(strResName, strType, PackageName);
	}
}
