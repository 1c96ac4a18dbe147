/*
 * Sends card details to AppCatalogFacade.uploadMyCard in the background and passes the
 * MycardUploadReslut on through ServiceTask.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;

import java.util.Map;

/**
 * 上传个人名片：工号、手机、邮箱、微信、地址、个人简介、会话、设备类型
 */
public class CardUploadTask extends ServiceTask<String, MycardUploadReslut> {

    public CardUploadTask(Context context, Activity cb, ResultCallback<MycardUploadReslut> callback, Map<String, Object> props) {
        super(context, cb, callback, props);
    }

    @Override
    protected MycardUploadReslut runInBackground(String... params) {
        // Takes eight params and forwards them in the same order. A shorter array fails in the
        // background and reaches the callback as an error.
        return AppCatalogFacade.getInstance().uploadMyCard(params[0], params[1], params[2], params[3],
                params[4], params[5], params[6], params[7]);
    }
}
