/*
 * Runs AppCatalogFacade.submitMyCard in the background with the first two string params and hands
 * the MycardUploadReslut to the callback through ServiceTask.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;

import java.util.Map;

/**
 * 名片风采图片列表：工号、isdel("0"为查询)
 */
public class CardShowListTask extends ServiceTask<String, MycardUploadReslut> {

    public CardShowListTask(Context context, Activity cb, ResultCallback<MycardUploadReslut> callback, Map<String, Object> props) {
        super(context, cb, callback, props);
    }

    @Override
    protected MycardUploadReslut runInBackground(String... params) {
        // Needs at least two params. A shorter array throws inside the background step, and
        // ServiceTask reports that through onError.
        return AppCatalogFacade.getInstance().submitMyCard(params[0], params[1]);
    }
}
