/*
 * File helpers that empty a directory recursively while keeping it, and read a whole file into
 * memory.
 */
package com.talsaria.xgx.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

	/** 清空目录下的文件和子目录，目录本身保留 */
	public static boolean clearDirectory(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return false;
		}
		boolean result = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Subdirectories are emptied first because delete removes only empty directories.
				// One failed delete makes the result false, but the loop goes on deleting the
				// rest.
				if (f.isDirectory()) {
					result &= clearDirectory(f);
				}
				result &= f.delete();
			}
		}
		return result;
	}

	/** 读取文件内容，文件不存在时返回null */
	public static byte[] readFile(String path) {
		File file = new File(path);
		// A missing path or a directory gives null, and so does any read error.
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
