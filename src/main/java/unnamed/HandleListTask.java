/*
 * ServiceTask that passes its first parameter and the stored context to the facade's
 * getHandleList, whose second argument is apkVersion, and returns the handle list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.HandleObj;

import java.util.List;
import java.util.Map;

public class HandleListTask extends ServiceTask<String, List<HandleObj>>{

    /**
     * Kept so that runInBackground can pass a Context to getHandleList.
     */
    Context context;

    public HandleListTask(Context context, Activity cb, ResultCallback<List<HandleObj>> doIssueAuth, Map<String, Object> props) {
        super(context, cb, doIssueAuth, props);
        this.context = context;
    }

    @Override
    protected List<HandleObj> runInBackground(String... params) {
        String userId = params[0];
        return AppCatalogFacade.getInstance().getHandleList(context, userId);
    }

}
