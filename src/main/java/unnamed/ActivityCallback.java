package unnamed;

import android.os.Message;

/**
 * 界面 Handler 统一回调接口（{@link UiHandler} 把收到的消息交给它）
 */
public interface ActivityCallback {

    void onHandleMessage(Message msg);
}
