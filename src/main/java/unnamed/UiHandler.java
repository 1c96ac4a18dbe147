/*
 * Routes messages, on the thread of the given Looper, to the ActivityCallback set with
 * setCallback. Messages that arrive before a callback is set, or after it is cleared, are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 界面 Handler：收到的消息转给 {@link ActivityCallback}
 */
public class UiHandler extends Handler {
    private ActivityCallback callback;

    public UiHandler(Looper looper) {
        super(looper);
    }

    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.onHandleMessage(msg);
        }
    }
}
