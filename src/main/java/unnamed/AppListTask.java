package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.AppDescriptor;

import java.util.List;
import java.util.Map;

/**
 * 应用列表 (参数: 分类号, 小于0 为全部应用)
 */
public class AppListTask extends ServiceTask<Integer, List<AppDescriptor>> {

    public AppListTask(Context context, Activity activity, ResultCallback<List<AppDescriptor>> callback, Map<String, Object> props) {
        super(context, activity, callback, props);
    }

    @Override
    protected List<AppDescriptor> runInBackground(Integer... params) {
        int category = params[0];
        if (category < 0) {
            return AppCatalogFacade.getInstance().getAllApps();
        }
        return AppCatalogFacade.getInstance().getAppsForCategory(category);
    }
}
