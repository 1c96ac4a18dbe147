/*
 * Posts one usage event, made of a type and a subtype, to the client-log endpoint under the
 * connection manager's base URL. It runs in the background and returns the server's reply text, or
 * null on any failure.
 */
package unnamed;

import android.os.AsyncTask;

import com.cydavia.sdk.appcatalog.ws.CatalogMethod;
import com.cydavia.sdk.appcatalog.ws.EASWebserviceMethod;
import com.cydavia.sdk.appcatalog.ws.SimpleStringRequest;
import com.cydavia.sdk.core.EASEConnectionManager;

import java.util.HashMap;

/** The usage log: reports one event (type, sub type) to the server's client log (easesdk.clientlog). */
public class StatisticsTask extends AsyncTask<String, Void, String> {
    private final String type;
    private final String sub;

    public StatisticsTask(String type, String sub) {
        this.type = type;
        this.sub = sub;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HashMap<String, Object> log = new HashMap<String, Object>();
            log.put("type", type);
            log.put("subtype", sub);
            // The request is built with the GetReadTime method and the ALLVIDEOS service kind;
            // only the log map carries the event itself.
            return new SimpleStringRequest(EASEConnectionManager.getBaseUrl() + "/public-client-log.interface.php",
                    CatalogMethod.GetReadTime, log, EASWebserviceMethod.EASWebserviceMethodALLVIDEOS).execute();
        } catch (Throwable t) {
            return null;
        }
    }
}
