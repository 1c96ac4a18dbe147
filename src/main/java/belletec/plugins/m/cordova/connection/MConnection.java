/*
 * Runs a GET or POST request given as positional JavaScript arguments and returns the status code,
 * message and body to the caller, showing a spinner dialog while the request is in flight. execute
 * stores the arguments in instance fields, turns the data string into a parameter map, and hands
 * off to doGet or doPost, which copy those fields into locals and run the request on the Cordova
 * thread pool. Show and dismiss requests for the dialog go through handler as message codes 1 and
 * -1, so the dialog is driven from the handler's looper and not from the pool thread. Validation
 * errors are returned synchronously from execute through failCallback.
 */
package belletec.plugins.m.cordova.connection;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import belletec.frame.http.BelletecHttp;
import belletec.frame.http.BelletecResponse;
import belletec.libraries.log.LogFile;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>说明:网络链接插件 </p>
 */

@SuppressLint("HandlerLeak")
@NBSInstrumented
public class MConnection extends CordovaPlugin
{
    // -----------------------------------------------------------------------------------------
    // 变量

    /** 日志标记 */
    private static final String LOGNAME = "MConnection";

    /** 是否写入日志文件 */
    public static boolean isLogFile = false;

    /** 回调方法 */
    private CallbackContext callbackContext = null;

    /** 对话框 */
    private ProgressDialog dialogLoading = null;

