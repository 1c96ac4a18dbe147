package com.fenvavia.xinshoushu.hardware.media;

/**
 * Hook callbacks from the WAV recorder.  If we reach the time limit or the file size limit
 * we stop the recording.
 */
class WavRecorderCallback implements RecorderEventListener {
	/**
	 * Same values as in RecorderTypes.
	 */
	private static int MODE_AUDIO = 1;
	private static int MODE_WAV = 2;

    private MediaObj media;
    private RecordingManager owner;

    private WavRecorderCallback() {}

       /**
        * Perform the setup of the listener, assigning the appropriate parents and targets.
        *
        * @param parent
        * @param media
        */
       WavRecorderCallback(RecordingManager parent, MediaObj media) {
           this.owner = parent;
           this.media = media;
       }

       /**
        * Same mapping as RecorderTypes.getRecorderType.
        */
       protected static int getRecorderType(MediaObj media) {
               String format = media.getMediaFormat();
               int result = 0;
               if (format.equals(MediaObj.MEDIA_FORMAT_WAV)) {
                   result = MODE_WAV;
               } else {
                   result = MODE_AUDIO;
               }
               return result;
       }

       /**
        * When a limit is reached, stop the recorder, notify the listener, dismiss the dialog
        * and clear the recording flag.
        */
       @Override
       public final void onRecorderEvent(Object recorder, int recorderEvent) {
           // Events other than the two limits are ignored.
           try {
               switch (recorderEvent) {
               // 800: max duration reached, 801: max file size reached
               case 800:
               // The event source is cast to WavRecorderWrapper; only IllegalStateException is
               // caught below.
               case 801:
                       ((WavRecorderWrapper)recorder).stop();
                       if (owner.listener != null) {
                           owner.listener.onStopRecording(media.Cid);
                       }
                       if(owner.dialog != null){
                                       owner.dialog.dismiss();
                                       owner.dialog = null;
                       }
                       // Clearing the flag lets a new recording start.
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
