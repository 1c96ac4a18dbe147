/*
 * Full-screen activity that shows a camera preview on a SurfaceView and records one video clip
 * with MediaRecorder. It then moves the clip into a per-caller folder under the plugin video path
 * and returns the clip's size and path as the activity result. The surface callback opens the
 * camera once the surface exists and releases it when the surface goes away. The start button is a
 * toggle driven by readyToStart: the first click hands the camera to the recorder and posts
 * recordTask to the handler. The second click runs stopRecording, which stops both devices, moves
 * the temp file, sets the result and finishes.
 */
package com.cydavia.ease.appcatalog.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import belletec.plugins.Plugins;

import com.cydavia.ease.appcatalog.utils.Logger;
import com.talsaria.xgx.browser.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class MCameraActivity extends Activity {

	private final String logTag = MCameraActivity.class.getSimpleName();

	/**
	 * Subfolder name under the plugin video path, read from the intent; flName is the base name of
	 * the final .mp4 inside that subfolder.
	 */
	private String fileName;
	private String flName;
	private File videoDir;

	private boolean recording;
	private MediaRecorder recorder;

	private Class<?> cameraClass;

	/**
	 * Created fresh by each recordTask run inside videoDir, then renamed into place by
	 * moveVideoFile.
	 */
	private File tempVideoFile;

	private Drawable startDrawable;
	private Drawable stopDrawable;

	private Handler handler = new Handler();
	private Toast toast;
	private ImageView startButton;
	private TextView contentView;

	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;

	private int parentId;

	private String noteText;

	private int unusedCounter = 0;

	/**
	 * True means the next click starts a recording; the start branch clears it and stopRecording
	 * sets it back.
	 */
	private boolean readyToStart = true;
	private int state = 0;

	private String videoDirPath;

	protected Camera camera;

	private SurfaceHolder previewHolder;

	protected boolean previewing;

	protected boolean useFrontCamera = false;

	protected int cameraCount = 0;

	private long maxDuration = 600000;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(-3);
		setContentView(R.layout.map_video);

		// 获取屏幕信息
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// Any extra absent from the intent comes back null here.
		noteText = (String) getIntent().getStringExtra("noteText");
		fileName = (String) getIntent().getStringExtra("fileName");
		flName = (String) getIntent().getStringExtra("flName");
		startDrawable = getResources().getDrawable(R.drawable.arc_hf_btn_video_start);
		stopDrawable = getResources().getDrawable(R.drawable.arc_hf_btn_video_stop);
		parentId = getIntent().getIntExtra("parentId", 0);

		startButton = (ImageView) findViewById(R.id.arc_hf_video_start);
		surfaceView = (SurfaceView) findViewById(R.id.arc_hf_video_view);// 预览画面
		contentView = (TextView) findViewById(R.id.tv_scroll_content);
		contentView.setText(noteText);

		// The paths built later append fileName straight onto this string, with no separator added
		// between them.
		videoDir = new File(Plugins.getVideoPath());

		if (!videoDir.exists()) {
			videoDir.mkdirs();
		}

		previewHolder = surfaceView.getHolder();

		// 为previewHolder添加回调事件
		previewHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (null != camera) {
					if (previewing) {
						camera.stopPreview();
						previewing = false;
					}
					camera.release();
					camera = null;
				}
				surfaceView = null;
				surfaceHolder = null;
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The camera is opened only here, because setPreviewDisplay in openCamera needs a
				// live surface; the holder is kept for the recorder's preview.
				openCamera();
				surfaceHolder = holder;

			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				surfaceHolder = holder;

			}
		});
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		startButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (readyToStart) {
					readyToStart = false;

					startButton.setClickable(true);
					if (previewing) {
						camera.stopPreview();
						camera.release();
						camera = null;
					}
					// The camera must be unlocked before MediaRecorder.setCamera can take it over;
					// stopRecording relocks it.
					if (null != camera) {

						camera.unlock();
					}
					recording = true;

					startRecording();
					showToast("开始录制");
					startButton.setBackgroundDrawable(stopDrawable);
				} else {
					stopRecording();
				}
			}
		});
	}

	public void startRecording() {
		// Posted to the handler created on the UI thread, so recorder setup runs on the main
		// looper after the click handler returns.
		handler.post(recordTask);
	}

	private Runnable recordTask = new Runnable() {

		@SuppressLint("NewApi")
		@Override
		public void run() {
			// A recorder left from an earlier run is reset to the idle state rather than
			// re-created.
			if (recorder == null) {
				recorder = new MediaRecorder();
			} else {
				recorder.reset();
			}

			recorder.setOrientationHint(270);
			recorder.setPreviewDisplay(surfaceHolder.getSurface());
			recorder.setCamera(camera);
			// MediaRecorder needs the sources set before the output format and the encoders set
			// after it, so this order must be kept.
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 设置视频的采集源
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置音频的采集源
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);// 设置视频输出格式
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);// 设置视频编码
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置音频编码

			recorder.setVideoSize(640, 480);

			try {
				// If the temp file cannot be created, the method returns with the recorder
				// configured but never started.
				tempVideoFile = File.createTempFile("Vedio", ".mp4", videoDir);
			} catch (IOException e) {
				Logger.d(logTag, Log.getStackTraceString(e));
				return;
			}

			recorder.setOutputFile(tempVideoFile.getAbsolutePath());

			try {
				recorder.prepare();// 准备录制
				recorder.setOnErrorListener(null);
				recorder.setOnInfoListener(null);
				recorder.start();// 开始录制

			} catch (Exception e) {
				Logger.d(logTag, Log.getStackTraceString(e));
			}
		}
	};

	public void stopRecording() {
		// Reset first so the button can start again even if the stop below throws.
		readyToStart = true;
		try {
			recording = false;

			if (recorder != null) {
				// MediaRecorder.stop throws if nothing valid was recorded, which sends control to
				// the catch branch and returns RESULT_CANCELED.
				recorder.stop();
				recorder.release();
				recorder = null;
			}
			if (camera != null) {
				// Relocks the camera taken over by the recorder before releasing it.
				camera.lock();
				camera.release();// 释放资源
			}

			// 录制完成,将临时文件移动到目标文件夹
			moveVideoFile(fileName, flName);

			// Measured after the move, so the size is read from the final location.
			String fileSize = getFileSize(fileName, flName);
			Intent intent = new Intent();
			intent.putExtra("fileSize", fileSize);
			// Same path that moveVideoFile and getFileSize build: video path + fileName +
			// separator + flName + ".mp4".
			intent.putExtra("path", Plugins.getVideoPath() + fileName + File.separator + flName + ".mp4");
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		catch (Exception e) {
			Logger.d(logTag, Log.getStackTraceString(e));
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			if (camera != null) {
				camera.release();
				camera = null;
			}
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		// Runs on both the success and the failure path, after finish has already been requested.
		startButton.setBackgroundDrawable(startDrawable);
		startButton.setClickable(false);
		showToast("停止录制");
	}

	/**
	 * Uses available() as the byte count and divides it by 1024*1024 with two decimals; for
	 * example, 3,670,016 bytes gives "3.50M". A missing file gives "0M" and an IOException gives
	 * an empty string.
	 */
	public String getFileSize(String fileName, String flName) {
		File file = new File(Plugins.getVideoPath() + fileName + File.separator + flName + ".mp4");
		String size = "";
		DecimalFormat df = new DecimalFormat("######0.00");
		try {
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				size = df.format((double) fis.available() / (1024 * 1024)) + "M";
			} else {
				size = "0M";
			}

		} catch (IOException e) {
			Logger.d(logTag, Log.getStackTraceString(e));
		}
		return size;
	}

	// 打开摄像头
	@SuppressWarnings("deprecation")
	public void openCamera() {
		try {
			// For these two device models, the camera count and per-camera info are read through
			// reflection, and the camera opened is always the default one.
			if ("lepad_001b".equals(Build.MODEL) || "lepad_001n".equals(Build.MODEL)) {
				try {
					cameraClass = Class
							.forName("android.hardware.Camera");
					Method numberOfCamerasMethod = cameraClass
							.getDeclaredMethod("getNumberOfCameras");
					numberOfCamerasMethod.setAccessible(true);
					cameraCount = (Integer) numberOfCamerasMethod.invoke(
							cameraClass, (Object[]) null);
					numberOfCamerasMethod.setAccessible(false);

					Class<?> cameraInfoClass = Class
							.forName("android.hardware.Camera$CameraInfo");
					// Stays 1 if no field named CAMERA_FACING_FRONT is found.
					int camFaceFront = 1;
					for (Field field : cameraInfoClass.getDeclaredFields()) {
						if ("CAMERA_FACING_FRONT"
								.equals(field.getName())) {
							camFaceFront = field
									.getInt(cameraInfoClass);
						}
					}

					Object cameraInfo = cameraInfoClass.newInstance();
					// Queries info for each camera index in turn into the same cameraInfo object.
					for (int i = 0; i < cameraCount; i++) {
						Method getCameraInfoMethod = cameraClass
								.getDeclaredMethod("getCameraInfo",
										new Class<?>[] { int.class,
												cameraInfoClass });
						getCameraInfoMethod.setAccessible(true);
						getCameraInfoMethod.invoke(cameraClass, i,
								cameraInfo);
						getCameraInfoMethod.setAccessible(false);

					}

					camera = Camera.open();
				} catch (Exception e) {
					Logger.d(logTag, Log.getStackTraceString(e));
				}
			} else {
				try {
					if (Build.VERSION.SDK_INT >= 9) {
						for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
							Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
							Camera.getCameraInfo(i, cameraInfo);
							// Each front-facing camera found is opened, so with several front
							// cameras the field ends up holding the one with the highest index.
							if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
								camera = Camera.open(i);
							}
						}
					}
				} catch (Exception e) {
					Logger.d(logTag, Log.getStackTraceString(e));
				}
			}
			// Falls back to the default camera when no front camera was opened or an exception was
			// logged above.
			if (camera == null) {
				camera = Camera.open();
			}

			camera.setPreviewDisplay(previewHolder); // 通过surfaceview显示取景画面
			// Rotates the preview 90 degrees; any failure in these three calls is only logged.
			camera.setDisplayOrientation(90); // 旋转90度
			camera.startPreview();// 开始预览
		} catch (Exception e) {
			Logger.d(logTag, Log.getStackTraceString(e));
		}
	}

	/**
	 * Reuses a single Toast and cancels it first, so a new message replaces the one on screen
	 * instead of queueing behind it.
	 */
	public void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.cancel();
			toast.setText(text);
		}
		toast.show();
	}

	protected void moveVideoFile(String fileName, String fileNameLong) {
		videoDirPath = Plugins.getVideoPath() + fileName;
		File videoRealDir = new File(videoDirPath);
		if (!videoRealDir.exists())
			videoRealDir.mkdirs();

		File videoRealFile = new File(videoDirPath, fileNameLong + ".mp4");
		// The result of renameTo is not checked; if the rename fails, getFileSize later finds no
		// final file and reports "0M".
		if (tempVideoFile.exists()) {
			tempVideoFile.renameTo(videoRealFile);

		}
	}

	@Override
	public void onBackPressed() {
		// Stops and releases an active recorder before finishing. No result is set, so the caller
		// receives RESULT_CANCELED.
		try {

			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
			}
			finish();
		} catch (Exception e) {
			Logger.d(logTag, Log.getStackTraceString(e));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases a recorder still held when the activity is destroyed, for example after a
		// failed start.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		super.onDestroy();
	}

}
