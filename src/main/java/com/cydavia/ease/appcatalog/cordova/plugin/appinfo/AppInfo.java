/*
 * Cordova plugin that runs JavaScript calls by action name in execute. The actions close the
 * current Cordova activity, read or store a message-play flag, set orientation, look up and open
 * apps from AppListCache, keep URL parameters through a WebViewLauncher, show dialogs, and route
 * back to MainActivity. initialize must run before execute, because it sets the cordova reference
 * and the parameter store. Unknown actions return false, and every handled action returns true.
 */
package com.cydavia.ease.appcatalog.cordova.plugin.appinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cydavia.ease.appcatalog.cpic.AppCatalogUtils;
import com.cydavia.ease.appcatalog.ui.MainActivity;
import com.cydavia.ease.appcatalog.utils.AppAlias;
import com.cydavia.ease.appcatalog.utils.AppListCache;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.cydavia.ease.appcatalog.webview.MAMCordovaActivity;
import com.cydavia.ease.appcatalog.webview.TestCordovaActivity;
import com.cydavia.ease.appcatalog.webview.WebViewLauncher;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.talsaria.xgx.browser.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ServerConfig;
import unnamed.PrefsUtil;

public class AppInfo extends CordovaPlugin {

    /**
     * Created per host activity in initialize; it backs the get, getAll and clear URL parameter
     * actions and the mamwdbd check in loadUrl.
     */
    private WebViewLauncher urlParamStore;
    private CordovaInterface cordova;

