/*
 * Loads the VocationInfo list from AppCatalogFacade.getVocations in the background, using the
 * first param, and delivers it through ServiceTask's callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.VocationInfo;

import java.util.List;
import java.util.Map;

/**
 * 获取职业资讯列表：设备号
 */
public class VocationLoadTask extends ServiceTask<String, List<VocationInfo>> {

    public VocationLoadTask(Context context, Activity cb, ResultCallback<List<VocationInfo>> callback, Map<String, Object> props) {
        super(context, cb, callback, props);
    }

    @Override
    protected List<VocationInfo> runInBackground(String... params) {
        return AppCatalogFacade.getInstance().getVocations(params[0]);
    }
}
