/*
 * Keeps one shared recorder and starts recordings described by a MediaObj, choosing the
 * MediaRecorder path or the WAV path by the media format. A start configures the recorder, writes
 * to a file in the cache directory named by the media id, prepares the recorder, may show a
 * dialog, and notifies the status listener. The recording flag, dialog and listener are
 * package-visible because RecordInfoListener and WavRecorderCallback stop the recording when a
 * duration or size limit is reached and clear them too. While recording is true, startRecording
 * refuses new requests.
 */
package com.fenvavia.xinshoushu.hardware.media;

import android.content.Context;
import android.media.MediaRecorder;

import com.fenvavia.xinshoushu.Interface.RecordStatusListener;
import com.fenvavia.xinshoushu.UI.RecordingDialog;
import com.fenvavia.xinshoushu.hardware.camera.FileUtil;

/**
 * Singleton that manages audio and video recording.
 */
public class RecordingManager {

	/**
	 * This value represents the largest file size we will record.
	 */
	private static final int MAX_FILE_SIZE = 1024 * 1024 * 2;
	
	/**
	 * Shared with the limit callbacks, which dismiss it and set it to null.
	 */
	RecordingDialog dialog;
	boolean recording = false;
	
	// This instance
	private static RecordingManager instance;
	private boolean showDialog = false;
	RecordStatusListener listener;
	/**
	 * Reused across recordings; it is replaced when the needed kind changes and set to null after
	 * release.
	 */
	private Recorder recorder;
	private MediaObj currentMedia;

	private RecordingManager()
	{
	}

	public static RecordingManager getInstance() {
		// Creation happens under the class lock so that concurrent first calls build only one
		// instance.
		synchronized(RecordingManager.class) {
			if(instance == null) {
				instance = new RecordingManager();
			}
		}
		return instance;
	}

	private void showRecordingDialog(Context context) {
		// Any earlier dialog is dismissed first so only one is shown at a time.
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
		dialog = new RecordingDialog(context,recorder);
		dialog.show();
	}
	/**
	 *
	 * @return boolean, true for success
	 */
	private boolean stopRecording() {
		boolean stopped = false;
		if (recorder != null) {
			// If stop throws, false is returned at once: the dialog stays, the listener is not
			// told, and recording stays true.
			try {
				recorder.stop();
				if(dialog != null){
					dialog.dismiss();
					dialog = null;
				}
			} catch (Exception e) {
				return stopped;
			}

			// Notify parent
			if (listener != null) {
				listener.onStopRecording(currentMedia.Cid);
			}

			recording = false;
			stopped = true;
		}
		return stopped;
	}

	private boolean startAudioVideoRecording(Context context, MediaObj mediaObj) {
		// If the recorder is null or a different instance, then we build a new one
		if (recorder == null) {
			recorder = new MediaRecorderWrapper();
		}
		else if (recorder instanceof MediaRecorderWrapper) {
			recorder.reset();
		}
		else
		{
			recorder.reset();
			recorder = new MediaRecorderWrapper();
		}

		MediaRecorderWrapper rec = (MediaRecorderWrapper) recorder;

		// Set Listener
		rec.setOnInfoListener(new RecordInfoListener(this,mediaObj));

		String type = mediaObj.getMediaType();
		String format = mediaObj.getMediaFormat();
		
		int video = 1;
		// Audio accepts only 3gp or mpeg4 here; startRecording routes wav media to
		// startWavRecording.
		if (type.equals(MediaObj.MEDIA_TYPE_AUDIO)) {
			rec.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			if (format.equals(MediaObj.MEDIA_FORMAT_3GP)) {
				rec.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			} else if (format.equals(MediaObj.MEDIA_FORMAT_MPEG4)) {
				rec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			} else {
				return false;
			}
			video = 0;
			rec.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		} else if (type.equals(MediaObj.MEDIA_TYPE_VIDEO)) {
		    rec.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		    rec.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		} else {
			return false;
		}
		
		String path = FileUtil.getCacheDirPath(context) + mediaObj.Cid;
		rec.setOutputFile(path);
		// Seconds are converted to milliseconds, so the default 10 gives 10000. MAX_FILE_SIZE is
		// 2097152 bytes.
		rec.setMaxDuration(mediaObj.getMaxDuration() * 1000);
		rec.setMaxFileSize(MAX_FILE_SIZE);

		try {
			rec.prepare();
		} catch (Exception e) {
			// A failed prepare releases the recorder and sets it to null, so the next start builds
			// a new one.
			releaseRecorder();
			return false;
		}

		if(video == 0){
			if(showDialog){
				showRecordingDialog(context);
			}
			rec.start();
		}

		if (listener != null) {
			listener.onStartRecording(mediaObj.Cid);
		}
		currentMedia = mediaObj;
		recording = true;
		return true;
	}

