package com.fenvavia.xinshoushu.hardware.camera;

import android.graphics.Rect;
import android.hardware.Camera;

/**
 * <pre>
 *     desc   : 相机控制接口
 * </pre>
 */
public interface CameraController {

    /**
     * 自动对焦
     * @param focusRect 对焦区域
     * @param callback  对焦回调
     * @return 是否成功
     */
    public boolean autoFocus(final Rect focusRect, final Camera.AutoFocusCallback callback);

    /**
     * 拍照
     * @param shutterCb 快门
     * @param rawCb     原生数据
     * @param pictureCb 图像数据
     */
    public void takePicture(final Camera.ShutterCallback shutterCb, final Camera.PictureCallback rawCb, final Camera.PictureCallback pictureCb);

    /**
     * 释放Camera
     */
    public void release();

    /**
     * 设置 相机事件 监听器
     * @param listener 监听器
     */
    public void setCameraListener(final CameraListener listener);

    /**
     * 启动预览
     */
    public void startPreview();

    /** 获得相机 */
    public Camera getCamera();
    
    public int getPreviewWidth();
    
    public int getPreviewHeight();

    public int getCameraId();
}
