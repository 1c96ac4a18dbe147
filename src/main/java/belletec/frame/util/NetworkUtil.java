/*
 * Reports whether the device has an active network that is currently connected, and treats a
 * missing connectivity service or no active network as unavailable.
 */
package belletec.frame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关工具类
 */
public class NetworkUtil {
    /**
     * 场景： 判断网络是否可用
     */
    public static boolean isNetworkAvaiable(Context context) {
        // getSystemService(String name)根据传人的参数返回一个相应的系统级服务，这里参数为Context.
        // CONNECTIVITY_SERVICE（连网服务），获得一个ConnectivityManager对象，其管理网络连接
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // 由ConnectivityManager实例化的对象调用getActiveNetworkInfo()来获得当前网络信息,并调用isConnected()
        // 如果当前网络已连接表示网络是可用的
        NetworkInfo info = connectivityManager != null ? connectivityManager
                .getActiveNetworkInfo() : null;
        // isConnected is true only once a connection is fully set up, so a network that is still
        // connecting counts as unavailable here.
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }
}
