/*
 * Static helpers that copy a raw resource to a file, save a bitmap as JPEG, create directories and
 * write text or bytes to files. Each returns a boolean, catches every exception and prints its
 * stack trace, so a failure shows up only as the return value. Paths named sdcardFilePath are
 * resolved against the external storage root.
 */
package com.fenvavia.xinshoushu.exceptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class FileUtils {

	/**
	 * The result is true only if createNewFile succeeded and the copy in 32 KB chunks finished; an
	 * existing target is deleted first, so the copy goes into a new file.
	 */
	private static boolean copyRawResourceToFile(Context applicationContext,
			int rawResourceID, String targetFilePath) {
		boolean result = false;
		try {
			File outputFile = new File(targetFilePath);
			if (outputFile.exists()) {
				outputFile.delete();
			}
			// A path with no parent makes getParentFile return null; the resulting exception is
			// caught and false is returned.
			outputFile.getParentFile().mkdirs();
			result = outputFile.createNewFile();

			InputStream inputStream = applicationContext.getResources()
					.openRawResource(rawResourceID);
			FileOutputStream fileOutputStream = new FileOutputStream(outputFile);

			byte[] buffer = new byte[32768];
			int count;
			while ((count = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, count);
			}

			inputStream.close();
			fileOutputStream.close();
		} catch (Exception ex) {
			result = false;
			ex.printStackTrace();
		}

		return result;
	}

	private static boolean saveBitmapAsJpeg(Bitmap bitmap,
			String sdcardFilePath) {

		boolean result = false;
		try {
			File outputFile = new File(Environment
					.getExternalStorageDirectory() + "/" + sdcardFilePath);
			outputFile.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
			// Quality 100 is the highest JPEG setting; the result is whatever compress reports.
			result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					fileOutputStream);
			fileOutputStream.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	private static boolean createDirectory(String directoryPath) {
		boolean result = false;
		try {
			File targetDir = new File(directoryPath);
			// Anything already at the path, including an ordinary file, counts as success.
			if (targetDir.exists()) {
				result = true;
			} else {
				result = targetDir.mkdirs();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	private static boolean writeStringToExternalFile(String text,
			String sdcardFilePath) {
		return writeBytesToExternalFile(text.getBytes(), sdcardFilePath);
	}

	private static boolean writeBytesToExternalFile(byte[] data,
			String sdcardFilePath) {
		boolean result = false;
		try {
			File outputFile = new File(Environment
					.getExternalStorageDirectory() + "/" + sdcardFilePath);
			// createNewFile returns false when the file already exists, so an overwrite reports
			// false even though the bytes are written.
			result = outputFile.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
			fileOutputStream.write(data);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	private static boolean writeStringToFile(String text, String filePath) {
		return writeBytesToFile(text.getBytes(), filePath);
	}

	private static boolean writeBytesToFile(byte[] data, String filePath) {
		boolean result = false;
		try {
			File outputFile = new File(filePath);
			if (outputFile.exists()) {
				outputFile.delete();
			}
			// This mkdirs result is overwritten, so only the outcome of createNewFile is returned.
			result = outputFile.getParentFile().mkdirs();
			result = outputFile.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
			fileOutputStream.write(data);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}
}
