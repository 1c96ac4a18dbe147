/*
 * Checks whether the running Android API level is Froyo (API 8) or later.
 */
package belletec.frame.util;

import android.os.Build;

public class AppUtils {

    /** Android 2.2及以上 */
    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