    private final String className = AppInfo.class.getSimpleName();

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        this.cordova = cordova;
        this.urlParamStore = new WebViewLauncher(cordova.getActivity());
    }

    @Override
    public boolean execute(String action, JSONArray args,
                           final CallbackContext callbackContext) throws JSONException {

        // Matching is by simple class name, so any other activity is left open. The call still
        // returns true without invoking the callback.
        if ("closeCordovaActivity".equals(action)) {
            String className = cordova.getActivity().getClass().getSimpleName();
            if (className.equals("MAMCordovaActivity")) {
                ((MAMCordovaActivity) cordova.getActivity()).returnToCpic();
            } else if (className.equals("TestCordovaActivity")) {
                ((TestCordovaActivity) cordova.getActivity()).goHome();
            }
        } else if ("getMessagePlayStatus".equals(action)) {
            SharedPreferences sharedPreferences = cordova.getActivity().getSharedPreferences("baiduMessagePlay", Activity.MODE_PRIVATE);
            // Defaults to "1" when no status was ever stored.
            String messagePlayStatus = sharedPreferences.getString("baiduMessagePlay", "1");
            callbackContext.success(messagePlayStatus);
        } else if ("setMessagePlayStatus".equals(action)) {
            String messagePlayStatus = args.getString(0);
            SharedPreferences sharedPreferences = cordova.getActivity().getSharedPreferences("baiduMessagePlay", Activity.MODE_PRIVATE);
            // commit writes synchronously, so the value is saved before success is reported.
            sharedPreferences.edit().putString("baiduMessagePlay",messagePlayStatus).commit();
            callbackContext.success();
        } else if ("setRequestedOrientation".equals(action)) {
            // getInt throws JSONException when the argument is missing or not numeric, and that
            // exception leaves execute.
            int requestedOrientation = args.getInt(0);
            cordova.getActivity().setRequestedOrientation(requestedOrientation);
            callbackContext.success();
        } else if ("containApp".equals(action)) {
            String fullname = args.optString(0);
            boolean retVal = AppListCache.containsApp(fullname);
            // The boolean is sent as an int, 1 for contained and 0 otherwise.
            callbackContext.success(retVal ? 1 : 0);
            return true;
        } else if ("loadUrl".equals(action)) {
            // optString gives "" for a missing argument, so a missing URL falls through to the app
            // lookup below.
            String url = args.optString(0);
            String alias = args.optString(1);
            Logger.e("page","url = " +url+ "  "+alias);
            // Only http, https and file URLs are loaded as pages; any other string is treated as
            // an app key for AppListCache.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"))) {
                // Stored first so the mamwdbd lookup below sees the parameters from this call's
                // alias.
                this.urlParamStore.setUrlParams(alias);
                CordovaActivity app = (CordovaActivity) cordova.getActivity();
                //如果当前页面为主页,打开webApp
                if("MainCordovaActivity".equals(cordova.getActivity().getClass().getSimpleName())){
                    if(url!=null){
                        openWebAppWithParams(url,alias);
                    }
                } else if ("fullscreen".equals(this.urlParamStore.getUrlParam("mamwdbd", null))){
                        // A stored mamwdbd of "fullscreen" opens the URL in a new
                        // MAMCordovaActivity instead of the current view; this branch and the one
                        // above never invoke the callback.
                        openWebAppWithParams(url,alias);
                } else{
                    app.loadUrl(url);
                    callbackContext.success();
                }
            } else {
                // The non-URL string is used as the key to find a cached app descriptor.
                AppDescriptor desc = AppListCache.findApp(url);
                if (desc == null) {
                    callbackContext.error("不存在此应用");
                } else if (desc.isMarketApp()) {

                    this.urlParamStore.setUrlParams(alias);
                    String uri = this.resolveUrl(desc.getUri());
                    CordovaActivity app = (CordovaActivity) cordova.getActivity();
                    // Success is sent before the page changes, so the caller is answered from the
                    // page being replaced.
                    callbackContext.success();
                    app.loadUrl(uri);
                } else {
                    callbackContext.error("该应用不是WebApp");
                }
            }
        } else if ("getUrlParams".equals(action)) {
            String term = args.optString(0);
            String def = args.optString(1);
            // Returns def when term has no stored value.
            callbackContext.success(this.urlParamStore.getUrlParam(term, def));
        } else if ("getAllUrlParams".equals(action)) {
            callbackContext.success(this.urlParamStore.getAllUrlParams());
        } else if ("clearUrlParams".equals(action)) {
            this.urlParamStore.clearUrlParams();
            callbackContext.success();
        } else if ("showDialog".equals(action)) {

            Logger.info("page","调用了弹窗");
            // Missing title or content falls back to an empty string.
            String title = args.optString(0, "");
            String conetent = args.optString(1, "");
            showAlertDialog(title, conetent, cordova.getActivity());
            callbackContext.success();

        } else if ("rmcpIntent".equals(action)) {
            Logger.info(className, "ask: rmcpIntent");
            String rmcpIntent = args.optString(0, "");
            Logger.info(className, "ask: " + rmcpIntent);
            if (rmcpIntent != null && !"".equals(rmcpIntent)) {
                handleRmcpIntent(rmcpIntent);
                callbackContext.success();
            } else {
                callbackContext.error("ask rmcpIntent fail！");
            }
        } else {
            return false;
        }

        return true;
    }

    private String resolveUrl(String url) {
        if (url == null || "".equals(url))
            return url;

        if (url.startsWith(ServerConfig.appUriPrefix)) {
            if (ServerConfig.serverUrl.startsWith("https")) {
                return "http://" + ServerConfig.serverUrl.substring("https://".length())
                        + url.substring(ServerConfig.appUriPrefix.length());
            } else if (ServerConfig.serverUrl.startsWith("http")) {
                return ServerConfig.serverUrl + url.substring(ServerConfig.appUriPrefix.length());
            }
            return "http://" + ServerConfig.serverUrl + url.substring(ServerConfig.appUriPrefix.length());
        }

        return url;
    }

    /**
     * Four known values set the static MainActivity.rmcpAction; any other value leaves it
     * unchanged and only logs.
     */
    private void handleRmcpIntent(String rmcpIntent) {
        Logger.info(className, "rmcpIntent = " + rmcpIntent);
        if ("rmcpMain".equals(rmcpIntent)) {
            MainActivity.rmcpAction = "rmcpMain";
        } else if ("rmcpMainRefresh".equals(rmcpIntent)) {
            MainActivity.rmcpAction = "rmcpMainRefresh";
        } else if ("rmcpPolicy".equals(rmcpIntent)) {
            MainActivity.rmcpAction = "rmcpPolicy";
        } else if ("rmcpPolicyRefresh".equals(rmcpIntent)) {
            MainActivity.rmcpAction = "rmcpPolicyRefresh";
        } else {
            Logger.info(className, "ask live !");
        }

        if (cordova.getActivity().getClass().getSimpleName().equals("MAMCordovaActivity")) {
            ((MAMCordovaActivity) cordova.getActivity()).returnToCpic();
        }

        Intent startIntent = new Intent();
        startIntent.setClass(cordova.getActivity(), MainActivity.class);
        // SINGLE_TOP reuses a MainActivity already on top of its task instead of stacking a new
        // one.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        cordova.getActivity().startActivity(startIntent);
    }

    private void showAlertDialog(String title, String content, Activity activity) {
        // The dialog cannot be cancelled by back or an outside tap; only the neutral button, which
        // has no listener, dismisses it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setNeutralButton(activity.getString(R.string.cpic_sure), null)
                .setCancelable(false)
                .show();
    }

    private void openWebAppWithParams(String url,String paramAlias) {
        // Both branches below set the same alias value.
        String alias = "";
        if(paramAlias!=null && !"".equals(paramAlias)){
            alias = AppAlias.weapp_phone_sjrm.toString();
            Logger.verbose("page","alias = " + alias);
        }
        else{
         alias = AppAlias.weapp_phone_sjrm.toString();
            Logger.verbose("page","alias = " + alias);
        }

        String sessionToken = PrefsUtil.getString(cordova.getActivity().getApplicationContext(), "sessionToken");
        String sessionRandom = PrefsUtil.getString(cordova.getActivity().getApplicationContext(), "sessionRandom");
        String loginName = PrefsUtil.getString(cordova.getActivity().getApplicationContext(), "loginName");
        url += (url.contains("?") ? "&" : "?") + "sessionToken=" + sessionToken + "&sessionRandom=" + sessionRandom
                + "&empNo=" + loginName + "&userId=" + loginName
                + "&sn=" + AppCatalogUtils.getDeviceSn(cordova.getActivity().getApplicationContext());


        Intent intent = new Intent(cordova.getActivity(), MAMCordovaActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("alias", alias);
        // NEW_TASK lets the activity start from the application context as well as from this
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cordova.getActivity().startActivity(intent);
    }

}
