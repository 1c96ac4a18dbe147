/*
 * Holds one process-wide static Context, always stored as the application context of whatever
 * Context is passed in.
 */
package unnamed;

import android.content.Context;

/**
 * 全局静态的应用上下文
 */
public class AppContextHolder{
    public static Context context;

    public static void setContext(Context applicationContext) {
        context = applicationContext.getApplicationContext();
    }

}
