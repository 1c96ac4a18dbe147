package com.fenvavia.xinshoushu.hardware.media;

/**
 * Maps a MediaObj to a recorder type: WAV media use the WAV recorder, all other formats
 * the MediaRecorder.
 */
final class RecorderTypes {

    private static int MODE_AUDIO = 1;
    private static int MODE_WAV = 2;

    private RecorderTypes() {

    }

    /**
     * Anything but "wav" maps to MODE_AUDIO, video included. The values 1 and 2 match the case
     * labels in RecordingManager.startRecording.
     */
    protected static final int getRecorderType(MediaObj media) {
        String format = media.getMediaFormat();
        return format.equals(MediaObj.MEDIA_FORMAT_WAV) ? MODE_WAV : MODE_AUDIO;
    }

}
