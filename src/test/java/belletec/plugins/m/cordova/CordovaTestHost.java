package belletec.plugins.m.cordova;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;

import java.util.HashMap;
import java.util.Map;

/** Test host: a CordovaActivity whose web view keeps the plugin results the JS bridge would receive. */
public class CordovaTestHost extends CordovaActivity {
    public final Map<String, PluginResult> results = new HashMap<String, PluginResult>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected CordovaWebView makeWebView() {
        return new CordovaWebView(this) {
            @Override
            public void sendPluginResult(PluginResult result, String callbackId) {
                synchronized (results) {
                    // as cordova.js: a callback is dropped after its first result unless that one kept it
                    PluginResult last = results.get(callbackId);
                    if (last != null && !last.getKeepCallback()) {
                        return;
                    }
                    results.put(callbackId, result);
                    results.notifyAll();
                }
            }
        };
    }

    /** Calls a service's action as cordova.exec does from the page. */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        appView.pluginManager.exec(service, action, callbackId, rawArgs);
    }

    public PluginResult await(String callbackId, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (results) {
            while (!results.containsKey(callbackId) && System.currentTimeMillis() < end) {
                results.wait(50);
            }
            return results.get(callbackId);
        }
    }
}
