/*
 * Holds one bitmap and applies pixel transforms to it: grayscale, Otsu binarization, edge
 * detection, inversion, a 1×3 median filter, brightening and splitting into bands. Most transforms
 * load the bitmap into the shared pixels buffer, rewrite it, recycle the old bitmap and store a
 * new ARGB_8888 one. Calls therefore chain, and each recycling call invalidates the bitmap
 * returned before it. Width and height are fixed in the constructor, and no transform changes the
 * size.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class ImageProcessor {

	private Bitmap bitmap;
	private int width;
	private int height;
	private int[] pixels;

	public ImageProcessor() {
	}

	/**
	 * 构建方法
	 * 
	 * @param bitmap
	 *            位图
	 */
	public ImageProcessor(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		this.pixels = new int[width * height];
	}

	/**
	 * Otsu阈值函数 Otsu 大津 算法找出使方差最大的阀值来自动确定阀值
	 * 
	 * @param byteData
	 *            图像数据
	 * @param w
	 *            宽度
	 * @param h
	 *            高度
	 * @return 阈值
	 */
	private static int computeOtsuThreshold(final byte[] byteData, final int w,
			final int h) {
		// Returns the gray level i that maximizes w1·w2·(u1−u2)², where class one holds levels
		// 0..i. For two pixels of 10 and 200, every split from 10 to 199 scores 0.25·190² = 9025,
		// and the strict comparison keeps the first, 10.
		int threshold = 0;
		int[] histGram = new int[256];
		float[] probability = new float[256];
		double maxVarValue = 0;
		for (int i = 0, j = 0; i < h; i++) {
			for (int k = 0; k < w; k++) {
				// Java bytes are signed, so levels 128 to 255 arrive as −128 to −1 and are shifted
				// back; −56 becomes 200.
				j = byteData[i * w + k] < 0 ? byteData[i * w + k] + 256
						: byteData[i * w + k];
				histGram[j]++;
			}
		}
		for (int i = 0; i < 256; i++) {
			probability[i] = (float) histGram[i] / (float) (h * w);
		}
		for (int i = 0; i < 256; i++) {
			// 背景的概率和灰度级
			double u1 = 0;
			double w1 = 0;
			// 前景的概率和灰度级
			double u2 = 0;
			double w2 = 0;
			for (int j = 0; j < 256; j++) {
				if (j <= i) {
					w1 += probability[j];
					u1 += j * probability[j];
				} else {
					w2 += probability[j];
					u2 += j * probability[j];
				}
			}
			// An empty class gives 0/0, which is NaN, and NaN fails the comparison below. If all
			// pixels share one level, every split has an empty class and the threshold stays 0.
			u1 = u1 / w1;
			u2 = u2 / w2;
			// 方差
			float g = (float) (w1 * w2 * Math.pow((u1 - u2), 2));
			if (g > maxVarValue) {
				threshold = i;
				maxVarValue = g;
			}
		}
		return threshold;
	}

	/**
	 * Histogram threshold over width×height values laid out in rows canvasWidth apart. Each next
	 * row is copied to the front of inPixels before counting, so those entries are overwritten,
	 * and values must lie in 0..255.
	 */
	private int computeHistogramThreshold(int[] inPixels, int width, int height,
			int canvasWidth) {
		// Otsu method
		int[] inputHistogram = new int[256];

		int index = 0;
		for (int pixelY = 0; pixelY < height; pixelY++) {
			for (int pixelX = 0; pixelX < width; pixelX++) {
				inputHistogram[inPixels[pixelX]]++;
			}
			index += canvasWidth;
			System.arraycopy(inPixels, index, inPixels, 0, width);
		}

		int numberOfInputEntries = 0;
		int summedInputEntries = 0;
		for (int i = 0; i < 256; i++) {
			numberOfInputEntries += inputHistogram[i];
			summedInputEntries += (inputHistogram[i] * i);
		}

		double maximumEntropy = 0;
		int threshold = 0;
		for (int i = 0; i < 256; i++) {
			int numberOfOutputEntries = 0;
			int summedOutputEntries = 0;

			// Here the lower class is the levels strictly below i, unlike the Otsu helper, which
			// includes i.
			for (int j = 0; j < i; j++) {
				numberOfOutputEntries += inputHistogram[j];
				summedOutputEntries += inputHistogram[j] * j;
			}

			double meanOutputFG = 0;
			if (numberOfOutputEntries > 0) {
				// Both sums are int, so each mean is truncated before widening; 7/2 gives 3.0.
				meanOutputFG = summedOutputEntries / numberOfOutputEntries;
			}
			double meanInputFG;
			if (numberOfInputEntries - numberOfOutputEntries > 0) {
				meanInputFG = (summedInputEntries - summedOutputEntries)
						/ (numberOfInputEntries - numberOfOutputEntries);
			} else {
				meanInputFG = 0;
			}
			// 类间方差
			double variance = (meanOutputFG - meanInputFG)
					* ((numberOfInputEntries - numberOfOutputEntries)
							* numberOfOutputEntries * (meanOutputFG - meanInputFG));
			// The score is (m1−m2)²·n1·n2, and only a strictly larger score moves the threshold,
			// so ties keep the lower level.
			if (variance > maximumEntropy) {
				threshold = i;
				maximumEntropy = variance;
			}
		}
		return threshold;
	}

	/**
	 * Adds each value of the width×height region to outPixels, used as a histogram, without
	 * clearing it first. Rows are walked as in computeHistogramThreshold, and the result is always
	 * true.
	 */
	private boolean processRows(int[] data, int width, int height,
			int canvasWidth, int[] outPixels) {
		int index = 0;
		for (int row = 0; row < height; row++) {
			for (int k = 0; k < width; k++) {
				outPixels[data[k]]++;
			}
			index += canvasWidth;
			System.arraycopy(data, index, data, 0, width);
		}
		return true;
	}

	/**
	 * Integer mean of the 3×3 block around matrix[i][j], with neighbors outside 0..w−1 by 0..h−1
	 * counted as 255. At corner (0,0) five neighbors are outside, so an all-zero block gives
	 * 1275/9 = 141.
	 */
	private static int averageNeighborhood(int[][] matrix, int i, int j, int w,
			int h) {
		int sum = matrix[i][j]
				+ (i == 0 ? 255 : matrix[i - 1][j])
				+ (i == 0 || j == 0 ? 255 : matrix[i - 1][j - 1])
				+ (i == 0 || j == h - 1 ? 255 : matrix[i - 1][j + 1])
				+ (j == 0 ? 255 : matrix[i][j - 1])
				+ (j == h - 1 ? 255 : matrix[i][j + 1])
				+ (i == w - 1 ? 255 : matrix[i + 1][j])
				+ (i == w - 1 || j == 0 ? 255 : matrix[i + 1][j - 1])
				+ (i == w - 1 || j == h - 1 ? 255 : matrix[i + 1][j + 1]);

		return sum / 9;
	}

	private static String toHex(int value) {
		return Integer.toHexString(value);
	}

	/**
	 * Reads exactly the first 20 bytes, so a shorter array throws ArrayIndexOutOfBoundsException.
	 * Each byte becomes two zero-padded uppercase hex digits, giving 40 characters; 0x0A yields
	 * 0A.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder hexStringBuilder = new StringBuilder("");

		for (int i = 0; i < 20; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				hexStringBuilder.append(0);
			}
			hexStringBuilder.append(hv);
		}
		return hexStringBuilder.toString().toUpperCase();
	}

	private static void copyArray(int[] target, int pos, int[] source, int size) {
		System.arraycopy(source, pos, target, 0, size);
	}

	/**
	 * Recovers a value packed by intToBytes for values below 0x800 whose low byte is below 0x80:
	 * 0x123 gives {0x23, 0x12}, and 0x120 | 0x23 is 0x123. Bytes are sign-extended, so a low byte
	 * of 0x80 makes the result negative.
	 */
	private static int combineBytes(byte[] bytes) {
		return (bytes[1] << 4) | bytes[0];
	}

	private static byte[] intToBytes(int value) {
		byte[] bytes = new byte[2];
		bytes[0] = (byte) value;
		bytes[1] = (byte) (value >> 4);
		return bytes;
	}

	// 销毁
	private void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	// 返回黑白二值化图
	private Bitmap binarizeWithOtsu() {
		// Gray weights sum to 0.96, so pure white maps to 244. The threshold is applied to each
		// channel separately, so color can survive: with t = 120, (200, 100, 50) becomes (255, 0,
		// 0). Alpha is kept.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] gmBytes = new byte[pixels.length];
		int red, green, blue, gm, a, t;
		for (int i = 0; i < pixels.length; i++) {
			red = Color.red(pixels[i]);
			green = Color.green(pixels[i]);
			blue = Color.blue(pixels[i]);
			gm = (int) (0.229 * red + 0.587 * green + 0.144 * blue);
			gmBytes[i] = (byte) gm;
		}
		t = computeOtsuThreshold(gmBytes, width, height);// 阈值
		for (int i = 0; i < width * height; i++) {
			a = Color.alpha(pixels[i]);
			red = Color.red(pixels[i]);
			green = Color.green(pixels[i]);
			blue = Color.blue(pixels[i]);
			red = red > t ? 255 : 0;// 不大于阀值则为黑色（0），否则为白色（255）
			green = green > t ? 255 : 0;
			blue = blue > t ? 255 : 0;
			pixels[i] = a << 24 | red << 16 | green << 8 | blue;
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	/** 获取位图 */
	private Bitmap getBitmap() {
		return bitmap;
	}

	/** 图像边缘化 */
	private Bitmap detectEdges() {
		// Each interior channel becomes |right − center| + |below − center|, capped at 255, and
		// border rows and columns keep their values. Writing in place works because the right and
		// lower neighbors are visited later. Center 100, right 150 and below 40 give 110.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int r, g, b, a, nr, ng, nb;
		for (int i = 1; i < height - 1; i++) {
			for (int k = 1; k < width - 1; k++) {
				a = Color.alpha(pixels[width * i + k]);
				r = Color.red(pixels[width * i + k + 1]);
				nr = Color.red(pixels[width * i + k]);
				nb = Color.red(pixels[(i + 1) * width + k]);
				r = Math.abs(r - nr) + Math.abs(nb - nr);
				g = Color.green(pixels[width * i + k]);
				nr = Color.green(pixels[width * i + k + 1]);
				nb = Color.green(pixels[(i + 1) * width + k]);
				g = Math.abs(nr - g) + Math.abs(nb - g);
				b = Color.blue(pixels[width * i + k]);
				nr = Color.blue(pixels[width * i + k + 1]);
				nb = Color.blue(pixels[(i + 1) * width + k]);
				b = Math.abs(nr - b) + Math.abs(nb - b);
				r = r > 255 ? 255 : r;
				g = g > 255 ? 255 : g;
				b = b > 255 ? 255 : b;
				pixels[width * i + k] = a << 24 | r << 16 | g << 8 | b;
			}
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	/** 反转颜色 */
	private Bitmap invertColors() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int r, g, b, a;
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				a = Color.alpha(pixels[width * row + col]);
				r = Color.red(pixels[width * row + col]);
				b = Color.blue(pixels[width * row + col]);
				g = Color.green(pixels[width * row + col]);
				pixels[width * row + col] = a << 24 | (255 - r) << 16
						| (255 - g) << 8 | (255 - b);
			}
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	/** 模糊化处理 */
	private Bitmap medianFilter() {
		// Each interior channel becomes the median of itself and its left and right neighbors. The
		// left neighbor was already replaced on the previous step, so results carry along a row.
		// For 10, 200, 50 the branches pick min(200, 50) = 50.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int a, r, g, b, nr1, nr2, nr3, ng1, ng2, ng3, nb1, nb2, nb3;
		for (int row = 1; row < height - 1; row++) {
			for (int col = 1; col < width - 1; col++) {
				a = Color.alpha(pixels[width * row + col]);
				nr1 = Color.red(pixels[width * row + col - 1]);
				nr2 = Color.red(pixels[width * row + col]);
				nr3 = Color.red(pixels[width * row + col + 1]);
				if (nr1 < nr2) {
					if (nr1 > nr3) {
						r = nr1;
					} else {
						r = nr2 > nr3 ? nr3 : nr2;
					}
				} else {
					if (nr1 < nr3) {
						r = nr1;
					} else {
						r = nr2 > nr3 ? nr2 : nr3;
					}
				}
				ng1 = Color.green(pixels[width * row + col - 1]);
				ng2 = Color.green(pixels[width * row + col]);
				ng3 = Color.green(pixels[width * row + col + 1]);
				if (ng1 < ng2) {
					if (ng1 > ng3) {
						g = ng1;
					} else {
						g = ng2 > ng3 ? ng3 : ng2;
					}
				} else {
					if (ng1 < ng3) {
						g = ng1;
					} else {
						g = ng2 > ng3 ? ng2 : ng3;
					}
				}
				nb1 = Color.blue(pixels[width * row + col - 1]);
				nb2 = Color.blue(pixels[width * row + col]);
				nb3 = Color.blue(pixels[width * row + col + 1]);
				if (nb1 < nb2) {
					if (nb1 > nb3) {
						b = nb1;
					} else {
						b = nb2 > nb3 ? nb3 : nb2;
					}
				} else {
					if (nb1 < nb3) {
						b = nb1;
					} else {
						b = nb2 > nb3 ? nb2 : nb3;
					}
				}
				pixels[width * row + col] = a << 24 | r << 16 | g << 8 | b;
			}
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	/** 亮度处理 */
	private Bitmap brightenImage() {
		// Each channel becomes 1.1·c + 30, truncated and capped at 255: 100 becomes 140, 220 would
		// be 272 and is capped, and black becomes 30.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int a, r, g, b;
		double a1 = 1.1, a2 = 30;
		for (int i = 0; i < width * height; i++) {
			a = Color.alpha(pixels[i]);
			r = Color.red(pixels[i]);
			g = Color.green(pixels[i]);
			b = Color.blue(pixels[i]);
			r = (int) (a1 * r + a2);
			g = (int) (a1 * g + a2);
			b = (int) (a1 * b + a2);
			r = r < 255 ? r : 255;
			g = g < 255 ? g : 255;
			b = b < 255 ? b : 255;
			pixels[i] = a << 24 | r << 16 | g << 8 | b;
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	/**
	 * getPixel returns −1 only for opaque white. A band opens at the first row holding such a
	 * pixel and closes at the next row with none, padded by two rows on each side. If rows 5 to 9
	 * match and row 10 does not, the crop covers rows 3 to 11 and is scaled to twice its size. A
	 * band still open at the last scanned row is dropped.
	 */
	private ArrayList<Bitmap> splitIntoRowImages() {
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		Bitmap bitmap1 = null;
		List<RowRange> rowRangesList = new ArrayList<RowRange>();
		boolean rowStarted = false;
		boolean hasBlackPixel = false;
		int rowStart = 0;
		for (int i = 1; i < height - 1; i++) {
			hasBlackPixel = false;
			for (int k = 1; k < width - 1; k++) {
				if (!rowStarted && bitmap.getPixel(k, i) == -1) {
					rowStart = i - 2;
					rowStarted = true;
					hasBlackPixel = true;
				} else if (bitmap.getPixel(k, i) == -1) {
					hasBlackPixel = true;
				}
			}
			if (rowStarted && !hasBlackPixel) {
				RowRange rRange = new RowRange(this, rowStart, i + 2);
				rowStarted = false;
				rowRangesList.add(rRange);
			}
		}
		for (RowRange rr : rowRangesList) {
			bitmap1 = Bitmap.createBitmap(bitmap, 0, rr.start,
					bitmap.getWidth(), rr.end - rr.start);
			bitmaps.add(Bitmap.createScaledBitmap(bitmap1,
					bitmap1.getWidth() << 1, bitmap1.getHeight() << 1, true));
		}
		return bitmaps;
	}

	/**
	 * 对图形进行灰度化处理
	 * 
	 * @return 灰度化后的位图
	 */
	public final Bitmap toGrayscale() {
		// Draws the bitmap through a zero-saturation color matrix onto a new bitmap of equal size,
		// then recycles the original. The pixels buffer is left alone because later transforms
		// reload it.
		Bitmap localBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(localBitmap);
		Paint localPaint = new Paint();
		ColorMatrix localColorMatrix = new ColorMatrix();

		localColorMatrix.setSaturation(0.0F);

		localPaint.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));

		localCanvas.drawBitmap(bitmap, 0.0F, 0.0F, localPaint);
		bitmap.recycle();
		bitmap = localBitmap;
		return bitmap;
	}

	/**
	 * 对图形进行二值化处理
	 * 
	 * @return 二值化处理后的位图
	 */
	public final Bitmap binarizeBitmap() {
		// Pixels above the Otsu threshold become opaque white, because the byte −1 widens to the
		// int 0xFFFFFFFF, and the rest become opaque black. Unlike binarizeWithOtsu, only these
		// two colors appear, and the original alpha is dropped.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		int red;
		int green;
		int blue;
		int gray;
		int threshold;

		byte[] grayscaleData = new byte[pixels.length];
		byte lightValue = -1;
		byte darkValue = 0;

		for (int i = 0; i < pixels.length; i++) {
			red = Color.red(pixels[i]);
			green = Color.green(pixels[i]);
			blue = Color.blue(pixels[i]);
			gray = (int) (0.229 * red + 0.587 * green + 0.144 * blue);
			grayscaleData[i] = (byte) gray;
		}

		threshold = computeOtsuThreshold(grayscaleData, width, height);
		for (int i = 0; i < pixels.length; i++) {
			if ((grayscaleData[i] < 0 ? 256 + grayscaleData[i]
					: grayscaleData[i]) > threshold) {
				pixels[i] = lightValue;
			} else {
				pixels[i] = 0xFF000000 | (((int) darkValue << 16)
						| ((int) darkValue << 8) | (int) darkValue);
			}
		}

		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
		return bitmap;
	}
}
