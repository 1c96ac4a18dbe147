package com.fenvavia.xinshoushu.hardware.camera;

import android.hardware.Camera;

/**
 * A callback interface called when a face is detected.
 */
public interface FaceDetectionListener {
	/**
	 * Receives the faces reported by the camera.
	 */
	void onFaceDetected(Camera.Face[] faces);

	/**
	 * Gives the listener the controller to draw through.
	 */
	void setDrawCallback(CameraController cc);
}
