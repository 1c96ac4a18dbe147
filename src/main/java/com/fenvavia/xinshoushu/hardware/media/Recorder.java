package com.fenvavia.xinshoushu.hardware.media;

/**
 * What the recording screen needs of a recorder (MediaRecorder or the WAV recorder).
 */
public interface Recorder {
	int getMaxAmplitude();

	void stop();

	void reset();

	void release();
}
