/*
 * Runs the startup video screen: onCreate makes the window fullscreen and landscape, registers
 * this activity in ActivityContextHolder and stores a flow flag. It then either plays the video at
 * EnvConfig.SDCARD_START_VIDEO_PATH or offers to download it first. The download passes a
 * confirmation dialog, a check by ApkUpdate.isExistTips and a background task that ends by calling
 * videoDeplay. When playback completes or the user declines, WebActivity is started and this
 * activity finishes.
 */
package com.talsaria.xgx.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talsaria.core.exception.Logger;
import com.talsaria.xgx.helper.ActivityContextHolder;
import com.talsaria.xgx.helper.ApkUpdate;
import com.talsaria.xgx.helper.DialogHelper;
import com.talsaria.xgx.helper.DownloadProgress;
import com.talsaria.xgx.helper.EnvConfig;
import com.talsaria.xgx.service.APKDriverManager;
import com.talsaria.xgx.sxtbweb.mam.DataStorage;
import com.talsaria.xgx.util.StringUtils;

import java.io.File;

/**
 * 开机视屏总入口
 *
 */
public class StartVedioActivity extends Activity {

	private static final String TAG = "StartVedioActivity";
	/**
	 * Set only in videoDeplay, so it is null until playback starts; the completion listener relies
	 * on it being set.
	 */
	private VideoView videoView;
	
	protected MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer arg0) {
			Intent intent = new Intent(StartVedioActivity.this, WebActivity.class);
			startActivity(intent);
			videoView.setOnCompletionListener(null);
			finish();
		}
	};
	/**
	 * 下载视频
	 * @param savePath
	 * @param packageName
	 */
	private void downloadVideo(final String savePath,final String packageName){
		String title = "下载提示";
		String message = "您所需要播放的视频需要下载后才能播放，您确定要播放么?";
		// Confirming runs the download path below; the second listener, for declining, skips the
		// video and goes straight to WebActivity.
		DialogHelper.showTipsWithOnClickCallBack(this, title, message, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 去下载视频
				boolean isNetWorkConnected = ApkUpdate.isExistTips(StartVedioActivity.this, packageName,"网络异常或您要下载的视频文件不存在,请检查网络或联系相关负责人员！",new DialogInterface.OnClickListener() {
					// Passed to ApkUpdate.isExistTips together with the failure message; when
					// called it leaves for WebActivity instead of waiting on a video.
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(StartVedioActivity.this, WebActivity.class);
						startActivity(intent);
						finish();
					}
				});
				// Only a true result from isExistTips starts the download; on false nothing is
				// fetched here.
				if (isNetWorkConnected) {
					new AsyncTask<Void, Void, String>() {
						// Created in onPreExecute on the UI thread, which runs before
						// doInBackground, so the download receives the dialog that is already
						// showing.
						DownloadProgress pBar;

						@Override
						protected String doInBackground(Void... params) {
							// Stays empty if the download throws; the exception is only logged and
							// onPostExecute still runs.
							String status = "";
							try {
							   status = ApkUpdate.downloadNewVersionApk(packageName, savePath, pBar);
							} catch (Exception e) {
								Logger.printStackTrace(TAG, e);
							}
							return status;
						}
						@Override
						protected void onPostExecute(String result) {
							if (pBar != null) {
								pBar.dismiss();
							}
							// Playback is attempted whatever status the download returned, since
							// the result is never checked.
							videoDeplay();
						}
						@Override
						protected void onPreExecute() {
							pBar = new DownloadProgress(StartVedioActivity.this, "正在下载视频文件,请稍后...");
							pBar.show();
						}
					}.execute();
				}
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(StartVedioActivity.this, WebActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 
	 * 描述： 判断文件是否存在
	 * 
	 * @param savePath
	 * @return boolean
	 */
	public static boolean isSDCardExistFile(String savePath) {
		// File.exists is also true for a directory, so any existing entry at the path counts.
		File file = new File(savePath);
		return file.exists();
	}

	/**
	 * 视频播放
	 */
	private void videoDeplay(){
		// start play video
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVideoURI(Uri.parse(EnvConfig.SDCARD_START_VIDEO_PATH));
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		videoView.start();
		videoView.setOnCompletionListener(completionListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 公共组件驱动返回处理
		APKDriverManager.getInstance().onActivityResult(requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startvedio);

		// 设置无状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// 将当前activity上下文放置到activity上下文持有者中
		ActivityContextHolder.getHolder().setCtx(this);

		// 将流程标志存入本地存储中
		DataStorage dataStorage = DataStorage.create(this);
		dataStorage.saveOrUpdate("flow_flag", "sxtbwebFlowFlag");

		// 判断本地是否存在开机视屏,存在则播放,不存在则下载(启动页面视频路径)
		if (!isSDCardExistFile(EnvConfig.SDCARD_START_VIDEO_PATH)) {
			String downloadUrl = EnvConfig.DOWNLOAD_URL;
			// For this one host value, a fixed outside video address run through
			// EnvConfig.outsideUrl replaces the default download URL.
			if(EnvConfig.IP.equals("portal.example")){
				downloadUrl = EnvConfig.outsideUrl("http://update.example/sxtb/video/start1.mp4");
			}
			// With an empty URL neither download nor playback is started from here.
			if (!StringUtils.isEmpty(downloadUrl)) {
				downloadVideo(EnvConfig.SDCARD_VIDEO_PATH, downloadUrl);
			}

		} else {
			videoDeplay();
		}
	}
}
