/*
 * Builds an Intent through chained calls, then launches it as an activity or service from the
 * stored Context. getIntent creates the Intent the first time it is needed and then reuses it, so
 * every later extra, flag or data call changes that same object. Because of this, from/to, action,
 * setPackageName or intent must be set before the first extra or flag call; changes made after
 * that are ignored. start(int) and startForResult also need the Context to be an Activity.
 */
package belletec.frame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import belletec.frame.act.ActivityAnimUtil;
import belletec.frame.data.BaseObj;

import java.io.Serializable;

/**
 * 界面切换
 */
public class Screen {
	private Context from;
	private Class<?> to;
	private String action;
	/**
	 * Stays null until getIntent builds it or intent(...) supplies one; from then on getIntent
	 * returns it unchanged.
	 */
	private Intent intent = null;
	private String packageName;

	public static Screen create() {
		return new Screen();
	}

	public Screen from(Context from) {
		this.from = from;
		return this;
	}

	public Screen to(Class<?> to) {
		this.to = to;
		return this;
	}

	public Screen action(String action) {
		this.action = action;
		return this;
	}

	public Screen intent(Intent intent){
		this.intent = intent;
		return this;
	}

	public Intent getIntent(){
		if(intent == null){
			// An explicit from/to target wins over an action: with from, to and action all set,
			// the action is never applied.
			if (from != null && to != null) {
				intent = new Intent(from, to);
			}else if(action != null){
				if( intent == null){
					intent = new Intent(action);
				}else{
					intent.setAction(action);
				}
			}
			// The package is applied only while the Intent is first built. It is skipped when
			// neither a target nor an action was given, and getIntent then returns null.
			if(packageName != null && intent != null){
				intent.setPackage(packageName);
			}
		}
		return intent;
	}

	public Screen setPackageName(String packageName){
		this.packageName = packageName;
		return this;
	}

	/**
	 * Relies on getIntent returning an Intent. If no from/to, action or intent was set beforehand,
	 * this call throws NullPointerException.
	 */
	public Screen putExtra(String name, CharSequence value) {
		getIntent().putExtra(name, value);
		return this;
	}

	public Screen putExtra(String name, String value) {
		getIntent().putExtra(name, value);
		return this;
	}

	public Screen putExtra(String name, int value) {
		getIntent().putExtra(name, value);
		return this;
	}

	public Screen putExtra(String name, boolean value) {
		getIntent().putExtra(name, value);
		return this;
	}

	public Screen putExtra(String name, double value) {
		getIntent().putExtra(name, value);
		return this;
	}

	public Screen putExtra(String name, float value) {
		getIntent().putExtra(name, value);
		return this;
	}

	public Screen putExtra(String name, short value) {
		getIntent().putExtra(name, value);
		return this;

	}

	public Screen putExtra(String name, long value) {
		getIntent().putExtra(name, value);
		return this;
	}

	public Screen putExtra(String name, Parcelable value) {
		getIntent().putExtra(name, value);
		return this;
	}

	public Screen putExtra(String name, Serializable value) {
		getIntent().putExtra(name, value);
		return this;
	}

	public Screen putExtra(String name, Bundle value) {
		getIntent().putExtra(name, value);
		return this;
	}

	public Screen putBean(BaseObj bean) {
		// Uses the fixed key "bean", so the receiver must read that same key, and a second putBean
		// call replaces the first.
		return putBean("bean", bean);
	}

	public Screen putBean(String name, BaseObj bean) {
		getIntent().putExtra(name, bean);
		return this;
	}

	public Screen addFlag(int flags) {
		getIntent().addFlags(flags);
		return this;
	}

	public Screen setFlag(int flags) {
		getIntent().setFlags(flags);
		return this;

	}
	public Screen setData(Uri data) {
		getIntent().setData(data);
		return this;

	}

	public Screen setDataAndType(Uri data, String type) {
		getIntent().setDataAndType(data, type);
		return this;
	}

	public void start() {
		// Any Context can start the activity here, but the enter animation with value 0 is
		// requested only when from is an Activity.
		from.startActivity(getIntent());
		if (from instanceof Activity) {
			ActivityAnimUtil.setAnimEnter((Activity) from, 0);
		}
	}

	public void start(int anim) {
		// Unlike start(), this launches nothing at all when from is not an Activity.
		if (from instanceof Activity) {
			from.startActivity(getIntent());
			ActivityAnimUtil.setAnimEnter((Activity) from, anim);
		}
	}

	public void startService() {
		from.startService(getIntent());
	}

	public void startForResult(int requestCode) {
		// startActivityForResult needs an Activity, so for any other Context the request is
		// dropped without notice.
		if (from instanceof Activity) {
			((Activity) from).startActivityForResult(getIntent(), requestCode);
		}
	}
}
