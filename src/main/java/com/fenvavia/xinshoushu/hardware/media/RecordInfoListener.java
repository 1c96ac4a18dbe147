package com.fenvavia.xinshoushu.hardware.media;

import android.media.MediaRecorder;

/**
 * Hook callbacks from the MediaRecorder.  If we reach the time limit or the file size limit
 * we stop the recording.
 */
final class RecordInfoListener implements MediaRecorder.OnInfoListener {
	/**
	 * Used only for its Cid.
	 */
	private final MediaObj media;

	private RecordingManager owner;

	/**
	 * Perform the setup of the listener, assigning the appropriate parents and targets.
	 *
	 * @param parent
	 * @param media
	 */
	RecordInfoListener(RecordingManager parent,MediaObj media) {
		this.owner = parent;
		this.media = media;
	}

	/**
	 * When a limit is reached, stop the recorder, notify the listener, dismiss the dialog
	 * and clear the recording flag.
	 */
	@Override
	public final void onInfo(final MediaRecorder rec, final int what, final int extra) {
		try {
			// Other info codes are ignored, and the recorder keeps running.
			switch (what) {
			case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:					
			case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
				// Stopping first lets the output file be finalized before the listener is told.
				rec.stop();
				if (owner.listener != null) {
					owner.listener.onStopRecording(media.Cid);
				}
				if(owner.dialog != null){
					owner.dialog.dismiss();
					owner.dialog = null;
				}
				// Clearing the flag lets startRecording accept a new request.
				owner.recording = false;
				break;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// The flag is cleared even when stop fails, so recording is not blocked.
			owner.recording = false;
		}
	}

}
