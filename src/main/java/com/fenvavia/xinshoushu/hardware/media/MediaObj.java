/*
 * Holds the settings for one recording: whether it is audio or video, its container format, and
 * its maximum length in seconds, defaulting to audio, mpeg4 and 10. The setters accept only the
 * listed constants and otherwise return false or ignore the value, so these fields always hold a
 * known value. Cid identifies the recording, and RecordingManager uses it to name the output file
 * and in its start and stop notifications.
 */
package com.fenvavia.xinshoushu.hardware.media;

import android.content.Context;
import android.util.Base64;

import com.fenvavia.xinshoushu.hardware.camera.FileUtil;

public class MediaObj {
	public static final String MEDIA_TYPE_AUDIO = "audio";
	public static final String MEDIA_TYPE_VIDEO = "video";

	public static final String MEDIA_FORMAT_3GP = "3gp";
	public static final String MEDIA_FORMAT_MPEG4 = "mpeg4";
	public static final String MEDIA_FORMAT_WAV = "wav";

	private String mediaType = MEDIA_TYPE_AUDIO;
	private String mediaFormat = MEDIA_FORMAT_MPEG4;
	private int maxDuration = 10;
    public int Cid;
    public String Format;
    private String filePath;
    private int retryCount;
    private static int STATE_IDLE = 1;
    private static int STATE_RECORDING = 2;
    private static int STATE_PAUSED = 3;
    /**
     * Upper bound, in seconds, enforced by setMaxDuration; RecordingManager multiplies the
     * duration by 1000 to get milliseconds.
     */
    public static final int RECORD_DURATION_LIMIT = 50;

	public int getMaxDuration() {
		return maxDuration;
	}

	public String getMediaFormat() {
		return mediaFormat;
	}

	public String getMediaType() {
		return mediaType;
	}

	public boolean isAudioObj() {
		return MEDIA_TYPE_AUDIO.equals(mediaType);
	}

	public boolean isVideoObj() {
		return MEDIA_TYPE_VIDEO.equals(mediaType);
	}

	public void setMaxDuration(int maxDuration) {
		// Out-of-range values are ignored without notice: with the default 10, setMaxDuration(0)
		// or setMaxDuration(60) leaves it at 10.
		if(maxDuration > 0 && maxDuration <= RECORD_DURATION_LIMIT){
			this.maxDuration = maxDuration;
		}
	}

	public boolean setMediaFormat(String mediaFormat) {
            boolean sign = false;
		// A null or unknown format returns false and keeps the previous format.
		if (mediaFormat != null
				&& (mediaFormat.equals(MEDIA_FORMAT_MPEG4) || mediaFormat
						.equals(MEDIA_FORMAT_3GP) || mediaFormat
						.equals(MEDIA_FORMAT_WAV))) {
			this.mediaFormat = mediaFormat;
			sign = true;
		}
            return sign;
	}

	public boolean setMediaType(String mediaType) {
            boolean sign = false;
            if (mediaType != null
                            && (mediaType.equals(MEDIA_TYPE_AUDIO) || mediaType
                                            .equals(MEDIA_TYPE_VIDEO))) {
                    this.mediaType = mediaType;
                    sign = true;
            }
            return sign;
	}

	
	protected MediaObj() {

	}

	/**
	 *
	 * @param cid
	 *            Media id.
	 * @param encode
	 *            Not used.
	 */
	public MediaObj(int cid, boolean encode) {
		this.Cid = cid;
	}

	/**
	 * If mediaFormat matches none of the three, Format keeps whatever it held.
	 */
	private void updateFormat() {
		// Map the media format to its MIME type.
		if(MEDIA_FORMAT_MPEG4.equals(this.mediaFormat)){
			this.Format = "media/mp4";
		} else if(MEDIA_FORMAT_3GP.equals(this.mediaFormat)){
			this.Format = "media/3gp";
		} else if(MEDIA_FORMAT_WAV.equals(this.mediaFormat)){
			this.Format = "media/wave";
		}
	}

	// Reads the cached file and Base64-encodes it; the encoded result is not kept.
	private void loadEncodedFile(Context context, String filename) {
		byte[] encodedRawImage = FileUtil.readCacheFile(context, filename, true);
		if (encodedRawImage != null) {
			Base64.encode(encodedRawImage, Base64.NO_WRAP);
		}
	}

	private void clearState() {
	}

}
