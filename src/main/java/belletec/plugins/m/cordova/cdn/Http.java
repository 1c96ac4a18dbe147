/*
 * Bridges a JavaScript "post" action to an HTTP POST and reports the outcome back through the
 * Cordova callback. execute parses one JSON argument into the instance fields, checks the URL,
 * then picks a sender by content type: form-urlencoded bodies go through doPost, which turns the
 * JSON data into form fields, and everything else goes through doPostJson, which sends the data
 * text unchanged. Both senders copy the fields into locals before handing work to the Cordova
 * thread pool, so a later execute that overwrites the fields cannot change a request already
 * queued. Every outcome is delivered as a JSON object that echoes the caller's callbackkey.
 */
package belletec.plugins.m.cordova.cdn;

import android.util.Log;

import belletec.frame.http.BelletecHttp;
import belletec.frame.http.BelletecResponse;
import belletec.frame.util.LoggerUtil;
import belletec.frame.util.StringUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>说明: 网络请求插件</p>
 */

@NBSInstrumented
public class Http extends CordovaPlugin
{
    private final String TAG = Http.class.getSimpleName();

    /**
     * Caller-supplied tag echoed in every result so the JavaScript side can match replies to
     * requests; overwritten by each execute.
     */
    private String callbackkey;

    private String url;

    private String mode;

    private String data = null;

    private String contentType;

    /**
     * Whole seconds derived from the caller's millisecond value; zero means the library's own
     * timeouts are kept.
     */
    private int timeout;

    private CordovaInterface cordova;

    public void initialize(CordovaInterface cordova, CordovaWebView view)
    {

        super.initialize(cordova, view);

        LoggerUtil.LocalLoge(TAG, "initialize");

        this.cordova = cordova;
    }

    /**
     * Executes the request.
     *
     * @param action        The action to execute.
     * @param argsa         The exec() arguments.
     * @param callbackContext The callback context used when calling back into JavaScript.
     * @return Whether the action was valid.
     * @throws JSONException
     */
    @Override
    public boolean execute(String action, CordovaArgs argsa, CallbackContext callbackContext) throws JSONException
    {
        // Any action other than "post" leaves this false, which tells Cordova the action was not
        // recognised.
        boolean result = false;

        LoggerUtil.LocalLoge(TAG, "execute");

        if (action.equals("post"))
        {
            String paramString = argsa.getString(0);

            // Set before parsing so that a parse failure still returns true: the action was
            // recognised and the error has already gone back through the callback.
            result = true;

            try
            {
                JSONObject params = NBSJSONObjectInstrumentation.init(paramString);

                LoggerUtil.LocalLoge(TAG, "params = " + NBSJSONObjectInstrumentation.toString(params));

                callbackkey = params.optString("callbackkey", "");

                url = params.optString("url", "");

                mode = "POST";

                data = params.optString("data", "");

                // Integer division truncates, e.g. 15000 ms gives 15 and 999 ms gives 0, which
                // disables the explicit timeouts in the senders.
                timeout = params.optInt("timeout", 0) / 1000;

                contentType = "";

                JSONObject xhrFields = params.optJSONObject("xhrFields");

                if (xhrFields != null && !"".equals(xhrFields))
                {

                    contentType = xhrFields.optString("contentType", "");
                }

                LoggerUtil.LocalLoge(TAG, "execute");

            }
            catch (Exception e)
            {
                // The key is passed as empty here because parsing may have failed before
                // callbackkey was read, leaving the field holding a previous call's key.
                failCallback("params parse error", "", callbackContext);

                return result;
            }

            // Only these two exact prefixes pass; an empty url (the default when the field is
            // absent) is rejected here.
            if (!url.startsWith("http://") && !url.startsWith("https://"))
            {

                failCallback("url is not http or https", callbackContext);

                result = true;
            }
            else
            {
                // mode is always "POST" at this point, so the POST branch is the one taken.
                mode = mode.toUpperCase(Locale.getDefault());

                if (mode.equals("POST"))
                {
                    // A missing content type counts as JSON, e.g. "" or "application/json" go to
                    // doPostJson, while "application/x-www-form-urlencoded; charset=UTF-8" goes to
                    // doPost.
                    if (StringUtils.isEmpty(contentType) || !contentType.startsWith("application/x-www-form-urlencoded"))
                    {

                        doPostJson(callbackContext);
                    }
                    else
                    {

                        doPost(callbackContext);
                    }
                }
                else
                {
                    failCallback("mode is not POST", callbackContext);
                }

                result = true;
            }

        }

        return result;
    }

