/*
 * Plays the video whose URI comes in the intent's video extra, full screen in landscape, with
 * standard media controls.
 */
package com.cydavia.ease.appcatalog.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talsaria.xgx.browser.R;

/**
 * Video activity
 */
public class VideoActivity extends Activity {
  private VideoView videoView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.video_show);
	// The caller must supply extras; getExtras returns null when the intent has none.
	String url = this.getIntent().getExtras().getString("video");

	//设置全屏
	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);

	//设置横屏
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	videoView = (VideoView) this.findViewById(R.id.videoView);
	videoView.setVideoURI(Uri.parse(url));
	// The controller attaches to the VideoView and shows play, pause and seek controls when the
	// view is touched.
	MediaController mediaController = new MediaController(this);
	videoView.setMediaController(mediaController);
	// Playback begins once the player has prepared the URI.
	videoView.start();
  }

  /**
   * Touches go straight to the default handler; the action read here is not used.
   */
  @SuppressWarnings("unused")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
	int action = event.getAction();
	return super.onTouchEvent(event);
  }

}
