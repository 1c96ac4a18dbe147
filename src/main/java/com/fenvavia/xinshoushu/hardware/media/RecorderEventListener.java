package com.fenvavia.xinshoushu.hardware.media;

/**
 * Told of WAV recorder events: 800 maximum duration reached, 801 maximum file size reached.
 */
public interface RecorderEventListener {
	void onRecorderEvent(Object recorder, int recorderEvent);
}
