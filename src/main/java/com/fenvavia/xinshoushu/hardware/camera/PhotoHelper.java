/*
 * Entry point that launches capture or album selection and turns the resulting temporary JPEG into
 * a bitmap. A single instance owns the temp file path. Per-request CameraConfig objects sit in a
 * static SparseArray keyed by request code or Cid. startCamera finds or creates the config for a
 * request code and starts CameraActivity with the temp path, the config key and an operation type
 * of 1 for camera or 2 for album. loadBitmap later decodes that file under the same config,
 * subsamples, scales and optionally grays it, and deletes the file.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@SuppressWarnings("all")
@NBSInstrumented
public final class PhotoHelper
{
    @SuppressWarnings("all")
    private PhotoHelper(Context cxt)
    {
        // The field initializer runs first, so this cache path replaces its value; the temp file
        // lives in the cache directory of the first context passed in.
        tempPath = cxt.getCacheDir() + "/bjca_camera_tmp.jpg";
    }

    private static PhotoHelper instance = null;
    private String tempPath = Environment.getDownloadCacheDirectory() + "/bjca_camera_tmp.jpg";

    private static String PREF_KEY = "PREFERENCE_KEY_USE_FOUNT";

    /**
     * Shared by all callers; the same key space holds request codes from startCamera and Cid
     * values from putPhotoObjByCid.
     */
    private static final SparseArray<CameraConfig> photoConfigs = new SparseArray<CameraConfig>();

    /**
     * 获取PhotoHelper类实例
     * 这个类是单例模式的，直接调用这个方法返回当前类对象
     */
    public static PhotoHelper getInstance(Context cxt)
    {
        // The first call's context fixes tempPath; later calls return the same instance whatever
        // context they pass.
        if (instance == null)
        {
            instance = new PhotoHelper(cxt);
        }
        return instance;
    }

    /**
     * @param configKey 代表了相应的拍照配置规则的key值，相当于Cid
     * @param config 拍照配置
     */
    private static void putConfig(int configKey, CameraConfig config)
    {
        photoConfigs.put(configKey, config);
    }

    private static void putPhotoObj(int requestCode, PhotoObj photoObj)
    {
        if (photoObj == null)
        {
            return;
        }
        // Replaces any config already stored for requestCode; a null photoObj leaves the map
        // unchanged.
        CameraConfig cameraConfig = new CameraConfig(photoObj);
        photoConfigs.put(requestCode, cameraConfig);

    }

    private void showChooseDialog(Activity andActivity, int requestCode, Intent intent)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(andActivity);
        String[] items = dialogItems;
        // The listener adds the chosen operation type to intent and starts it for requestCode; the
        // cancel item starts nothing.
        DialogInterface.OnClickListener listener = new ChooseDialogListener(this, intent, andActivity, requestCode);
        AlertDialog dialog = builder.setItems(items, listener).show();
        // Back dismisses the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

    }

    private static final String[] dialogItems = new String[]{"拍照", "从相册选择", "取消"};

    private void putPhotoObjByCid(PhotoObj photoObj)
    {
        if (photoObj == null)
        {
            return;
        }
        // Keyed by the object's Cid instead of a request code.
        int cid = photoObj.Cid;
        if (photoObj == null)
        {
            return;
        }
        CameraConfig cameraConfig = new CameraConfig(photoObj);
        photoConfigs.put(cid, cameraConfig);
    }

    /**
     * Returns true at the first camera that faces front, and false when there are no cameras or
     * none faces front.
     */
    public static boolean hasFrontCamera()
    {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++)
        {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    private Bitmap loadAndDeleteTemp()
    {
        Bitmap retVal = null;
        // The decoded bitmap is returned only when the temp file was deleted; a missing file gives
        // null from both the decode and the delete.
        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeFile(tempPath);
        if (this.deleteTempFile())
        {
            retVal = bmp;
        }
        return retVal;
    }

    /**
     * @return 以参数 configKey的值为键，从存储区里面将值返回
     */
    public static CameraConfig getConfig(int configKey)
    {
        return photoConfigs.get(configKey);
    }

    /**
     * 启动系统相机拍照，照片写入临时文件
     *
     * @param andActivity 宿主应用界面响应回调的activity对象
     * @param requestCode 拍照结束后的返回码
     */
    private void startSystemCamera(Activity andActivity, int requestCode)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The system camera writes its image to tempPath, where loadBitmap reads it.
        intent.putExtra("output", Uri.fromFile(new File(tempPath)));
        andActivity.startActivityForResult(intent, requestCode);
    }

    private static void startSelectPhoto(Activity andActivity, int requestCode, Intent intent)
    {
        // Operation type 2 means album selection, as in ChooseDialogListener.
        intent.putExtra("BUNDLE_OPER_TYPE", 2);
        andActivity.startActivityForResult(intent, requestCode);

    }

    /**
     * @param configKey 以参数 configKey的值为键，删除键值所在的存储值
     */
    private static void removeConfig(int configKey)
    {
        photoConfigs.delete(configKey);
    }

    private boolean deleteTempFile()
    {
        File t = new File(tempPath);
        // Returns false when the file is missing or cannot be deleted, and loadBitmap then returns
        // null.
        return t.delete();
    }

    private static void clearConfigs()
    {
        photoConfigs.clear();
    }

    /**
     * @param configKey 拍照配置的键值
     * @return 根据临时文件创建一个图片，并将临时文件删除
     */
    public final Bitmap loadBitmap (int configKey)
    {
        Bitmap bitmap;
        Bitmap retVal = null;
        // Without a config the file is decoded at full size. With one, only the bounds are read
        // first so the real decode can be subsampled.
        CameraConfig config = photoConfigs.get(configKey);
        if (config == null)
        {
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(tempPath);
            if (this.deleteTempFile())
            {
                retVal = bitmap;
            }
        }
        else
        {
            boolean needScale = false;
            boolean needSample = true;
            int inSampleSize = 1;

            // decode bitmap size
            BitmapFactory.Options localOptions = new BitmapFactory.Options();
            localOptions.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(tempPath, localOptions);
            int outWidth = localOptions.outWidth;
            int outHeight = localOptions.outHeight;

            // Config inSampleSize
            if (!config.isAlbumMode() || (config.isAlbumMode() && config.shouldProcessAlbumPhoto()))
            {
                // Reached in camera mode, or in album mode when shouldProcessAlbumPhoto is true;
                // only these cases are sampled, scaled and grayed.
                needScale = true;

                // Halves until another halving would drop to the target width or below. Example:
                // width 4000 and target 800 give 4000 → 2000 → 1000, then stop since 500 < 800, so
                // inSampleSize is 4.
                while (outWidth / 2 > config.getWidth())
                {
                    outWidth /= 2;
                    inSampleSize <<= 1;
                }
            }
            else
            {
                needSample = false;
            }

            // decode bitmap
            localOptions.inJustDecodeBounds = false;
            localOptions.inDither = false;
            localOptions.inSampleSize = inSampleSize;
            // inScaled false turns off density scaling, so the decoded size depends only on
            // inSampleSize.
            localOptions.inScaled = false;
            localOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(tempPath, localOptions);

            // scale bitmap
            if (needSample && needScale
                    && (config.getWidth() != bitmap.getWidth()
                            && config.getHeight() != bitmap.getHeight()))
            {
                // Runs only when both width and height differ from the config; if either already
                // matches, the sampled bitmap is kept. The stretch to the exact config size can
                // change the aspect ratio, and the original is recycled once the copy exists.
                Bitmap localBitmap3 = Bitmap.createScaledBitmap(bitmap,
                        config.getWidth(),
                        config.getHeight(), true);
                bitmap.recycle();
                bitmap = localBitmap3;
            }

            // Format to gray
            if (!config.isAlbumMode()
                    || (config.isAlbumMode() && config.shouldProcessAlbumPhoto()))
            {
                // ImageProcessor wraps the bitmap; here only the grayscale option changes it.
                ImageProcessor imageProcessor = new ImageProcessor(bitmap);

                if (config.isGrayscale())
                {
                    Bitmap localBitmap4 = imageProcessor.toGrayscale();
                    bitmap = localBitmap4;
                }

            }

            // Delete temp file
            if (this.deleteTempFile()) { retVal = bitmap; }
        }

        // retVal stays null when the temp file could not be deleted, even if decoding worked.
        return retVal;
    }

    /**
     * 启动内部自定义拍照流程
     * @param andActivity   宿主应用界面响应回调的activity对象
     * @param requestCode   拍照结束后的返回码
     */
    public final void startCamera(Activity andActivity, int requestCode)
    {
        String inExtraKey = "BUNDLE_OPER_TYPE";
        String cfgKey = "BUNDLE_PHOTO_CONFIG_KEY";

        // The same tempPath that loadBitmap reads is passed as the output extra.
        Intent intent = new Intent();
        intent.setClass(andActivity, CameraActivity.class);
        intent.putExtra("output", tempPath);

        CameraConfig cameraConfig = photoConfigs.get(requestCode);
        if (cameraConfig != null)
        {
            // The config key equals requestCode, so getConfig(requestCode) returns this config.
            intent.putExtra(cfgKey, requestCode);

            // select a photo from the album
            if (cameraConfig.isAlbumMode())
            {
                intent.putExtra(inExtraKey, 2);
                andActivity.startActivityForResult(intent, requestCode);
            }
            // take a photo
            else
            {
                intent.putExtra(inExtraKey, 1);
                andActivity.startActivityForResult(intent, requestCode);
            }

        }

        // No config yet: register a default one and take a photo
        else
        {
            // A config built from a null PhotoObj is stored, so later lookups for this request
            // code, including loadBitmap, find it.
            CameraConfig defaultConfig = new CameraConfig((PhotoObj) null);
            photoConfigs.put(requestCode, defaultConfig);

            intent.putExtra(cfgKey, requestCode);
            intent.putExtra(inExtraKey, 1);
            andActivity.startActivityForResult(intent, requestCode);
        }
    }
}
