/*
 * Reads a string meta-data entry declared for the application in its manifest. It returns null
 * when the context or name is null, the package lookup fails, or no such entry exists.
 */
package belletec.libraries;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class LibUtil {
    public static String getMetaValue(Context context, String name) {
        String value = null;
        if (context != null && name != null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai != null ? ai.metaData : null;
                if (bundle != null) {
                    // Bundle.getString returns null for an entry stored as another type, such as a
                    // numeric value.
                    value = bundle.getString(name);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return value;
    }
}
