/*
 * File helpers for the camera code. They write bytes to the app cache or external storage, copy a
 * raw resource or a file, read and then delete a cache file, and make sure a directory exists.
 * Most helpers catch their own exceptions, print the stack trace and return null or false instead
 * of throwing. Built with a CameraActivity, the class also serves as that activity's orientation
 * listener and forwards changes to it while the preview is active.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil implements OrientationListener {
    /**
     * 10485760 bytes is 10 MiB; writeBytesToExternal deletes a file larger than this before
     * writing to it.
     */
    private static final long maxFileSize = 10485760;
    /**
     * Set only by the CameraActivity constructor; after the no-argument constructor it stays null,
     * so onOrientationChanged needs an instance built with an activity.
     */
    private CameraActivity activity;

    public FileUtil() {
    }

    FileUtil(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    /**
     * Writes data to fileName in the app cache directory, replacing any existing file, and returns
     * a file Uri to it. Returns null if any step throws.
     */
    private static Uri writeBytesToCache(Context context, String fileName, byte[] data) {
        Uri uri = null;
        try {
            String cacheFilePath = context.getCacheDir() + "/" + fileName;
            File file = new File(cacheFilePath);
            if (file.exists()) {
                file.delete();
            }
            File parentFile = file.getParentFile();
            parentFile.mkdirs();
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            fileOutputStream.close();
            uri = Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir() + "/";
    }

    /**
     * Copies a raw resource to path through a 32 KB buffer, replacing any existing file. Returns
     * createNewFile's result, which is true once the old file is gone and a new one exists, and
     * false on any exception.
     */
    private static boolean copyRawResource(Context context, int resId, String path) {
        boolean createNewFile;
        try {
            File file = new File(path);
            if (file.exists())
                file.delete();
            File parentFile = file.getParentFile();
            parentFile.mkdirs();
            createNewFile = file.createNewFile();
            InputStream openRawResource = context.getResources().openRawResource(resId);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[32768];
            while (true) {
                int read = openRawResource.read(buffer);
                if (read == -1)
                    break;
                fileOutputStream.write(buffer, 0, read);
            }
            openRawResource.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            createNewFile = false;
        }
        return createNewFile;
    }

    /**
     * Compresses bitmap as a JPEG at quality 100 into fileName under the external storage root.
     * Returns compress()'s result, or false if anything throws first.
     */
    private static boolean saveBitmapToExternal(Bitmap bitmap, String fileName) {
        boolean compressed = false;
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return compressed;
    }

    /**
     * Returns true when path already exists, even as a plain file, or when mkdirs creates it;
     * returns false otherwise or on an exception.
     */
    private static boolean ensureDir(String path) {
        boolean mkdirs = false;
        try {
            File file = new File(path);
            mkdirs = file.exists() ? true : file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mkdirs;
    }

    /**
     * Copies sourcePath to targetPath in 2 KB chunks and creates the target if it is missing;
     * FileOutputStream truncates an existing target. Returns true only when the source is an
     * existing regular file, the target is writable and the whole loop completes.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        boolean copied = false;
        try {
            File file = new File(sourcePath);
            if (file.exists() && file.isFile()) {
                File file2 = new File(targetPath);
                file2.createNewFile();
                if (file2.canWrite()) {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    byte[] buffer = new byte[2048];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1)
                            break;
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    fileInputStream.close();
                    copied = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copied;
    }

    /**
     * Encodes text with the platform default charset, then writes or appends it through
     * writeBytesToExternal.
     */
    private static boolean writeStringToExternal(String text, String fileName, boolean append) {
        return writeBytesToExternal(text.getBytes(), fileName, append);
    }

    /**
     * Overwrites fileName under the external storage root with data. The result is
     * createNewFile's, so it is true only when the file did not exist before.
     */
    private static boolean saveBytesToExternal(byte[] data, String fileName) {
        boolean created = false;
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            created = file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return created;
    }

    /**
     * Writes or appends data to fileName under the external storage root and returns true only
     * when the file was newly created here, so appending to an existing file returns false.
     * Example: with a 12 MB file and append true, the file is deleted and recreated and then holds
     * only data.
     */
    private static boolean writeBytesToExternal(byte[] data, String fileName, boolean append) {
        boolean created = false;
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            // Start over once the file has grown past the size limit
            if (file.length() > maxFileSize) {
                file.delete();
            }
            created = file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file, append);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return created;
    }

    /**
     * Reads the whole cache file fileName into a byte array and then deletes the file, so a second
     * call returns null. available() only sizes the first buffer; the loop reads to the end of the
     * stream. Returns null when the file is missing or reading fails.
     */
    public static byte[] readCacheFile(Context context, String fileName, boolean flag) {
        byte[] bytes = null;
        try {
            String cacheFilePath = context.getCacheDir() + "/" + fileName;
            File file = new File(cacheFilePath);
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(fileInputStream.available());
                byte[] buffer = new byte[2048];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1)
                        break;
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                fileInputStream.close();
                file.delete();
                bytes = byteArrayOutputStream.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    private static boolean saveStringToExternal(String text, String fileName) {
        return saveBytesToExternal(text.getBytes(), fileName);
    }

    /**
     * Writes data to path, replacing any file there and creating parent directories. The returned
     * value is createNewFile's result, which overwrites the mkdirs result.
     */
    private static boolean writeBytesToFile(byte[] data, String path) {
        boolean created = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            File parentFile = file.getParentFile();
            created = parentFile.mkdirs();
            created = file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return created;
    }

    /**
     * Writes the default-charset bytes of text through writeBytesToFile.
     */
    private static boolean writeStringToFile(String text, String path) {
        return writeBytesToFile(text.getBytes(), path);
    }

    /**
     * Ignored while the activity's preview is not active. rotateViews runs before the new value is
     * stored, so deviceOrientation still holds the previous orientation during that call.
     */
    @Override
    public final void onOrientationChanged(int orientation) {
        if (!this.activity.previewActive) {
            return;
        }
        this.activity.rotateViews(orientation);
        this.activity.deviceOrientation = orientation;
    }
}