    /** 对话框显示/关闭处理 */
    protected Handler handler = new Handler()
    {
        // Message 1 shows and -1 dismisses; any other code is ignored, and exceptions from the
        // dialog are swallowed so a closed activity does not crash the request.
        public void handleMessage(Message message)
        {

            if (message.what == 1)
            {

                try
                {

                    if (dialogLoading != null)
                    {
                        // noDialog is read when the message is handled, not when it was sent, so
                        // it reflects the most recent execute call.
                        if (!noDialog)
                        {

                            dialogLoading.show();
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            else if (message.what == -1)
            {

                try
                {

                    if (dialogLoading != null)
                    {

                        dialogLoading.dismiss();
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
    };

    /** 连接请求地址 */
    private String url;

    /** 请求方法 */
    private String mode;

    /** 请求数据 */
    private String data;

    /** 连接超时 */
    private int connectTimeout = 0;

    /** 写入超时 */
    private int writeTimeout = 0;

    /** 读取超时 */
    private int readTimeout = 0;

    /** 参数 */
    private Map<String, Object> params = null;

    /**
     * True when argument 6 is "1", which suppresses the spinner; reset to false at the start of
     * every execute.
     */
    private boolean noDialog;

    // -----------------------------------------------------------------------------------------
    // 初始化

    @Override
    public void initialize(CordovaInterface ci, CordovaWebView webView)
    {

        super.initialize(ci, webView);

        // Built once per plugin instance and reused by every request; all requests share this
        // single dialog.
        dialogLoading = new ProgressDialog(ci.getActivity());

        dialogLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        dialogLoading.setIndeterminate(false);

        dialogLoading.setCanceledOnTouchOutside(false);

        dialogLoading.setCancelable(false);

        dialogLoading.setMessage("正在加载...");
    }

    // -----------------------------------------------------------------------------------------
    // 回调

    @Override
    public void onPause(boolean multitasking)
    {

        super.onPause(multitasking);

        try
        {

            if (dialogLoading != null)
            {

                // Dismissed directly when the app pauses; a request still running will send its
                // own dismiss when it finishes.
                dialogLoading.dismiss();
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public boolean execute(String action, CordovaArgs argsa, CallbackContext callbackContext) throws JSONException
    {
        // Stays true for the "connection" action even when validation fails, because the failure
        // is reported through the callback.
        boolean result = true;

        this.callbackContext = callbackContext;

        noDialog = false;

        if (action.equals("connection"))
        {
            url = argsa.optString(0);

            mode = argsa.optString(1);

            data = argsa.optString(2);

            connectTimeout = argsa.optInt(3);

            writeTimeout = argsa.optInt(4);

            readTimeout = argsa.optInt(5);

            // optString yields an empty string for a missing argument, so the dialog is shown
            // unless "1" is passed explicitly.
            noDialog = argsa.optString(6).equals("1");

            if (isLogFile)
            {

                LogFile.log(LOGNAME, "url", url);

                LogFile.log(LOGNAME, "mode", mode);

                LogFile.log(LOGNAME, "data", data);

                LogFile.log(LOGNAME, "Timeout", "connectTimeout:" + connectTimeout + " writeTimeout:" + writeTimeout + " readTimeout:" + readTimeout);
            }

            params = null;

            if (!url.startsWith("http"))
            {

                failCallback("url is not http or https");

            }
            else
            {

                mode = mode.toUpperCase(Locale.getDefault());

                // An empty data argument becomes an empty JSON object, so initParams produces an
                // empty map instead of failing to parse.
                if (data.equals(""))

                    data = "{}";

                try
                {

                    initParams();

                }
                catch (Exception e)
                {

                    failCallback("data is wrong");

                    return result;
                }

                // Matching is case-insensitive after upper-casing, e.g. "get" becomes "GET"; the
                // parameter map is built for both modes but only doPost sends it.
                if (mode.equals("GET"))
                {

                    doGet();

                }
                else if (mode.equals("POST"))
                {

                    doPost();
                }
                else
                {

                    failCallback("mode is not GET or POST");
                }
            }
        }
        else
        {

            result = false;
        }

        return result;
    }

    // -----------------------------------------------------------------------------------------
    // 私有方法

    /**
     * 初始化参数
     *
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private void initParams() throws Exception
    {

        params = new HashMap<String, Object>();

        JSONObject json = NBSJSONObjectInstrumentation.init(data);

        @SuppressWarnings("rawtypes")
        Iterator iterator = json.keys();

        while (iterator.hasNext())
        {

            String key = (String) iterator.next();

            // getString converts non-string values to text, e.g. {"page":1} yields the value "1",
            // so every form field is sent as a string.
            params.put(key, json.getString(key));
        }
    }

    /** 显示等待对话框 */
    private void showLoadingDialog()
    {

        handler.sendEmptyMessage(1);
    }

    /** 关闭等待对话框 */
    private void dismissLoadingDialog()
    {

        handler.sendEmptyMessage(-1);
    }

    /** 请求GET */

    private void doGet()
    {

        showLoadingDialog();

        // Fields are copied to final locals because the next execute overwrites them while this
        // request may still be queued or running.
        final String url = this.url;

        final int connectTimeout = this.connectTimeout;

        final int writeTimeout = this.writeTimeout;

        final int readTimeout = this.readTimeout;

        final CallbackContext callbackContext = this.callbackContext;

        cordova.getThreadPool().execute(new Runnable()
        {
            public void run()
            {

                BelletecHttp http = BelletecHttp.create().url(url);

                // A zero or negative timeout is not passed on, so the library default for that
                // phase applies.
                if (connectTimeout > 0)

                    http.connectTimeout(connectTimeout);

                if (writeTimeout > 0)

                    http.writeTimeout(writeTimeout);

                if (readTimeout > 0)

                    http.readTimeout(readTimeout);

                BelletecResponse response = http.get().response();

                // A null response is not checked here; it raises an exception inside
                // successCallback's try block and is reported through error with the exception
                // message.
                successCallback(response, callbackContext);

                // Dismissal follows the callback, so the dialog stays visible until the result has
                // been handed to JavaScript.
                dismissLoadingDialog();
            }
        });
    }

    /** 请求POST */

    private void doPost()
    {

        showLoadingDialog();

        final String url = this.url;

        final int connectTimeout = this.connectTimeout;

        final int writeTimeout = this.writeTimeout;

        final int readTimeout = this.readTimeout;

        final Map<String, Object> params = this.params;

        final CallbackContext callbackContext = this.callbackContext;

        cordova.getThreadPool().execute(new Runnable()
        {
            public void run()
            {

                BelletecHttp http = BelletecHttp.create().url(url);

                if (connectTimeout > 0)

                    http.connectTimeout(connectTimeout);

                if (writeTimeout > 0)

                    http.writeTimeout(writeTimeout);

                if (readTimeout > 0)

                    http.readTimeout(readTimeout);

                // Only the parameter map built by initParams is sent; the raw data string is not
                // used as the body.
                BelletecResponse response = http.set(params).post().response();

                successCallback(response, callbackContext);

                dismissLoadingDialog();
            }
        });

    }

    /**
     * 成功回调
     *
     * @param response
     * @param callbackContext
     */
    private void successCallback(BelletecResponse response, CallbackContext callbackContext)
    {

        try
        {

            if (isLogFile)
            {

                LogFile.log(LOGNAME, "Response", "code:" + response.code() + " message:" + response.message());

                if (response.content() != null)
                {

                    LogFile.log(LOGNAME, "Response", response.content());
                }
            }

            JSONObject json = new JSONObject();

            // The status code is passed through unchecked, so a non-success HTTP status still
            // arrives through success and JavaScript must inspect code.
            json.put("code", response.code());

            json.put("message", response.message());

            json.put("content", response.content());

            callbackContext.success(json);

        }
        catch (Exception e)
        {

            callbackContext.error(e.getMessage());
        }
    }

    /**
     * 失败回调
     *
     * @param reason
     */
    private void failCallback(String reason)
    {

        // Uses the context stored by the current execute; it is reached only synchronously from
        // execute, before any later call can replace the field.
        callbackContext.error(reason);
    }
}
