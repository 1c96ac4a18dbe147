package com.fenvavia.xinshoushu.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Samples the latest touch event at a fixed interval and hands it to onTick().
 */
public abstract class TouchSampler implements Runnable {
	private final long intervalMillis;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Object sample;

	public TouchSampler(float intervalMillis) {
		this.intervalMillis = (long) intervalMillis;
	}

	public synchronized Object getSample() {
		return sample;
	}

	public abstract void onTick();

	public void scheduleNext() {
		handler.postDelayed(this, intervalMillis);
	}

	@Override
	public void run() {
		onTick();
	}
}
