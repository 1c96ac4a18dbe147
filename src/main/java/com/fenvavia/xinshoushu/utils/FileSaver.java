/*
 * Resolves names against the external storage root, and reads or writes whole files by full path.
 * The instance methods take names relative to the root, while the static readFile and writeFile
 * take full paths.
 */
package com.fenvavia.xinshoushu.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files under the external storage root: the SDK's BJCALOG folder and the saved packages.
 */
public class FileSaver {
    private final String rootPath;

    public FileSaver() {
        // Computed once per instance; the trailing slash lets a name such as "BJCALOG" be appended
        // directly.
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    public String getRootPath() {
        return rootPath;
    }

    public boolean exists(String name) {
        return new File(rootPath + name).exists();
    }

    public boolean isDirExists(String name) {
        // Same check as exists, so a regular file with that name also returns true.
        return exists(name);
    }

    public boolean createDir(String name) {
        // mkdirs also returns false when the folder already exists.
        return new File(rootPath + name).mkdirs();
    }

    /** @return the file's text, or null if it can't be read */
    public static String readFile(String path) {
        File file = new File(path);
        // A missing path or a directory returns null without an exception.
        if (!file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                // Decodes the bytes as UTF-8.
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeFile(String path, byte[] data) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates the parent folders first without checking the result; a failed open or write
            // returns false.
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
