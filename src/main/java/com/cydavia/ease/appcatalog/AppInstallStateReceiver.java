/*
 * Handles package-install broadcasts: logs each installed package and, when it equals the
 * configured MDM package name, sends a custom broadcast that carries the name in the "packName"
 * extra.
 */
package com.cydavia.ease.appcatalog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydavia.ease.appcatalog.cpic.MdmConfig;
import com.cydavia.ease.appcatalog.utils.AppLog;

/**
 * 接收APK的安装广播
 */
public class AppInstallStateReceiver extends BroadcastReceiver {
	private String packageName = null;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			// The data string has the form "package:<name>", so skipping the eight-character
			// prefix turns "package:com.example.app" into "com.example.app".
			packageName = intent.getDataString().substring(8);
			AppLog.log("info", "mdm-->安装了 " + packageName + "软件");
			if (MdmConfig.mdmPackageName.equals(packageName)) {
				final Intent proxyAppIntent = new Intent(
						"com.welretor.mdam.demo.installedMDM");
				proxyAppIntent.putExtra("packName", packageName);
				context.sendBroadcast(proxyAppIntent);
			}

		}
	}

}
