/*
 * Keeps one lazily created holder, built on the first getHolder call under a lock on a string
 * constant, that stores the current Activity for any caller to read back.
 */
package com.talsaria.xgx.helper;

import android.app.Activity;

/**
 * 保存当前Activity的单例
 */
public class ActivityContextHolder {
	private static final String KEY = "key";

	private static ActivityContextHolder holder;

	public static ActivityContextHolder getHolder() {
		if (null == holder) {
			synchronized (KEY) {
				if (null == holder) {
					holder = new ActivityContextHolder();
				}
			}
		}
		return holder;
	}

	private Activity context;

	public Activity getCtx() {
		return context;
	}

	public void setCtx(Activity context) {
		this.context = context;
	}
}
