package com.cydavia.ease.appcatalog.cpic;

import android.app.Activity;
import android.content.Context;

import com.cydavia.sdk.appcatalog.model.SoftInfo;

import java.util.Map;

import unnamed.AppCatalogFacade;
import unnamed.ResultCallback;
import unnamed.ServiceTask;

/**
 * 版本检测: execute(设备号, 当前版本) 向服务器查询新版本及服务器时间
 */
public class ServerCheckTask extends ServiceTask<String, SoftInfo> {

    public ServerCheckTask(Context context, Activity activity, ResultCallback<SoftInfo> callback,
            Map<String, Object> props) {
        super(context, activity, callback, props);
    }

    @Override
    protected SoftInfo runInBackground(String... params) {
        return AppCatalogFacade.getInstance().getSoftInfo(context, params[0], params[1]);
    }
}
