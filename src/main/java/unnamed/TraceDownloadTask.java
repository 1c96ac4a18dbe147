/*
 * Reports an app install to AppCatalogFacade.getInstallInfo with six params in the background and
 * delivers the returned InstallInfo through ServiceTask.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.InstallInfo;

import java.util.Map;

/**
 * 应用安装上报：设备号、包名、会话、用户、版本、时间
 */
public class TraceDownloadTask extends ServiceTask<String, InstallInfo> {

    public TraceDownloadTask(Context context, Activity cb, ResultCallback<InstallInfo> callback, Map<String, Object> props) {
        super(context, cb, callback, props);
    }

    @Override
    protected InstallInfo runInBackground(String... params) {
        // Needs six params, forwarded in order.
        return AppCatalogFacade.getInstance().getInstallInfo(params[0], params[1], params[2], params[3], params[4], params[5]);
    }
}
