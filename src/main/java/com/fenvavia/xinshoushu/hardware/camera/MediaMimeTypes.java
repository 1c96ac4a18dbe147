package com.fenvavia.xinshoushu.hardware.camera;

/**
 * The audio and video types use a "media/" prefix. MediaObj.updateFormat writes the same strings.
 */
public final class MediaMimeTypes
{

	/** A MimeType representing JPEG images. */
	private static String IMAGE_JPEG = "image/jpeg";

	/** A MimeType representing PNG images. */
	private static String IMAGE_PNG = "image/png";

	/** A MimeType representing GIF images. */
	private static String IMAGE_GIF = "image/gif";

	/** A MimeType representing AU audio. */
	private static String MEDIA_AU = "media/au";

	/** A MimeType representing AIFF audio. */
	private static String MEDIA_AIFF = "media/aiff";

	/** A MimeType representing Wave form audio. */
	private static String MEDIA_WAVE = "media/wave";

	/** A MimeType representing MIDI. */
	private static String MEDIA_MIDI = "media/midi";

	/** A MimeType representing MPEG4 video. */
	private static String MEDIA_MP4 = "media/mp4";

	/** A MimeType representing M4V. */
	private static String MEDIA_M4V = "media/m4v";

	/** A MimeType representing 3G2. */
	private static String MEDIA_3G2 = "media/3g2";

	/** A MimeType representing 3GP2. */
	private static String MEDIA_3GP2 = "media/3gp2";

	/** A MimeType representing 3GP. */
	private static String MEDIA_3GP = "media/3gp";

	/** A MimeType representing 3GPP. */
	private static String MEDIA_3GPP = "media/3gpp";

	
}
