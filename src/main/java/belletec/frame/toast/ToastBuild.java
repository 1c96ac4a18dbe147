/*
 * Builds a Toast through chained setters on one instance: with or the constructor takes the
 * context, text and duration are set, and build or show ends the chain. The duration starts as
 * short.
 */
package belletec.frame.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast的构造器
 */
public class ToastBuild {

	private CharSequence text;
	private int duration = Toast.LENGTH_SHORT;
	private Context context;

	public ToastBuild(Context context) {
		this.context = context;
	}

	public static ToastBuild with(Context context) {
		return new ToastBuild(context);
	}

	public ToastBuild text(CharSequence text) {
		this.text = text;
		return this;
	}

	public ToastBuild text(int resId) {
		// Resolves the string resource right away, so the context must not be null.
		return text(context.getString(resId));
	}

	public ToastBuild duration(int duration) {
		this.duration = duration;
		return this;
	}

	public ToastBuild SHORT() {
		this.duration = Toast.LENGTH_SHORT;
		return this;
	}

	public ToastBuild LONG() {
		this.duration = Toast.LENGTH_LONG;
		return this;
	}

	public Toast build() {
		return Toast.makeText(context, text, duration);
	}

	public void show() {
		build().show();
	}
}
