/*
 * Performs one animation step for VerticalSeekBar: it advances currentProgress by stepSize,
 * redraws, and reposts itself every 20 ms until remainingSteps reaches zero.
 */
package com.fenvavia.xinshoushu.UI;

final class ProgressAnimator implements Runnable {

	private VerticalSeekBar slider;

	ProgressAnimator(VerticalSeekBar slider) {
		this.slider = slider;
	}

	@Override
	public final void run() {
		slider.currentProgress += slider.stepSize;
		slider.setProgress(Math.round(slider.currentProgress));
		slider.onSizeChanged(slider.getWidth(), slider.getHeight(), 0, 0);
		slider.invalidate();
		if (--slider.remainingSteps > 0) {
			slider.postDelayed(this, 20);
		}
	}

}
