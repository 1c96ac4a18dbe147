/*
 * Shows a live camera preview on a SurfaceView and captures a JPEG on touch, handing the image to
 * the PictureCallback given at construction. The surface callbacks drive the camera lifecycle:
 * surfaceCreated opens the camera chosen by cameraCurrentId, surfaceChanged sets picture size and
 * orientation and starts the preview, and surfaceDestroyed stops and releases it. The camera field
 * is shared by these steps and by touch handling, and each method that uses it returns early or
 * skips its work while it is null.
 */
package com.talsaria.xgx.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talsaria.xgx.helper.EnvConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Full view camera surface that focuses and takes a picture when touched.
 * 
 */

public class CameraView extends SurfaceView implements SurfaceHolder.Callback  {

	private SurfaceHolder holder;
	private Camera camera;
	private Camera.PictureCallback callback;
	/**
	 * Index passed to the camera open call; index 1 also selects the fixed 640x480 picture size in
	 * surfaceChanged.
	 */
	private int cameraCurrentId;
	/**
	 * Set only by getCameraId; surfaceCreated needs it on every model except the two listed ones,
	 * and if the lookup throws it stays null, so surfaceCreated's catch leaves camera null.
	 */
	private Class<?> cameraClass;
	private int cameraCount;
	private boolean focusing;
	/**
	 * One-shot latches: each is cleared on the first matching touch and never set back to true in
	 * this class, so only the first press triggers a capture for the life of the view.
	 */
	private boolean upFlag = true;
	private boolean downFlag = true;

	public CameraView(Context context, Camera.PictureCallback mCallback,
			int cameraId) {

		super(context);
		callback = mCallback;
		holder = getHolder();
		holder.addCallback(this);
		// Push buffers were required for camera preview surfaces on older Android releases; newer
		// releases ignore this call.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		cameraCurrentId = cameraId;
		// On these two models the camera is opened with the no-argument open and pictures are
		// taken without autofocus; every other model goes through reflection and needs cameraClass
		// from getCameraId.
		if ("lepad_001b".equals(Build.MODEL) || "lepad_001n".equals(Build.MODEL)) {
		} else {
			getCameraId();
		}
	}
	
	/**
	 * 获取摄像头id
	 */
	private void getCameraId() {
		// Any reflection failure lands in the empty catch, so the constructor never throws from
		// here.
		try {
			//得到Camera类
			cameraClass = Class.forName("android.hardware.Camera");
			Method getMethod = cameraClass.getDeclaredMethod("getNumberOfCameras");
			getMethod.setAccessible(true);
			//调用getNumberOfCameras方法
			cameraCount = (Integer) getMethod.invoke(cameraClass);
			getMethod.setAccessible(false);
			Class<?> cameraInfo = Class.forName("android.hardware.Camera$CameraInfo");
			Field field[] = cameraInfo.getDeclaredFields();
			for(Field f:field){
				if ("CAMERA_FACING_BACK".equals(f.getName())) {
					f.getInt(cameraInfo);
				}
			}
			
			Object obj = cameraInfo.newInstance();
			for(int i = 0;i< cameraCount;i++){
				Method getMethod1 = cameraClass.getDeclaredMethod("getCameraInfo", int.class,cameraInfo);
				getMethod1.setAccessible(true);
				getMethod1.invoke(cameraClass, i,obj);
				getMethod1.setAccessible(false);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (camera == null) {
			return true;
		}
		// The first press starts a capture: immediately on the two listed models, otherwise after
		// autofocus finishes, with takePicture running whether focus succeeded or not.
		if (event.getAction() == MotionEvent.ACTION_DOWN){// touch press
			if (downFlag) {
				downFlag = false; 
				if ("lepad_001b".equals(Build.MODEL) || "lepad_001n".equals(Build.MODEL)) {
					takePicture();
				} else {
					camera.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							takePicture();
						}
					});
				}
				focusing = true;
			}
		}

		// Clears focusing on the first release after that press; upFlag limits this to once.
		if(event.getAction() == MotionEvent.ACTION_UP){// touch up
			if (focusing && upFlag) {
				upFlag = false;
				focusing = false;
			}
		}
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		// Camera 1 gets a fixed 640x480 picture size; any other id takes width and height from
		// elements 0 and 1 of EnvConfig.getCameraSize().
		if (cameraCurrentId == 1) {
			parameters.setPictureSize(640, 480);
		}else{
			parameters.setPictureSize(EnvConfig.getCameraSize()[0], EnvConfig.getCameraSize()[1]);
		}
		parameters.setPictureFormat(ImageFormat.JPEG);
		// These keys are set by raw name; rotation 90 asks the driver to rotate the saved JPEG,
		// while setDisplayOrientation only turns the on-screen preview.
		parameters.set("jpeg-quality", 100);

		// Any orientation other than landscape, including undefined, is handled as portrait.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			parameters.set("orientation", "portrait");
			parameters.set("rotation", 90);
			camera.setDisplayOrientation(90);
		} else {
			parameters.set("orientation", "landscape");
			camera.setDisplayOrientation(0);
		}

		// Parameters are applied before startPreview, so the preview starts with this size and
		// orientation.
		camera.setParameters(parameters);
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		try {
			if ("lepad_001b".equals(Build.MODEL) || "lepad_001n".equals(Build.MODEL)) {
				camera = Camera.open();
			} else {
				//调用open方法
				Method openMethod = cameraClass.getDeclaredMethod("open", int.class);
				openMethod.setAccessible(true);
				camera = (Camera) openMethod.invoke(cameraClass, cameraCurrentId);
				openMethod.setAccessible(false);
			}
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (final Exception e) {
			if (camera != null) {
				camera.release();
			}
			camera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		if (camera != null) {
			// Clearing the preview callback and stopping the preview before release lets the next
			// surfaceCreated open the camera again.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void takePicture() {

		if (camera == null) {
			return;
		}
		// Only the JPEG callback is passed; the shutter and raw callbacks are null.
		camera.takePicture(null, null, callback);
	}
}
