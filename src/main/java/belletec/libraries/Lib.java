/*
 * Holds the application context and first activity name, which initApplication sets together.
 */
package belletec.libraries;

import android.content.Context;

public class Lib {
	public static Context context = null;
	public static String firstActivityName = "";
	public static void initApplication(Context context,String firstActivityName){
		Lib.context = context;
		Lib.firstActivityName = firstActivityName;
	}
}
