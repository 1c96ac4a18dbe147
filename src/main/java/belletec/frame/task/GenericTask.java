/*
 * Runs background work through Android's AsyncTask and passes each stage (start, progress, finish,
 * cancel) to an optional TaskListener. As an Observer it can also be cancelled by a broadcast
 * meant for every running task at once.
 */
package belletec.frame.task;

import android.os.AsyncTask;

import java.util.Observable;
import java.util.Observer;

public abstract class GenericTask<T> extends AsyncTask<T, TaskProgress, TaskResult> implements Observer {
	protected TaskListener mListener = null;
	/**
	 * Set once the task has been cancelled by either route, so a later cancel-all broadcast skips
	 * it.
	 */
	protected boolean isCancelable = false;

	public void setListener(TaskListener listener) {
		mListener = listener;
	}

	public TaskListener getListener() {
		return mListener;
	}

	@Override
	protected void onCancelled() {
		isCancelable = true;
		super.onCancelled();
		try {
			if (mListener != null) {
				mListener.onCancelled();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			if (mListener != null) {
				mListener.onPreExecute();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected TaskResult doInBackground(T... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onProgressUpdate(TaskProgress... values) {
		super.onProgressUpdate(values);
		try {
			// Empty or null progress batches are dropped rather than passed to the listener.
			if (mListener != null && values != null && values.length > 0) {
				mListener.onProgressUpdate(values);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		try {
			if (mListener != null) {
				mListener.onPostExecute(result);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only a CANCEL_ALL value triggers this. cancel(true) may interrupt the worker thread, and
		// a task that isn't running yet is only flagged.
		if (TaskManager.CANCEL_ALL == (Integer) data && !isCancelable) {
			isCancelable = true;
			if (getStatus() == Status.RUNNING) {
				cancel(true);
			}
		}
	}

	protected abstract TaskResult _doInBackground(T... params);

}
