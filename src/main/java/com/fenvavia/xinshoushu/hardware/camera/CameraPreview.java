/*
 * Shows a camera preview on its own surface. When the surface is created, it opens the first
 * camera facing the configured way, starts the preview and tells the result callback whether the
 * open worked; when the surface is destroyed, it releases the camera. In between, callers can
 * switch facing, focus, take pictures and stop the preview, and each of these does nothing while
 * no camera is open. openCamera sets the shared state (camera, cameraId, supported) that the other
 * methods read.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera screen's preview on android.hardware.Camera: opens the front or back camera when the surface
 * is there, reports through the result callback whether it could, focuses and takes the picture.
 */
public class CameraPreview extends SurfaceView implements CameraController, SurfaceHolder.Callback {
    /** whether the opened camera can auto-focus */
    public boolean supported;
    /**
     * Only returned by the getters; openCamera does not apply them to the camera.
     */
    private final int previewWidth;
    private final int previewHeight;
    /**
     * Applied as the JPEG quality each time a camera is opened.
     */
    private final int jpegQuality;
    private boolean front;
    /**
     * Stays -1 until a camera opens; release keeps the last id.
     */
    private int cameraId = -1;
    private Camera camera;
    private FaceDetectionListener overlay;
    private CaptureCallback resultCallback;

    public CameraPreview(Context context, int width, int height, boolean front, int jpegQuality) {
        super(context);
        this.previewWidth = width;
        this.previewHeight = height;
        this.front = front;
        this.jpegQuality = jpegQuality;
        getHolder().addCallback(this);
    }

    public void setOverlay(FaceDetectionListener overlay) {
        this.overlay = overlay;
        // Links the overlay back to this preview; a null overlay throws here.
        overlay.setDrawCallback(this);
    }

    public void refreshOverlay() {
        if (overlay instanceof android.view.View) {
            ((android.view.View) overlay).invalidate();
        }
    }

    public void setResultCallback(CaptureCallback callback) {
        this.resultCallback = callback;
    }

    /** Switches to the front (true) or back camera; false if that camera can't be opened. */
    public boolean applyOption(boolean useFront) {
        // Releases the current camera before opening, so the same device can be opened again. On
        // failure the old facing is restored and reopened, so the preview keeps running and false
        // is returned.
        boolean old = front;
        front = useFront;
        release();
        if (openCamera()) {
            startPreview();
            return true;
        }
        front = old;
        openCamera();
        startPreview();
        return false;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private boolean openCamera() {
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Tries each camera of the wanted facing in index order and keeps the first that opens.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                try {
                    camera = Camera.open(i);
                    cameraId = i;
                    Camera.Parameters params = camera.getParameters();
                    params.setJpegQuality(jpegQuality);
                    // supported is true only when FOCUS_MODE_AUTO is listed; autoFocus checks it.
                    supported = params.getSupportedFocusModes() != null
                            && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(params);
                    return true;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (camera != null) {
                        camera.release();
                    }
                    camera = null;
                }
            }
        }
        // Also reached when the device has no camera facing the wanted way.
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        boolean opened = openCamera();
        if (opened) {
            startPreview();
        }
        // The callback hears the outcome even on failure, as false.
        if (resultCallback != null) {
            resultCallback.onCaptureResult(opened);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    @Override
    public boolean autoFocus(Rect focusRect, Camera.AutoFocusCallback callback) {
        // focusRect is not read; returns false when no camera is open or auto-focus is not
        // supported.
        if (camera == null || !supported) {
            return false;
        }
        camera.autoFocus(callback);
        return true;
    }

    @Override
    public void takePicture(Camera.ShutterCallback shutterCb, Camera.PictureCallback rawCb, Camera.PictureCallback pictureCb) {
        if (camera != null) {
            camera.takePicture(shutterCb, rawCb, pictureCb);
        }
    }

    @Override
    public void release() {
        if (camera != null) {
            // Stops the preview before releasing, then clears camera so later calls do nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void setCameraListener(CameraListener listener) {
    }

    @Override
    public void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            // The surface holder must be set before the preview starts; an IOException is printed
            // and the preview is not started.
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    @Override
    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return previewHeight;
    }
}
