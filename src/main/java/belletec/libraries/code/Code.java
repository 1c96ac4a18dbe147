/*
 * Generates a four-character image captcha. createBitmap picks characters at random, stores them
 * as the current code, and draws them on a 140x50 bitmap with random colours, bold and vertical
 * jitter, plus three random lines. getCode returns the last code and isCode compares
 * case-insensitively.
 */
package belletec.libraries.code;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码
 */
public class Code {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 140, HEIGHT = 50, LENGTH = 4, FONT_SIZE = 36, LINES = 3;
	private static Code instance = null;

	public static Code getInstance() {
		if (instance == null)
			instance = new Code();
		return instance;
	}

	/** 验证码比对, 不分大小写 */
	public static boolean isCode(String code, String input) {
		// A null stored code never matches, and a null input gives false.
		return code != null && code.equalsIgnoreCase(input);
	}

	private final Random random = new Random();
	private String code = null;

	/** 生成新验证码及其图片 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++)
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xdf, 0xdf, 0xdf));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// Characters are spaced 32 px apart from x=10 with a baseline between 34 and 41, e.g.
			// the fourth one at x=106.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 32, 38 + random.nextInt(8) - 4, paint);
		}
		for (int i = 0; i < LINES; i++) {
			paint.setColor(randomColor());
			paint.setStrokeWidth(2);
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/** 当前验证码 */
	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Channels capped at 159 keep text and lines darker than the light grey 0xdf background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
