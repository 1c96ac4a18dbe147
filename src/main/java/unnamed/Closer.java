/*
 * Cancels the current ToastHelper toast, then clears the activity held by AppContextManager.
 */
package unnamed;

/**
 * 退出界面时释放框架持有的提示与上下文
 */
public class Closer {

    public static void close() {
        ToastHelper.cancel();
        AppContextManager.getInstance().setActivity(null);
    }
}
