/*
 * Reports whether the network is available, using the context held by AppContextManager.
 */
package unnamed;

/**
 * 网络是否可用（用 {@link AppContextManager} 的上下文）
 */
public class NetworkUtil {

    public static boolean isAvailable() {
        return belletec.frame.util.NetworkUtil.isNetworkAvaiable(AppContextManager.getInstance().getContext());
    }
}