	private void resetState() {
		releaseRecorder();
		listener = null;
	}

	private boolean startWavRecording(Context context,MediaObj mediaObj) {
		// If the recorder is null or a different instance, then we build a new one
		if (recorder == null) {
			recorder = WavRecorderWrapper.create(false);
			// create can return null; in that case the start fails and recorder stays null.
			if(recorder == null){
				return false;
			}
		}
		else if (!(recorder instanceof WavRecorderWrapper)) {
			recorder.reset();
			recorder = WavRecorderWrapper.create(false);
			if(recorder == null){
				return false;
			}
		}
		else
		{
			recorder.reset();
		}

		WavRecorderWrapper rec = (WavRecorderWrapper) recorder;

		// Set Listener
		rec.setRecorderEventListener(new WavRecorderCallback(this,mediaObj));

		String type = mediaObj.getMediaType();
		// Only audio is accepted on the WAV path; video or any other type returns false.
		if (type.equals(MediaObj.MEDIA_TYPE_AUDIO)) {

		} else if (type.equals(MediaObj.MEDIA_TYPE_VIDEO)) {

			return false;
		} else {

			return false;
		}

        rec.setOutputFile(FileUtil.getCacheDirPath(context)
                + mediaObj.Cid);
		rec.setMaxDuration(mediaObj.getMaxDuration() * 1000);
		rec.setMaxFileSize(MAX_FILE_SIZE);

		try {
			rec.prepare();
		} catch (Exception e) {
			releaseRecorder();
			return false;
		}

		if(showDialog){
			showRecordingDialog(context);
		}
		rec.start();

		if (listener != null) {
			listener.onStartRecording(mediaObj.Cid);
		}
		currentMedia = mediaObj;
		recording = true;
		return true;
	}


	/**
	 * Resets and releases the recorder.
	 */
	private void releaseRecorder() {
		if (recorder != null) {
			recorder.reset();   // Clear recorder configuration
			recorder.release(); // Release the recorder resources
			recorder = null;
		}
	}
	private static void clearInstance() {
	}

	/**
	 * This is called when the recorder needs to be reset.
	 */
	private void resetRecorder() {
		if (recorder != null) {
			recorder.reset();
		}
	}

	public final void setRecordStatusListener(RecordStatusListener rsl) {
		listener = rsl;
	}

	public final void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	/**
	 *
	 * @param context Context
	 * @param media
	 */
	public final boolean startRecording(Context context, MediaObj media) {
		// A new start is rejected until the current recording ends and the flag is cleared.
		if(recording){
			return false;
		}
            boolean sign = false;
		int recorderType = RecorderTypes.getRecorderType(media);
        // Cases 1 and 2 are the values RecorderTypes returns for non-WAV and WAV media; any other
        // value leaves sign false.
        switch (recorderType) {
        case 1:
                sign = startAudioVideoRecording(context, media);
                break;
        case 2:
                sign = startWavRecording(context, media);
                break;
        }     
		return sign;
	}

}
