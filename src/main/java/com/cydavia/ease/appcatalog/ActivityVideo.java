/*
 * Plays a video whose URL arrives in the launching intent, keeping it as a file in a shared
 * external-storage directory named after the URL's last path segment. onCreate checks the URL and
 * connectivity, then compares the local file's size with the server's reported content length on a
 * worker thread. Back on the UI thread it either plays the local file or asks whether to download,
 * passing the choice to listener objects. Dialog id 0 is a horizontal progress dialog scaled 0 to
 * 100. Once playback starts, canExit becomes 1 and a double tap within one second closes the
 * activity.
 */
package com.cydavia.ease.appcatalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.Toast;

import com.cydavia.ease.appcatalog.cpic.VideoView;
import com.cydavia.ease.appcatalog.utils.AppLog;
import com.cydavia.sdk.client.trace.TraceLog;
import com.talsaria.xgx.browser.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The file path used for both the size check and playback is videoDirectory + videoFileName, so
 * both fields must be set before either step runs.
 */
public class ActivityVideo extends ActivityBase {

	// 视频文件存放路径
	public static final String videoDirectory = Environment
			.getExternalStorageDirectory() + "/appcatalog/";
	// 视频URL
	private String videoUrl = "";
	// 视频文件名
	String videoFileName = "";
	// 等待窗口标题
	private String loadingTitle = "";
	// 进度条
	ProgressDialog progressDialog;
	// 下载异步任务
	DownloadTask downloadTask;
	// 开始播放后置为1，允许双击退出
	public int canExit = 0;
	// 由于点击事件是触屏事件和点击事件的集合体，此处初始化触屏timer，处理双击事件使用
	private long lastTouchTime = 0;
	// 视频宽度
	int videoWidth;
	// 视频高度
	int videoHeight;

	VideoView videoView = null;

	/**
	 * 判断文件是否存在
	 * @param filePath 文件路径
	 * @return 是否存在
	 */
	public static boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * 判断本地视频文件是否与服务器上的文件大小相同
	 */
	private static boolean isVideoUpToDate(String path, String serverUrl) {
		// For a missing file, length() gives 0, but the exists() check below returns false before
		// any network request is made.
		File file = new File(path);
		// 得到本地文件大小
		long length = file.length();
		// 如果文件存在，则判断远程服务器上的文件大小
		if (file.exists()) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
				conn.setRequestMethod("GET");
				conn.connect();
				// 得到服务器上的文件大小
				long serverLength = conn.getContentLength();
				conn.disconnect();				
				// 判断文件是否相同
				if (serverLength == length) {			
					AppLog.trace("ActivityVideo--new video file is exists!");
					return true;
				}
				return false;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// A malformed URL or I/O failure is treated as not up to date, which leads to the
			// download prompt.
			return false;
		}
		// 如果文件不存在
		else {
			return false;
		}
	}
	
	/**
	 * 播放视频
	 * @param videoFilePath 播放文件路径
	 */
	final void playVideo(String videoFilePath) {
		// Setting canExit first enables double-tap exit for the rest of this activity's life.
		this.canExit = 1;
		// Clears the placeholder background set in onCreate so the video surface is visible.
		videoView.setBackgroundDrawable(null);
		videoView.load(videoFilePath);
		videoView.play(videoFilePath);
		videoView.setPlayListener(new VideoPlayCallback(this));
		
	}

	/**
	 * 按保存的宽高调整播放窗口
	 */
	static void applyVideoSize(ActivityVideo video) {
		video.videoView.resize(video.videoHeight, video.videoWidth);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cpic_video_play);
		videoView = (VideoView)findViewById(R.id.videoViewId);
		videoView.setBackgroundResource(R.drawable.video_bg);
		videoUrl = this.getIntent().getStringExtra("videoUrl");
		// 判断视频URL是否有效
		if (videoUrl == null || videoUrl.trim().length() <= 0) {
			Toast toast = Toast.makeText(this,"视频文件格式错误！",Toast.LENGTH_SHORT);
			toast.show();
			// 结束此窗口（强制退出）
			this.finish();
			return;
		}		
		// Takes the text after the last slash, e.g. a path ending in /v/a.mp4 gives a.mp4; a URL
		// ending in a slash gives an empty name and is rejected below.
		String videoName= videoUrl.substring(videoUrl.lastIndexOf("/")+1);
		TraceLog.log("ActivityVideo", "video name============="+videoName);
		videoFileName = videoName;
		// 判断视频文件名是否有效
		if (videoFileName.trim().length() <= 0) {
			Toast toast = Toast.makeText(this,"视频文件格式错误！",Toast.LENGTH_SHORT);
			toast.show();
			// 结束此窗口（强制退出）
			this.finish();
			return;
		}
		// Without an active network the activity stays open with only a toast, and nothing is
		// played even if a local copy exists.
		boolean hasConnect = false;
		// 判断网络连接是否通畅
		ConnectivityManager cwjManager = (ConnectivityManager) this.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = cwjManager.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isAvailable()) {
			hasConnect = true;
		}
		if (hasConnect) {
			// 比较服务器文件大小要联网，不能在主线程
			new Thread(new Runnable() {
				public void run() {
					final boolean upToDate = isVideoUpToDate(videoDirectory+videoFileName,videoUrl);
					runOnUiThread(new Runnable() {
						public void run() {
							// 如果视频文件存在并且是最新的
							if (upToDate) {
								playVideo(videoDirectory+videoFileName);
							} else {
								// 如果视频文件不是最新的或者文件不存在
								new AlertDialog.Builder(ActivityVideo.this)
								.setTitle("您所需要播放的视频需要下载后才能播放，您确定要下载播放么?")
								.setCancelable(false)
								.setPositiveButton("确定", new DownloadConfirmListener(ActivityVideo.this,videoUrl))	
								.setNegativeButton("跳过",new SkipDownloadListener(ActivityVideo.this))				
								.show();
							}
						}
					});
				}
			}).start();
		} else {
			// 网络连接失败，提示
			Toast toast = Toast.makeText(this,"网络连接失败！",Toast.LENGTH_SHORT);
			toast.show();							
		}	
	}	
	
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 0 builds a dialog; any other id returns null.
        switch(id) {
            case 0:
            	progressDialog = new ProgressDialog(this);
            	progressDialog.setMessage(loadingTitle+getString(R.string.app_loading));
            	progressDialog.setIndeterminate(false);
            	progressDialog.setMax(100);
            	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            	// Because the user cannot cancel it, the cancel listener runs only if code calls
            	// cancel() on the dialog.
            	progressDialog.setCancelable(false);
            	progressDialog.setOnCancelListener(new VideoCancelListener(this));
            	progressDialog.show();
            	dialog = progressDialog;
                break;
            }
            return dialog;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {		
		super.onPause();		 
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	protected void onStart() {
		super.onStart();		
		// Logs the start of the activity after the superclass call.
		AppLog.debug("ActivityVideo--start onStart~~~");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		super.onTouchEvent(event);
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 如果已开始播放，并且两击操作间隔时间短于1.0s（人为双击的情况），结束视频界面（手动关闭视频播放）
				if (event.getEventTime() - lastTouchTime < 1000
						&& canExit == 1) {					
					this.finish();							
					canExit=0;
				}
				// Recorded on every down event, so each tap is measured against the one just
				// before it.
				lastTouchTime = event.getEventTime();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			handled = false;
		}
		return handled;

	}
}
