// Stand-in for BJCA's EncryptSDK (cn.org.bjca.ec.core.sdk, another BJCA SDK, not served): the app only initialises it.
package cn.org.bjca.ec.core.sdk.lib.user;

import android.content.Context;

public class EncryptSDK {

    private static EncryptSDK instance;

    private Context context;

    public static synchronized EncryptSDK getInstance() {
        if (instance == null) {
            instance = new EncryptSDK();
        }
        return instance;
    }

    public void init(Context context, Object config) {
        this.context = context;
    }
}
