/*
 * Renders a string as a QR code bitmap with ZXing, drawing black modules on a white background. It
 * returns null for null or empty content, or when encoding throws WriterException.
 */
package com.cydavia.ease.appcatalog.utils;

import android.graphics.Bitmap;
import android.util.Log;

import belletec.frame.util.LoggerUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {
	
	private static final String TAG = QrCodeGenerator.class.getSimpleName();

	public static Bitmap createQrCode(String content,int width,int height) {

		Bitmap bitmap = null;
		try {
			// Null or empty content skips encoding, and null is returned.
			if (content != null && !("".equals(content)) && content.length() >= 1) {
				Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
				hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

				QRCodeWriter writer = new QRCodeWriter();

				// The UTF-8 hint makes non-ASCII content encode as UTF-8 bytes.
				BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height,hst);

				int[] pixels = new int[width * height];

				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (matrix.get(x, y)) {
							// Pixels are stored row by row; with width 200, the point (3,1) goes
							// to index 1*200+3 = 203. The value is opaque black in ARGB.
							pixels[y * width + x] = 0xff000000;
						} else {
							pixels[y * width + x] = 0xffffffff;
						}
					}
				}

				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// Stride equals width because the array holds exactly one row after another.
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			}
		} catch (WriterException e) {
			LoggerUtil.LocalLoge("QrCodeLog", Log.getStackTraceString(e));
		}
		return bitmap;
	}

}
