package com.fenvavia.xinshoushu.UI;

import com.fenvavia.xinshoushu.utils.PausableThread;

/**
 * After a pause in writing, tells the view's listener (on the view's thread).
 */
final class PauseTimer extends PausableThread {
	private final SignatureView view;

	PauseTimer(SignatureView view, int timeoutMillis) {
		super(timeoutMillis);
		this.view = view;
	}

	@Override
	protected void onTimeout() {
		view.post(new Runnable() {
			@Override
			public void run() {
				if (view.listener != null) {
					view.listener.onSignature();
				}
			}
		});
	}
}
