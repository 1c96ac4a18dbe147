/*
 * ServiceTask subclass whose background step fetches SoftInfo from AppCatalogFacade for the
 * version check.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.SoftInfo;

import java.util.Map;

import unnamed.AppCatalogFacade;
import unnamed.ResultCallback;
import unnamed.ServiceTask;

/**
 * 版本检查：设备号、当前版本
 */
public class ServerCheckTask extends ServiceTask<String, SoftInfo> {

    public ServerCheckTask(Context context, Activity cb, ResultCallback<SoftInfo> callback, Map<String, Object> props) {
        super(context, cb, callback, props);
    }

    @Override
    protected SoftInfo runInBackground(String... params) {
        // Needs at least two parameters, which are passed in order to getSoftInfo along with the
        // context.
        return AppCatalogFacade.getInstance().getSoftInfo(context, params[0], params[1]);
    }
}
