package com.fenvavia.xinshoushu.hardware.media;

import android.media.MediaRecorder;

/**
 * MediaRecorder as a Recorder.
 */
public class MediaRecorderWrapper extends MediaRecorder implements Recorder {
}
