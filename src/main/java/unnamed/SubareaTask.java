/*
 * Fetches the home page subarea model from AppCatalogFacade.getSxtbSubarea in the background and
 * delivers it through ServiceTask.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.SxtbSubareaModel;

import java.util.Map;

/**
 * 获取首页分区通道：设备号、同步日期、会话、用户
 */
public class SubareaTask extends ServiceTask<String, SxtbSubareaModel> {

    public SubareaTask(Context context, Activity cb, ResultCallback<SxtbSubareaModel> callback, Map<String, Object> props) {
        super(context, cb, callback, props);
    }

    @Override
    protected SxtbSubareaModel runInBackground(String... params) {
        // The four caller params go first, and the fifth argument is always the fixed "97".
        return AppCatalogFacade.getInstance().getSxtbSubarea(params[0], params[1], params[2], params[3], "97");
    }
}
