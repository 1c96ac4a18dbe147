/*
 * Base class for background calls. Subclasses supply runInBackground; this class runs it on the
 * worker thread and keeps any throwable. On the main thread it then calls onError if a throwable
 * was caught, or onResult otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import belletec.frame.util.LoggerUtil;

import java.util.Map;

/**
 * 在后台调用 {@link AppCatalogFacade}，把结果或异常交给 {@link ResultCallback}。
 */
public abstract class ServiceTask<P, R> extends AsyncTask<P, Void, R> {

    protected final Context context;
    protected final Activity activity;
    protected final ResultCallback<R> callback;
    protected final Map<String, Object> props;
    private Throwable error;

    public ServiceTask(Context context, Activity activity, ResultCallback<R> callback, Map<String, Object> props) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.props = props;
    }

    protected abstract R runInBackground(P... params);

    @Override
    protected final R doInBackground(P... params) {
        try {
            // Catching Throwable keeps any subclass failure, such as a missing param, from
            // escaping the worker. The result is then null.
            return runInBackground(params);
        } catch (Throwable t) {
            LoggerUtil.LocalLoge("ServiceTask", "--" + t.getMessage());
            error = t;
            return null;
        }
    }

    @Override
    protected void onPostExecute(R result) {
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(error);
        } else {
            // A null result with no error still goes to onResult, so callbacks must accept null.
            callback.onResult(result);
        }
    }
}
