/*
 * Runs on its own thread to fetch the app list from AppCatalogFacade. When the list is non-null
 * and non-empty and the activity is not finishing, it stores the list through AppCatalogCache and
 * refreshes the selection.
 */
package com.cydavia.ease.appcatalog.utils;

import android.app.Activity;
import android.util.Log;

import com.cydavia.sdk.appcatalog.model.AppDescriptor;

import java.util.List;

import unnamed.AppCatalogFacade;

/**
 * 登录后在后台同步应用目录: 取当前用户的应用列表, 存入本地缓存(AppCatalogCache)并刷新首页选中的应用
 */
public class AppSyncThread extends Thread {
	private final Activity activity;

	public AppSyncThread(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<AppDescriptor> apps = AppCatalogFacade.getInstance().getAllApps();
			if (apps != null && !apps.isEmpty() && !activity.isFinishing()) {
				AppCatalogCache.saveAppList(apps);
				AppCatalogCache.refreshSelection();
			}
		} catch (Exception e) {
			// Any failure ends the thread after its stack trace is logged; nothing is rethrown to
			// the caller.
			Logger.error("AppSyncThread", Log.getStackTraceString(e));
		}
	}
}
