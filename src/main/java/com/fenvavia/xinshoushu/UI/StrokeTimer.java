package com.fenvavia.xinshoushu.UI;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the view's listener once the pen has rested for the given time (drives the per-character capture).
 */
final class StrokeTimer implements Runnable {
	boolean started;
	private final SignatureView view;
	private final long delayMillis;
	private final Handler handler = new Handler(Looper.getMainLooper());

	StrokeTimer(SignatureView view, float seconds) {
		this.view = view;
		this.delayMillis = (long) (seconds * 1000);
	}

	void begin() {
		started = true;
		handler.postDelayed(this, delayMillis);
	}

	void restart() {
		handler.removeCallbacks(this);
		begin();
	}

	void cancel() {
		handler.removeCallbacks(this);
		started = false;
	}

	@Override
	public void run() {
		started = false;
		if (view.listener != null) {
			view.listener.onSignature();
		}
	}
}
