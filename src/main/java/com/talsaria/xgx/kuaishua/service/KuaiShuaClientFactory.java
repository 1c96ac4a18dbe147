/*
 * Keeps one process-wide KuaiShuaClient, created lazily under double-checked locking on a static
 * lock. Whichever getter runs first decides whether the client has an activity, and later
 * arguments are ignored.
 */
package com.talsaria.xgx.kuaishua.service;

import android.app.Activity;

import com.talsaria.xgx.browser.WebActivity;

public class KuaiShuaClientFactory {
	private static KuaiShuaClient ks;
	private static final String KEY = "";

	public static KuaiShuaClient getKuaiShuaClient() {
		if (ks == null) {
			synchronized (KEY) {
				if (ks == null) {
					ks = new KuaiShuaClient();
				}
			}
		}
		return ks;
	}

	public static KuaiShuaClient getKuaiShuaClient(Activity activity) {
		if (ks == null) {
			synchronized (KEY) {
				if (ks == null) {
					// The activity must be a WebActivity, or this cast throws ClassCastException.
					ks = new KuaiShuaClient((WebActivity) activity);
				}
			}
		}
		return ks;
	}

}
