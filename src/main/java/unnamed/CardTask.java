/*
 * Fetches the user's card info from AppCatalogFacade.getMyCardInfo in the background and delivers
 * it through ServiceTask's callback handling.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;

import java.util.Map;

/**
 * 获取个人名片：用户名、密码、设备号，加上登录保存的会话
 */
public class CardTask extends ServiceTask<String, MyCardInfoDescriptor> {

    public CardTask(Context context, Activity cb, ResultCallback<MyCardInfoDescriptor> callback, Map<String, Object> props) {
        super(context, cb, callback, props);
    }

    @Override
    protected MyCardInfoDescriptor runInBackground(String... params) {
        // The three caller params go first. The session token and the stored "sessionRandom" login
        // value are then read from LocalData, so context must be non-null here.
        return AppCatalogFacade.getInstance().getMyCardInfo(params[0], params[1], params[2],
                LocalData.getSessionToken(context), LocalData.getLoginString(context, "sessionRandom"));
    }
}
