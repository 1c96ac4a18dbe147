/*
 * Forwards module results to the module form of ResultCallback.onResult. Activity results are
 * forwarded the same way, with the request code used as the module id.
 */
package unnamed;

import android.content.Intent;

/**
 * 把模块结果（及 Activity 启动结果）交给 {@link ResultCallback#onResult(int, int, ResultData)}
 */
public class ResultDispatcher {
    private final ResultCallback callback;

    public ResultDispatcher(ResultCallback callback) {
        this.callback = callback;
    }

    public void dispatch(int moduleId, int resultCode, ResultData resultData) {
        callback.onResult(moduleId, resultCode, resultData);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Intent is wrapped in a ResultData even when it is null.
        dispatch(requestCode, resultCode, new ResultData(data));
    }
}
