/*
 * Backs up and restores the app's database file between the app's databases folder and a directory
 * on external storage. copyFile streams bytes in 5 KB chunks and only prints errors. The backup
 * method renames any existing copy with a millisecond suffix before writing a new one. The restore
 * method copies only when no local database exists, checks the copy by file length, and returns
 * "1" or "0".
 */
package com.talsaria.xgx.util;

import android.content.Context;

import com.talsaria.xgx.helper.EnvConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

public class CopyFileUtil {
	/**
	 * 拷贝文件
	 */
	public static void copyFile(String oldPath, String newPath) {

		try {
			int byteread = 0;
			FileInputStream inStream = new FileInputStream(oldPath);
			FileOutputStream outStream = new FileOutputStream(newPath);

			// A 5 * 1024 = 5120 byte buffer; only byteread bytes are written per pass, so the last
			// partial chunk is not padded.
			byte[] buffer = new byte[5 * 1024];
			while ((byteread = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, byteread);
			}
			outStream.flush();
			outStream.close();
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拷贝数据库文件到SDCARD
	 */
	public static void copyFiletoSdcard(Context ctx) {
		Context c = ctx.getApplicationContext();
		String oldPath = c.getDir("databases", Context.MODE_PRIVATE).getParent() + "/databases/cpic_web.db";
		String sdPath = EnvConfig.SDCARD_SXTBWEB_DBPATH;

		String newPath = sdPath + "/cpic_web.db";

		try {
			File db = c.getDatabasePath("cpic_web.db");

			if (db.exists()) {

				File dir = new File(sdPath);
				if (!dir.exists())
					dir.mkdirs();

				File newDb = new File(newPath);
				// An older backup is renamed to the path plus the current milliseconds instead of
				// being overwritten.
				if (newDb.exists()) {
					Date date = new Date();
					newDb.renameTo(new File(newPath + date.getTime()));
				}

				copyFile(oldPath, newPath);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拷贝数据库文件到databases
	 */
	public static String copyFiletoDatabase(Context ctx) {
		Context c = ctx.getApplicationContext();
		String oldPath = c.getDir("databases", Context.MODE_PRIVATE).getParent() + "/databases/cpic_web.db";
		String sdPath = EnvConfig.SDCARD_SXTBWEB_DBPATH;

		String newPath = sdPath + "/cpic_web.db";
		File db = new File(oldPath);
		// "1" means a local database is present when the method returns, whether it already
		// existed or was just restored.
		String result = "0";
		if (db.exists()) {
			result = "1";
		} else {
			File newDb = new File(newPath);
			if (newDb.exists()) {
				copyFile(newPath, oldPath);
				File copied = new File(oldPath);
				// A length mismatch means the copy is incomplete; it is deleted and "0" is
				// returned, leaving the backup in place.
				if (copied.length() != newDb.length()) {
					copied.delete();
					return result;
				}

				Date date = new Date();
				// After a successful restore the backup is renamed, so no file remains at newPath.
				newDb.renameTo(new File(newPath + date.getTime()));
				result = "1";
			}
		}
		return result;
	}
}
