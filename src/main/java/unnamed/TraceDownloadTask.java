package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.InstallInfo;

import java.util.Map;

/**
 * 应用安装统计 (参数依次交给 getInstallInfo)
 */
public class TraceDownloadTask extends ServiceTask<String, InstallInfo> {

    public TraceDownloadTask(Context context, Activity activity, ResultCallback<InstallInfo> callback, Map<String, Object> props) {
        super(context, activity, callback, props);
    }

    @Override
    protected InstallInfo runInBackground(String... params) {
        return AppCatalogFacade.getInstance().getInstallInfo(params[0], params[1], params[2], params[3], params[4],
                params[5]);
    }
}
