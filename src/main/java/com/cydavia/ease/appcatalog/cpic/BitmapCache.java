/*
 * Process-wide bitmap store keyed by string; an entry stays until it is overwritten under the same
 * key, and an unknown key returns null.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapCache {
	private static HashMap<String, Bitmap> cache = new HashMap<>();

	public static void putBitmap(String key, Bitmap bm) {
		cache.put(key, bm);
	}

	public static Bitmap getBitmap(String key) {
		return cache.get(key);
	}
}
