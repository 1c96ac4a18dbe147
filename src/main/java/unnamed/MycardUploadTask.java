/*
 * ServiceTask that takes a device id and a user id as its first two parameters and returns the
 * result of the facade's updateMyCard, which calls uploadMycardImage on the client.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;

import java.util.Map;

public class MycardUploadTask extends ServiceTask<String, MycardUploadReslut>{

    public MycardUploadTask(Context context, Activity cb, ResultCallback<MycardUploadReslut> doIssueAuth, Map<String, Object> props) {
        super(context, cb, doIssueAuth, props);
    }
    @Override
    protected MycardUploadReslut runInBackground(String... params) {
        String deviceId = params[0];
        String userId = params[1];
        return AppCatalogFacade.getInstance().updateMyCard(deviceId,userId);
    }
}
