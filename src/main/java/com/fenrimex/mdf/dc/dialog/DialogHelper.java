/*
 * Tracks one shared ProgressDialog. showLoading closes any previous dialog first, and the user
 * cannot cancel it, so only dismissLoading removes it.
 */
package com.fenrimex.mdf.dc.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待框
 */
public class DialogHelper {

	private static ProgressDialog loading;

	public static void showLoading(Context context, String message) {
		dismissLoading();
		loading = ProgressDialog.show(context, "", message, true, false);
	}

	public static void dismissLoading() {
		if (loading != null) {
			if (loading.isShowing()) {
				loading.dismiss();
			}
			loading = null;
		}
	}
}
