/*
 * Counts down on its own thread and calls onTimeout once when the deadline passes.
 * restartCountdown pushes the deadline back by the full timeout. finish stops the thread without
 * calling onTimeout, because the interrupt ends the sleep and run returns.
 */
package com.fenvavia.xinshoushu.utils;

/**
 * A countdown thread: calls onTimeout() when the countdown runs out without being restarted.
 */
public abstract class PausableThread extends Thread {
	private final long timeoutMillis;
	private long deadline;
	private volatile boolean finished;

	protected PausableThread(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
		this.deadline = System.currentTimeMillis() + timeoutMillis;
	}

	public synchronized void restartCountdown() {
		deadline = System.currentTimeMillis() + timeoutMillis;
	}

	public void finish() {
		finished = true;
		interrupt();
	}

	protected abstract void onTimeout();

	@Override
	public void run() {
		// The deadline is read again after each sleep, so a restart during a sleep extends the
		// wait: a 5000 ms timeout restarted at 3000 ms wakes at 5000, finds 3000 ms left and
		// sleeps again.
		while (!finished) {
			long wait;
			synchronized (this) {
				wait = deadline - System.currentTimeMillis();
			}
			if (wait <= 0) {
				onTimeout();
				return;
			}
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
