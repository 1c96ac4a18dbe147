/*
 * Saves bitmaps as PNG files into a fixed appcatalog/cache/ directory on external storage, and
 * decodes image files back from a given path.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像等图片在 sd卡 appcatalog/cache/ 下的保存与读取
 */
public class BitmapLoader {
	/**
	 * Resolved once, when the class loads, from the external storage root.
	 */
	public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/appcatalog/cache/";

	public static boolean save(Bitmap bitmap, String fileName) throws IOException {
		if (bitmap == null) {
			return false;
		}
		File dir = new File(CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			// PNG is lossless, so the quality value 100 has no effect. The stream is closed even
			// if compress throws.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	public static Bitmap loadFromFile(String path) {
		if (!new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
