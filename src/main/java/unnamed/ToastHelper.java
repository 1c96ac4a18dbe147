/*
 * Keeps at most one toast on screen, using AppContextManager's context.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：用 {@link AppContextManager} 的上下文，同时只显示一个
 */
public class ToastHelper {
    private static Toast toast;

    public static void show(String text) {
        Context context = AppContextManager.getInstance().getContext();
        // Without a context nothing is shown, and any earlier toast is left as it is.
        if (context == null) {
            return;
        }
        // The previous toast is cancelled first, so quick calls replace one another rather than
        // queue.
        cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
