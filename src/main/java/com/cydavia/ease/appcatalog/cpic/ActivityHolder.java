/*
 * Keeps one static holder tied to the activity last passed to obtain. A different activity builds
 * a fresh holder rather than updating the old one, so initialActivity and currentActivity hold the
 * same object afterwards. getInstance returns null until obtain has run once.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.app.Activity;

public class ActivityHolder {

	public static ActivityHolder instance;
	private Activity initialActivity;
	private Activity currentActivity;
	static public Boolean flag = false;

	public static ActivityHolder obtain(Activity activity) {
		if (instance == null) {
			instance = new ActivityHolder(activity);
			instance.currentActivity = activity;
		} else if(instance.currentActivity!=activity){
			instance =  new ActivityHolder(activity);
			instance.currentActivity = activity;
		}
		return instance;
	}

	public static ActivityHolder getInstance() {
		return instance;
	}

	private ActivityHolder() {

	}

	private ActivityHolder(Activity activity) {
		initialActivity = activity;
	}
}
