/*
 * Holds a result set through setResult and hands it to onResultBack when run.
 */
package com.talsaria.xgx.mpos;

public abstract class ResultCallback implements Runnable {

	private String result;

	@Override
	public void run() {
		onResultBack(result);
	}

	protected abstract void onResultBack(String result);

	protected final void setResult(String result) {
		this.result = result;
	}
}
