package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.SxtbSubareaModel;

import java.util.Map;

/**
 * 神行太保分区通道 (参数: 设备号, 日期, sessionToken, 用户名)
 */
public class SubareaTask extends ServiceTask<String, SxtbSubareaModel> {

    public SubareaTask(Context context, Activity activity, ResultCallback<SxtbSubareaModel> callback, Map<String, Object> props) {
        super(context, activity, callback, props);
    }

    @Override
    protected SxtbSubareaModel runInBackground(String... params) {
        return AppCatalogFacade.getInstance().getSxtbSubarea(params[0], params[1], params[2], params[3], "97");
    }
}