    private void doPost(final CallbackContext callbackContext)
    {
        final String reqUrl = url, reqData = data, reqKey = callbackkey;
        final int reqTimeout = timeout;

        cordova.getThreadPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                LoggerUtil.LocalLoge(TAG, "doPost");

                BelletecHttp http = BelletecHttp.create().url(reqUrl);

                if (reqTimeout > 0)
                {

                    http.connectTimeout(reqTimeout);

                    http.writeTimeout(reqTimeout);

                    http.readTimeout(reqTimeout);
                }

                JSONObject params = null;

                try
                {

                    // The cast throws if data is valid JSON but not an object, such as an array;
                    // that exception and any parse error both end in the catch below.
                    params = (JSONObject) new JSONTokener(reqData).nextValue();

                }
                catch (Exception e)
                {

                    LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));

                    LoggerUtil.LocalLoge(TAG, "Json Toker error!");

                    failCallback("Json Toker error!", reqKey, callbackContext);

                    return;
                }

                // Top-level members only; nested objects and arrays are kept as JSON values in the
                // map.
                HashMap<String, Object> map = jsonToMap(params);

                if (map == null)
                {

                    failCallback("map is null return !", reqKey, callbackContext);
                }
                else
                {

                    // A null response is taken to mean no connection was made, as distinct from a
                    // server reply with a failing status code.
                    BelletecResponse response = http.addAll(map).post().response();

                    if (response == null)
                    {

                        failCallback("server connect fail", reqKey, callbackContext);
                    }
                    else
                    {

                        if (response.success())
                        {

                            successCallback(response.content(), reqKey, callbackContext);
                        }
                        else
                        {

                            failCallback("connect fail , httpcode : " + response.code(), reqKey, callbackContext);
                        }
                    }
                }
            }
        });
    }

    private void doPostJson(final CallbackContext callbackContext)
    {
        final String reqUrl = url, reqData = data, reqContentType = contentType, reqKey = callbackkey;
        final int reqTimeout = timeout;

        cordova.getThreadPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                LoggerUtil.LocalLoge(TAG, "doPost");

                BelletecHttp http = BelletecHttp.create().url(reqUrl);

                if (reqTimeout > 0)
                {

                    http.connectTimeout(reqTimeout);

                    http.writeTimeout(reqTimeout);

                    http.readTimeout(reqTimeout);
                }

                // The data string is sent as the body exactly as received, with the caller's
                // content type, which may be empty.
                BelletecResponse response = http.content(reqData).postJson(reqContentType).response();

                if (response == null)
                {

                    failCallback("server connect fail", reqKey, callbackContext);
                }
                else
                {

                    if (response.success())
                    {

                        successCallback(response.content(), reqKey, callbackContext);
                    }
                    else
                    {

                        failCallback("connect fail , httpcode : " + response.code(), reqKey, callbackContext);
                    }
                }
            }
        });
    }

    private void successCallback(String result, CallbackContext callbackContext)
    {
        // Reads the shared field, so it reports whatever key the most recent execute stored, not
        // necessarily the request being answered.
        successCallback(result, callbackkey, callbackContext);
    }

    private void successCallback(String result, String key, CallbackContext callbackContext)
    {

        JSONObject json = new JSONObject();

        try
        {

            json.put("callbackkey", key);

            // The response body is stored as a string, not parsed, so the JavaScript side must
            // parse it if it holds JSON.
            json.put("data", result);

            LoggerUtil.LocalLoge(TAG, "successCallback = " + NBSJSONObjectInstrumentation.toString(json));

            callbackContext.success(json);
        }
        catch (Exception e)
        {

            LoggerUtil.LocalLoge(TAG, "successCallback Exception");

            LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));

            // Falls back to the error callback so the caller still receives an answer when
            // building the result fails.
            failCallback(e.getMessage(), key, callbackContext);
        }
    }

    private void failCallback(String reason, CallbackContext callbackContext)
    {
        failCallback(reason, callbackkey, callbackContext);
    }

    private void failCallback(String reason, String key, CallbackContext callbackContext)
    {

        JSONObject json = new JSONObject();

        try
        {

            json.put("callbackkey", key);

            json.put("error", reason);

            LoggerUtil.LocalLoge(TAG, "failCallback = " + NBSJSONObjectInstrumentation.toString(json));

            // If building the JSON throws first, only a log line is written and the JavaScript
            // side receives no callback for this request.
            callbackContext.error(json);
        }
        catch (Exception e)
        {

            LoggerUtil.LocalLoge(TAG, "failCallback Exception");

            LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Returns null either when json is null or when reading any member fails; a partial map is
     * never returned.
     */
    private HashMap<String, Object> jsonToMap(JSONObject json)
    {

        HashMap<String, Object> map = null;

        if (json != null && !json.equals(""))
        {

            map = new HashMap<String, Object>();

            Iterator<String> nameItr = json.keys();

            while (nameItr.hasNext())
            {
                try
                {

                    String name = String.valueOf(nameItr.next());

                    map.put(name, json.get(name));

                }
                catch (JSONException e)
                {

                    LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));

                    LoggerUtil.LocalLoge(TAG, "jsonToMap error");

                    // One bad member discards all members already copied, so doPost reports "map
                    // is null" instead of sending incomplete fields.
                    map = null;

                    break;
                }
            }
        }

        return map;
    }
}
