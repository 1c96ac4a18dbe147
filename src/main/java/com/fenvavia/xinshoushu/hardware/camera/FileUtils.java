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

/**
 * Static file helpers. Errors are printed and reported through the return value, never thrown.
 */
public final class FileUtils {

    /**
     * Write bytes to file
     *
     * @param context     Context
     * @param filename    File Filename
     * @param buf         The content
     */
    private static Uri writeCacheFile(Context context, String filename, byte buf[]) {
        // Returns null on any failure. An existing file of the same name is replaced.
        Uri uri = null;
        try {
            // The filename may include subdirectories, which mkdirs creates below.
            String filePath = context.getCacheDir() + "/" + filename;
            File file = new File(filePath);
            // Delete the temp file and then recreate it
            if (file.exists()) {
                file.delete();
            }
            // Create the file and directories if needed
            file.getParentFile().mkdirs();
            file.createNewFile();
            // Do the file writing
            FileOutputStream out = new FileOutputStream(file);
            out.write(buf);
            out.flush();
            out.close();
            uri = Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * This method is used for getting the cache dir.
     *
     * @param context Context
     * @return cacheDir
     */
    public static String getCacheDirPath(Context context){
        // Ends with a slash so callers can append a bare name, as RecordingManager does with the
        // media Cid.
        String cacheDir = context.getCacheDir() + "/";
        return cacheDir;

    }

    /**
     * Copy the resource bytes of raw to a file
     *
     * @param context     Context
     * @param resid       Resource ID
     * @param pathName    File path
     * @return boolean, true for success
     */
    private static boolean copyRawResource(Context context, int resid, String pathName) {
        // True only when the file was newly created and the copy finished without an exception.
        boolean created = false;
        try {
            File file = new File(pathName);
            // Delete the temp file and then recreate it
            if (file.exists()) {
                file.delete();
            }
            // Create the file and directories if needed
            file.getParentFile().mkdirs();
            created = file.createNewFile();
            // Open raw resource
            InputStream resource_in = context.getResources().openRawResource(resid);
            FileOutputStream out = new FileOutputStream(file);
            // Do the copy
            byte[] buffer = new byte[32768];
            int size = 0;
            while ((size = resource_in.read(buffer)) != -1) {
                out.write(buffer, 0, size);
            }
            resource_in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            created = false;
        }
        return created;
    }

    /**
     * Save Bitmap
     *
     * @param bitmap        Bitmap
     * @param fileName      File path
     * @return boolean, true for success
     */
    private static boolean saveBitmapToExternal(Bitmap bitmap, String fileName) {
        // The name is relative to the external storage root. The result is compress's result at
        // JPEG quality 100, and an existing file is overwritten.
        boolean success = false;
        try {
            //Create file on external storage
            File file = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            file.createNewFile();
            //Write to file
            FileOutputStream out = new FileOutputStream(file);
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            //flush output stream
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Create the folder
     *
     * @param path      Path
     * @return boolean, true for success
     */
    private static boolean ensureDirectory(String path) {
        // Returns true when the path already exists or mkdirs created it.
        boolean created = false;
        try {
            File file = new File(path);
            if (!file.exists()) {
                created = file.mkdirs();
            } else {
                created = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return created;
    }

    /**
     * Copy files
     *
     * @param src     From(src file)
     * @param dst     To(dst file)
     * @return boolean, true for success
     */
    public static boolean copyFile(String src, String dst) {
        // Returns false when the source is missing or not a regular file, or when the destination
        // can't be written.
        boolean success = false;
        try {
            // Source path
            File source = new File(src);
            // Check the source file exists
            if(source.exists() && source.isFile()) {
                // Destination File
                File dest = new File(dst);
                // The createNewFile result is ignored; an existing destination is truncated by the
                // output stream.
                dest.createNewFile();
                // Check the destination file is writeable
                if (dest.canWrite()) {
                    // Open the streams
                    FileInputStream sIn = new FileInputStream(source);
                    FileOutputStream dOut = new FileOutputStream(dest);
                    // Do the copy
                    int size = 0;
                    byte[] buffer = new byte[2048];
                    while ((size = sIn.read(buffer)) != -1) {
                        dOut.write(buffer, 0, size);
                    }
                    // Flush and close the streams
                    dOut.flush();
                    dOut.close();
                    sIn.close();
                    // True result if operation is successful
                    success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Append a String to an external file as bytes.
     * This method is not thread safe. Concurrency management is necessary
     *
     * @param command - The String to append
     * @param name - fully specified filename
     * @param append - true to append to an existing file, false to overwrite it
     */
    private static boolean appendStringToExternal(final String command,
            final String name, final boolean append) {
        // getBytes uses the platform default charset.
        return appendBytesToExternal(command.getBytes(), name, append);
    }

    /**
     * Write bytes to an external file.
     * This method is not thread safe. Concurrency management is necessary
     *
     * @param content - The bytes to write
     * @param name - fully specified filename
     */
    private static boolean writeBytesToExternal(final byte[] content, final String name) {
        // The result says whether the file was newly created, not whether the write worked. An
        // existing file is overwritten, and the method then returns false.
        boolean created = false;
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + name);
            created = file.createNewFile();
            FileOutputStream fileWriter = new FileOutputStream(file);
            fileWriter.write(content);
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return created;
    }


    /**
     * Append bytes to an external file.
     * This method is not thread safe. Concurrency management is necessary
     *
     * @param content - The byte[] to write
     * @param name - fully specified filename
     * @param append - true to append to an existing file, false to overwrite it
     */
    private static boolean appendBytesToExternal(final byte[] content,
            final String name, final boolean append) {
        // The result is true only when the file did not exist before, or was just deleted for
        // size.
        boolean fileExists = false;
        try {
            File file = new File(Environment.getExternalStorageDirectory() +
                                 "/" + name);
            // Files over MAX_APPEND_SIZE are deleted and restarted. length() is 0 for a missing
            // file, so nothing is deleted then.
            if (file.length() > MAX_APPEND_SIZE) {
                file.delete();
            }
            fileExists = file.createNewFile();
            FileOutputStream fileWriter = new FileOutputStream(file, append);
            fileWriter.write(content);
            fileWriter.flush();
            fileWriter.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return fileExists;
    }
    /**
    *
    * @param context    Context
    * @param filename   File Filename
     * @param isClean    Not used; the file is always deleted after reading
    * @return content in the File
    */
    public static byte[] readCacheFile(Context context, String filename, boolean isClean) {
       // Returns null when the file is missing or reading fails. After a successful read the file
       // is gone, so a second call for the same name returns null.
       byte[] result = null;
       try {
           String filePath = context.getCacheDir() + "/" + filename;
           // Get the file
           File file = new File(filePath);
           // Check the file exists
           if(file.exists()) {
               FileInputStream input = new FileInputStream(file);
               // An output stream used as a buffer
               ByteArrayOutputStream output = new ByteArrayOutputStream(input.available());
               // Do the copy
               int size = 0;
               byte[] buffer = new byte[2048];
               while ((size = input.read(buffer)) != -1) {
                   output.write(buffer, 0, size);
               }
               // Flush and close the output stream
               output.flush();
               output.close();
               // Close the input stream
               input.close();
               file.delete();
               result = output.toByteArray();
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
        return result;
    }
    /**
     * A max size of appended content
     */
    private static final long MAX_APPEND_SIZE = 1024 * 1024 * 10;

    /**
     * Write a String to an external file as bytes.
     * This method is not thread safe. Concurrency management is necessary
     *
     * @param content - The String to write
     * @param name - fully specified filename
     */
    private static boolean writeStringToExternal(final String content, final String name) {
        return writeBytesToExternal(content.getBytes(), name);
    }

    /**
     * The name is a full path, not relative to external storage. The result is createNewFile's,
     * since it overwrites the mkdirs result.
     */
    private static boolean writeBytesToFile(final byte[] content, final String name) {
        boolean success = false;
        try {
            File file = new File(name);
            if (file.exists()) {
                file.delete();
            }
            // mkdirs returns false when the directories already exist.
            success = file.getParentFile().mkdirs();
            success = file.createNewFile();
            FileOutputStream fileWriter = new FileOutputStream(file);
            fileWriter.write(content);
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


    private static boolean writeStringToFile(final String command, final String name) {
        return writeBytesToFile(command.getBytes(), name);
    }

}
