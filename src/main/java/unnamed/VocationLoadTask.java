package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.VocationInfo;

import java.util.List;
import java.util.Map;

/**
 * 职业信息列表 (参数: 设备号)
 */
public class VocationLoadTask extends ServiceTask<String, List<VocationInfo>> {

    public VocationLoadTask(Context context, Activity activity, ResultCallback<List<VocationInfo>> callback, Map<String, Object> props) {
        super(context, activity, callback, props);
    }

    @Override
    protected List<VocationInfo> runInBackground(String... params) {
        return AppCatalogFacade.getInstance().getVocations(params[0]);
    }
}
