/*
 * Extracts the entries of a zip archive into an output directory and returns one of the STATUS_
 * codes. Each entry goes through extractEntry. That method compares canonical paths and skips any
 * entry that would land outside the output directory, creates directory entries, and streams file
 * contents to disk. An entry that fails to write raises IllegalStateException. unzip maps that,
 * like an IOException from opening the archive, to STATUS_OPEN_FAILED. The archive is closed in
 * finally on every path.
 */
package com.cydavia.ease.appcatalog.utils;

import android.util.Log;

import belletec.frame.util.LoggerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
	static public int STATUS_NO_SOURCE = 0;
	static public int STATUS_TARGET_MISSING = 1;
	static public int STATUS_IN_PROGRESS = 2;
	static public int STATUS_EXTRACTED = 3;
	static public int STATUS_UNUSED = 4;
	static public int STATUS_OPEN_FAILED = 5;

	private static final String TAG = ZipExtractor.class.getSimpleName();
	public static int unzip(String zipFilePath,String outPutDir) {
		int status = 0;
		ZipFile zipSource = null;
		File inputFile = new File(zipFilePath);
		try {

			// A missing or unreadable archive throws IOException here and the method returns
			// STATUS_OPEN_FAILED.
			zipSource = new ZipFile(inputFile);

			String path = zipFilePath;

			if (path != null && !("".equals(path.trim()))) {
				File file = new File(outPutDir);
				if (file.exists()) {
					Enumeration en = zipSource.entries();
					String outputDirectory = file.getAbsolutePath();
					while (en.hasMoreElements()) {
						ZipEntry entry = (ZipEntry) en.nextElement();
						extractEntry(zipSource, entry, outputDirectory);
					}
				} else {
					// A missing output directory is created so extractEntry can write under it.
					file.mkdirs();
				}

				if (!inputFile.exists()) {
					status = STATUS_TARGET_MISSING;
					try {
						if (zipSource != null) {
							zipSource.close();
						}
					} catch (IOException e) {
						LoggerUtil.Loge(TAG, Log.getStackTraceString(e));
					}
					return status;
				}

				Enumeration en = zipSource.entries();
				String outputDirectory = file.getAbsolutePath();
				while (en.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) en.nextElement();
					extractEntry(zipSource, entry, outputDirectory);
				}
				status = STATUS_EXTRACTED;

			} else {
				status = STATUS_NO_SOURCE;
			}
		} catch (IOException | IllegalStateException e) {
			status = STATUS_OPEN_FAILED;
		} finally {
			try {
				if (zipSource != null) {
					zipSource.close();
				}
			} catch (IOException e) {
				LoggerUtil.Loge(TAG, Log.getStackTraceString(e));
			}
		}
		return status;
	}

	private static void extractEntry(ZipFile zipSource, ZipEntry entry, String outputDirectory) {
		String filePath;
		String entryName = entry.getName();

		try {
			// The check runs before anything is written. For output /data/out, the entry
			// "../x.txt" resolves to /data/x.txt, which is outside, so it is skipped.
			File target = new File(outputDirectory + File.separator + entryName);
			if (!isInsideDirectory(new File(outputDirectory), target)) {
				LoggerUtil.LocalLoge(TAG, "Skipping zip entry outside output directory: " + entryName);
				return;
			}
		} catch (IOException e) {
			LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
			return;
		}

		if (entry.isDirectory()) {
			File directory;
			directory = new File(outputDirectory + File.separator + entryName);
			if (!directory.exists()) {
				directory.mkdirs();
			}
		} else {
			byte[] buffer = new byte[1024];
			// Splits at the last separator. For "a/b/c.txt", i=3, relativePath is "a/b" and
			// fileName is "/c.txt", keeping its slash, so filePath becomes out/a/b/c.txt. A name
			// with no separator leaves relativePath empty.
			int i = entryName.lastIndexOf(File.separator);
			String fileName = entryName;
			String relativePath = "";
			if (i != -1) {
				fileName = entryName.substring(i, entryName.length());
				relativePath = entryName.substring(0, i);

				File relativeDir = new File(outputDirectory + File.separator + relativePath);
				if (!relativeDir.exists()) {
					relativeDir.mkdirs();
				}
			}
			filePath = outputDirectory + File.separator + relativePath + fileName;
			File file = new File(filePath);
			InputStream inputStream = null;
			FileOutputStream outputStream = null;

			try {
				inputStream = zipSource.getInputStream(entry);
				// FileOutputStream truncates an existing file, so an old file's contents are fully
				// replaced.
				if (!file.exists())
					file.createNewFile();
				outputStream = new FileOutputStream(file);

				int nts;
				while ((nts = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, nts);
				}

			} catch (Exception e) {
				LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
				// Wrapped in an unchecked exception so unzip's catch can turn it into
				// STATUS_OPEN_FAILED.
				throw new IllegalStateException(e);
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
					LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
				}

			}
		}
	}

	private static boolean isInsideDirectory(File directory, File target) throws IOException {
		String base = directory.getCanonicalPath();
		String path = target.getCanonicalPath();
		// The trailing separator stops /data/out2 from counting as inside /data/out. The directory
		// itself also counts as inside.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

}
