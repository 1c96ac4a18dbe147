/*
 * Fetches the server time from the SDK interface under the connection manager's base URL in the
 * background. It reports the time with a status code to a Callback, between onStart and onFinish
 * on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.cydavia.sdk.appcatalog.ws.CatalogMethod;
import com.cydavia.sdk.appcatalog.ws.EASWebserviceMethod;
import com.cydavia.sdk.appcatalog.ws.SimpleStringRequest;
import com.cydavia.sdk.core.EASEConnectionManager;

import java.util.HashMap;

public class UnlockTask extends AsyncTask<Void, Void, String> {
    public interface Callback {
        void onStart();

        void onUnlockResult(int result, String time);

        void onFinish();
    }

    private final Callback callback;

    public UnlockTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // callback must be non-null, since every step uses it without a check.
        callback.onStart();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return new SimpleStringRequest(EASEConnectionManager.getBaseUrl() + "/public-ease-sdk.interface.php",
                    CatalogMethod.GetServerTime, new HashMap<String, Object>(),
                    EASWebserviceMethod.EASWebserviceMethodALLVIDEOS).execute();
        } catch (Throwable t) {
            // Any failure gives null, which onPostExecute maps to status 2.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String time) {
        // Status 1 means a time string came back and 2 means none. The string itself is passed
        // along as well.
        callback.onUnlockResult(time == null ? 2 : 1, time);
        callback.onFinish();
    }
}
