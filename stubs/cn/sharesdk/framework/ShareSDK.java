/* Stand-in for ShareSDK (MobTech), which no registry serves: platforms hand the content to the system share sheet. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static Context context = null;
    static int connTimeout = 0, readTimeout = 0;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setConnTimeout(int timeout) {
        connTimeout = timeout;
    }

    public static void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
