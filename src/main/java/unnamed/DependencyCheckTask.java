/*
 * Fetches a list of VideoDetail from AppCatalogFacade.getVideos in the background, using the first
 * param as the type, and delivers it through ServiceTask's callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.VideoDetail;

import java.util.List;
import java.util.Map;

/**
 * 获取视频列表：视频类型
 */
public class DependencyCheckTask extends ServiceTask<String, List<VideoDetail>> {

    public DependencyCheckTask(Context context, Activity cb, ResultCallback<List<VideoDetail>> callback, Map<String, Object> props) {
        super(context, cb, callback, props);
    }

    @Override
    protected List<VideoDetail> runInBackground(String... params) {
        return AppCatalogFacade.getInstance().getVideos(params[0]);
    }
}
