/*
 * Plays, fullscreen and in landscape, the video whose URI string arrives in the intent's video
 * extra, with a MediaController for play, pause and seeking.
 */
package com.talsaria.xgx.browser;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 页面内视频播放
 */
public class VideoActivity extends Activity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_show);
		Bundle bundle = this.getIntent().getExtras();
		// The string is used unchanged as the playback URI.
		String filePath = bundle.getString("video");

		// 设置无状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// start play video
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVideoURI(Uri.parse(filePath));
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		// Playback starts at once in onCreate; no completion listener is set, so nothing here
		// closes the activity after the video ends.
		videoView.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.getAction();
		// Touches fall through to the default Activity handling.
		return super.onTouchEvent(event);
	}
}
