/*
 * Passes progress changes of a VerticalSeekBar to its progressCallback only while the bar's
 * dragging flag is set, so changes made by animateTo, which clears that flag, are not reported.
 */
package com.fenvavia.xinshoushu.UI;

import android.widget.SeekBar;

final class SeekListener implements SeekBar.OnSeekBarChangeListener {

	private VerticalSeekBar slider;

	SeekListener(VerticalSeekBar slider) {
		this.slider = slider;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
										boolean fromUser) {
		if (slider.dragging) {
			slider.progressCallback.onStateChanged(progress);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

}
