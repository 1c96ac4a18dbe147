/*
 * ServiceTask that loads app descriptors from AppCatalogFacade in the background.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.AppDescriptor;

import java.util.List;
import java.util.Map;

/**
 * 获取应用列表：分类号小于0取全部应用，否则取该分类的应用
 */
public class AppListTask extends ServiceTask<Integer, List<AppDescriptor>> {

    public AppListTask(Context context, Activity cb, ResultCallback<List<AppDescriptor>> callback, Map<String, Object> props) {
        super(context, cb, callback, props);
    }

    @Override
    protected List<AppDescriptor> runInBackground(Integer... params) {
        // Needs at least one non-null argument; -1 loads every app, while 3 loads only category 3.
        int categoryId = params[0];
        if (categoryId < 0) {
            return AppCatalogFacade.getInstance().getAllApps();
        }
        return AppCatalogFacade.getInstance().getAppsForCategory(categoryId);
    }
}
