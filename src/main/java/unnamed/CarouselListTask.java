/*
 * ServiceTask that reads a user id from its first parameter and returns the carousel list from the
 * facade singleton; delivering the result is left to ServiceTask.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.CarouselInfo;

import java.util.List;
import java.util.Map;

public class CarouselListTask extends ServiceTask<String, List<CarouselInfo>>{

    public CarouselListTask(Context context, Activity cb, ResultCallback<List<CarouselInfo>> doIssueAuth, Map<String, Object> props) {
            super(context, cb, doIssueAuth, props);
        }

    @Override
    protected List<CarouselInfo> runInBackground(String... params) {
        String userid = params[0];
        return AppCatalogFacade.getInstance().getCarousels(userid);
    }

}
