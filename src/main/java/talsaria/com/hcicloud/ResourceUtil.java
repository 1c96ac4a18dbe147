/*
 * Looks up a resource id by type and name in the app's own package; getIdentifier gives 0 when
 * none exists.
 */
package talsaria.com.hcicloud;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResourceUtil {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
