/*
 * ServiceTask that reports a click on an app through the facade's getClickOnApp and returns its
 * ClickOnApp. The result is null when the facade caught an error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.appcatalog.model.ClickOnApp;

import java.util.Map;

public class ClickOnAppTask extends ServiceTask<String, ClickOnApp>{

    public ClickOnAppTask(Context context, Activity cb, ResultCallback<ClickOnApp> doIssueAuth, Map<String, Object> props) {
        super(context, cb, doIssueAuth, props);
    }
    private String logTag;
    private String deviceSn;
    private String packageName;
    private String sessionToken;
    private String userId;
    private String versionName;
    private String currentTime;

    @Override
    protected ClickOnApp runInBackground(String... params) {
        // params must hold six values in the order device serial, package name, session token,
        // user id, version name, current time; with fewer, an ArrayIndexOutOfBoundsException is
        // thrown.
        deviceSn = params[0];
        packageName = params[1];
        sessionToken = params[2];
        userId = params[3];
        versionName = params[4];
        currentTime = params[5];
        LoggerUtil.LocalLogv(logTag, "qxf--点击应用"+deviceSn);
        LoggerUtil.LocalLogv(logTag, "qxf--点击应用"+packageName);
        LoggerUtil.Logv("qxf--点击应用***");
        LoggerUtil.LocalLogv(logTag, "qxf--点击应用"+userId);
        LoggerUtil.LocalLogv(logTag, "qxf--点击应用"+versionName);
        LoggerUtil.LocalLogv(logTag, "qxf--点击应用"+currentTime);
        return AppCatalogFacade.getInstance().getClickOnApp(deviceSn,
                packageName, sessionToken, userId, versionName, currentTime);
    }
}
