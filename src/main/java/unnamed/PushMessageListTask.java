/*
 * Loads the push message list from AppCatalogFacade.getPushMessages in the background, using the
 * first three params, and passes it on through ServiceTask's callback handling.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.PushMessageBean;

import java.util.List;
import java.util.Map;

/**
 * 获取推送消息列表
 */
public class PushMessageListTask extends ServiceTask<String, List<PushMessageBean>> {

    public PushMessageListTask(Context context, Activity cb, ResultCallback<List<PushMessageBean>> callback, Map<String, Object> props) {
        super(context, cb, callback, props);
    }

    @Override
    protected List<PushMessageBean> runInBackground(String... params) {
        return AppCatalogFacade.getInstance().getPushMessages(params[0], params[1], params[2]);
    }
}
