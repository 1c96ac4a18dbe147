/*
 * Bound service that plays one audio file. The path comes from the "audioFilePath" extra of the
 * binding intent, and clients reach startAudio through AudioBinder.getService.
 */
package com.talsaria.xgx.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * 播放音频文件（extra audioFilePath）的绑定服务
 */
public class AudioService extends Service {

	private static final String TAG = "AudioService";
	private final IBinder binder = new AudioBinder();
	private String audioFilePath;
	private MediaPlayer mediaPlayer;

	public class AudioBinder extends Binder {
		public AudioService getService() {
			return AudioService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		audioFilePath = intent.getStringExtra("audioFilePath");
		return binder;
	}

	/**
	 * Needs onBind to have set the path first. Any earlier player is released, so a second call
	 * starts playback again from the beginning. prepare blocks until the file is ready, and any
	 * error is only logged.
	 */
	public void startAudio() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(audioFilePath);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}

	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
}
