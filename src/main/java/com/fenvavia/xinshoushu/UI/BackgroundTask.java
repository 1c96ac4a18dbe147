package com.fenvavia.xinshoushu.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * A background task that shows a progress dialog with the given message while it runs.
 */
public abstract class BackgroundTask<P, Pr, R> extends AsyncTask<P, Pr, R> {
	private final ProgressDialog progress;

	public BackgroundTask(Context context, String message) {
		progress = new ProgressDialog(context);
		progress.setMessage(message);
		progress.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		progress.show();
	}

	@Override
	protected void onPostExecute(R result) {
		if (progress.isShowing()) {
			progress.dismiss();
		}
	}
}
