package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;

import java.util.Map;

/**
 * 我的名片 (参数: 用户名, 密码, 设备号)
 */
public class CardTask extends ServiceTask<String, MyCardInfoDescriptor> {

    public CardTask(Context context, Activity activity, ResultCallback<MyCardInfoDescriptor> callback, Map<String, Object> props) {
        super(context, activity, callback, props);
    }

    @Override
    protected MyCardInfoDescriptor runInBackground(String... params) {
        return AppCatalogFacade.getInstance().getMyCardInfo(params[0], params[1], params[2],
                LocalData.getSessionToken(context), LocalData.getLoginString(context, "sessionRandom"));
    }
}
