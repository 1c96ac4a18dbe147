/*
 * A View that captures finger strokes into an offscreen ARGB bitmap, with the line width shrinking
 * as the touch moves faster. Each constructor sets up the paint, converts sizes with
 * applyScreenScale and only then creates the bitmap, because that step can change width and
 * height. onTouchEvent takes one of two branches chosen by ocrMode. Each branch grows the stroke
 * and dirty bounds, stores points in a preallocated array, draws one smoothed segment per move
 * and, on ACTION_UP, packs the finished stroke into shorts for ocr.inputpoint. onDraw copies the
 * bitmap to the screen, and release recycles the bitmaps and stops the timers.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenvavia.xinshoushu.config.ConfigManager;
import com.fenvavia.xinshoushu.drawing.StrokeRenderer;
import com.fenvavia.xinshoushu.utils.PausableThread;
import com.fenvavia.xinshoushu.utils.SignatureRecorder;

final public class SignatureView extends View {

	private static final boolean enabled = true;

	/**
	 * mode is compared with modeDraw: in that mode, touches left of offsets[0] only move the pen,
	 * and applyScreenScale rescales sizes on small screens. The public constructors that assign
	 * defaultMode turn both rules off.
	 */
	private static int defaultMode = 1, modeDraw = 2;
	private static int defaultColor = 0xff000000;
	/**
	 * Speed penalty in the width formula: (base - 0.026 * velocity + lastWidth + prevWidth) / 3.
	 * For example, base 26, both history widths 8 and velocity 1000 give (26 - 26 + 16) / 3 ≈ 5.3,
	 * which is then raised to the floor width.
	 */
	private static final float VELOCITY_FACTOR = 0.026f;
	private static final int defaultPadding = 15;

	private StrokeTimer strokeTimer;
	PausableThread pauseTimer;
	private StrokeRenderer strokeTracker = new StrokeRenderer();

	private static final String XML_NAMESPACE = "http://schemas.android.com/apk/res/bjca";
	private static final String emptyText = null;

	private static final String strokeDataPath = Environment
			.getExternalStorageDirectory() + "/points.txt";

	// Touch points, stored with a 2048 offset; x == -1 marks the end of a stroke
	private Point[] points;
	/**
	 * Index of the next free slot in points. The stores are guarded so the end marker still fits
	 * once the array is nearly full.
	 */
	private int pointCount;
	/**
	 * Index of the first point of the stroke in progress; ACTION_UP copies from here to
	 * pointCount.
	 */
	private int strokeStartIndex;
	private int pointCapacity;

	private ConfigManager config;
	private SignatureObj signature;
	private OCRObj ocr;
	private long startTime, lastTouchTime;
	Canvas canvas = null;
	private Paint strokePaint;
	private VelocityTracker velocityTracker;
	private float lastX, lastY;

	private Path path = new Path();
	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Unclamped widths of the last two move events, averaged with the base width so the width
	 * changes gradually.
	 */
	private float lastWidth = 2.0f, prevWidth = 2.0f;
	/**
	 * Scaled by applyScreenScale; setPartBitmaps uses fitWidth to shift the first bitmap left of
	 * offsets[0].
	 */
	public int fitWidth = 450, fitHeight = 450;
	/**
	 * Bounds of all ink since the last reset or clear, used by getSignatureBitmap and
	 * getStrokeBounds. Most constructors replace these starting values with width and height so
	 * that min > max until the first touch.
	 */
	private float strokeMinX = 600, strokeMinY = 200, strokeMaxX = 0, strokeMaxY = 0;
	/**
	 * Bounds of the current stroke only; ACTION_UP inverts them again so the next stroke's first
	 * point sets them.
	 */
	float dirtyMinX = 600, dirtyMinY = 200, dirtyMaxX = 0, dirtyMaxY = 0;
	private float prevVelocity = 0, velocity;
	private int mode = 2;
	public boolean hasDrawn = false, cropping = false;

	/**
	 * Floor for the base-width branch, while minWidthHigh is the floor for the fixed-width branch;
	 * both start in dip and are converted once in applyScreenScale.
	 */
	private float minStrokeWidth = 8.0f;
	private float baseStrokeWidth = 26.0f;

	private float minWidthHigh = 16.0f;

	Rect dirtyRect = new Rect();

	private float fixedStrokeWidth = 36.0f;
	private int counter = 0;

	/**
	 * In dip until applyScreenScale converts it; it pads the invalidated rectangle so the round
	 * caps of wide strokes are redrawn too.
	 */
	private int dirtyPadding = 16;
	/**
	 * offsets is the top-left and limits the bottom-right of the region used by the crop methods;
	 * offsets[0] is also the left edge for drawing in draw mode.
	 */
	private int[] offsets = new int[2];
	private int[] limits = { 600, 450 };

	private boolean recordSignature = false;
	private SignatureRecorder recorder;
	private boolean ocrMode = false;
	private static final String ATTR_SIGNATURE_RECORDER = "signature_recorder";
	private static final String ATTR_ANTIALIAS = "antialias";

	SignatureListener listener;

	/**
	 * Reads two booleans from the custom XML namespace and keeps the field defaults of 600×450 and
	 * mode 2, because field initializers run before this body.
	 */
	private SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);

		recordSignature = attrs.getAttributeBooleanValue(XML_NAMESPACE,
				ATTR_SIGNATURE_RECORDER, false);
		antialias = attrs.getAttributeBooleanValue(XML_NAMESPACE,
				ATTR_ANTIALIAS, true);

		if (recordSignature)
			recorder = new SignatureRecorder();

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(defaultColor);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(4.0f);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);

		config = ConfigManager.getInstance(context, null);
		// Must run before createBitmap, since on small screens it rescales width and height.
		applyScreenScale();

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawColor(0x00000000);
		// Every constructor ends here, so points is never null once construction finishes.
		initPoints();
	}

	/**
	 * Takes its widths from signature.stroke_width in dip. The signature field is not stored, so
	 * the isdistinguish check in onTouchEvent fails and strokes are not passed to ocr.
	 */
	public SignatureView(Context context, ConfigManager config, int width,
			int height, int captureMode, SignatureObj signature) {
		super(context);
		mode = defaultMode;
		recordSignature = signature.enableSignatureRecording;

		if (recordSignature)
			recorder = new SignatureRecorder();

		antialias = signature.antialias;

		this.width = width;
		this.height = height;
		baseStrokeWidth = signature.stroke_width;
		fixedStrokeWidth = signature.stroke_width;
		// Inverted bounds using the unscaled size; the first touch shrinks the minimum and grows
		// the maximum.
		strokeMinX = width;
		strokeMinY = height;
		strokeMaxX = strokeMaxY = 0;

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(defaultColor);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(4.0f);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);

		this.config = config;
		applyScreenScale();
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawColor(0x00000000);
		initPoints();
	}

	/**
	 * Like the previous constructor, but it keeps signature and ocr, so finished strokes reach
	 * ocr.inputpoint when signature.isdistinguish is non-zero.
	 */
	public SignatureView(Context context, ConfigManager config, int width,
			int height, int captureMode, SignatureObj signature, OCRObj ocr) {
		super(context);
		this.signature = signature;
		this.ocr = ocr;

		mode = defaultMode;
		recordSignature = signature.enableSignatureRecording;

		if (recordSignature)
			recorder = new SignatureRecorder();

		antialias = signature.antialias;

		this.width = width;
		this.height = height;
		baseStrokeWidth = signature.stroke_width;
		fixedStrokeWidth = signature.stroke_width;
		strokeMinX = width;
		strokeMinY = height;
		strokeMaxX = strokeMaxY = 0;

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(defaultColor);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(4.0f);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);

		this.config = config;
		applyScreenScale();
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawColor(0x00000000);

		initPoints();
	}

	boolean antialias = true;

	/**
	 * Without a SignatureObj the widths keep their field defaults of 26 and 36 dip, and signature
	 * recording is off.
	 */
	public SignatureView(Context context, ConfigManager config, int width,
			int height, boolean enable, int captureMode, boolean antialias) {
		super(context);
		mode = defaultMode;
		recordSignature = false;

		this.antialias = antialias;
		this.width = width;
		this.height = height;
		strokeMinX = width;
		strokeMinY = height;
		strokeMaxX = strokeMaxY = 0;

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(defaultColor);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(4.0f);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);

		this.config = config;
		applyScreenScale();
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawColor(0x00000000);

		initPoints();
	}

	/**
	 * ocrMode selects the fixed-width branch of onTouchEvent, and mode 2 enables small-screen
	 * scaling.
	 */
	public SignatureView(Context context, ConfigManager config, int width,
			int height, boolean enable, int captureMode, boolean antialias,
			OCRObj ocr) {
		super(context);
		ocrMode = true;
		mode = 2;
		recordSignature = false;

		this.antialias = antialias;
		this.width = width;
		this.height = height;
		this.ocr = ocr;
		strokeMinX = width;
		strokeMinY = height;
		strokeMaxX = strokeMaxY = 0;

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(defaultColor);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(4.0f);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);

		this.config = config;
		applyScreenScale();
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawColor(0x00000000);

		// After scaling, the crop region becomes the whole view, using the possibly rescaled size.
		// The draw-mode left-margin skip then catches only negative x.
		offsets[0] = 0;
		offsets[1] = 0;
		limits[0] = width;
		limits[1] = height;

		initPoints();
	}

	/**
	 * Euclidean length through pow; for example (3, 4) gives 5.
	 */
	private static float hypot(float deltX, float deltY) {
		return (float) Math.pow(Math.pow(deltX, 2) + Math.pow(deltY, 2), 0.5);
	}

	/**
	 * A lower edge moves 5 px outward and is clamped at 0; an extent grows by 10 to cover those 5
	 * px plus 5 past the far edge. For example, min 3 gives 0 and extent 100 gives 110.
	 */
	private static int adjustForCrop(float value, boolean lower) {
		if (lower)
			if ((int) value - 5 >= 0)
				return (int) value - 5;
			else
				return 0;
		else
			return (int) value + 10;
	}
	/**
	 * Width-by-speed drawing delegated to StrokeRenderer. Only ACTION_MOVE draws, ACTION_UP resets
	 * the widths and the renderer, and every non-up event restarts pauseTimer.
	 */
	private boolean handleTrackedTouch(MotionEvent event) {
		if (pauseTimer == null)
			pauseTimer = new PauseTimer(this, 1500);
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();

		float ex = event.getX(), ey = event.getY();

		if (mode == modeDraw && ex < offsets[0]) {
			path.moveTo(ex, ey);
			lastX = ex;
			lastY = ey;
		} else {
			if (ex > strokeMaxX) {
				strokeMaxX = ex;
			}

			if (ex < strokeMinX) {
				strokeMinX = ex;
			}

			if (ey > strokeMaxY) {
				strokeMaxY = ey;

			}

			if (ey < strokeMinY) {
				strokeMinY = ey;

			}

			if (ex > dirtyMaxX)
				dirtyMaxX = ex;

			if (ex < dirtyMinX)
				dirtyMinX = ex;

			if (ey > dirtyMaxY)
				dirtyMaxY = ey;

			if (ey < dirtyMinY)
				dirtyMinY = ey;

			int action = event.getActionMasked();

			if (action == MotionEvent.ACTION_UP) {
				lastWidth = minStrokeWidth;
				prevWidth = minStrokeWidth;
				strokePaint.setStrokeWidth(12);
				strokeTracker.reset();
			} else {
				velocityTracker.addMovement(event);
				// Velocity in pixels per 1000 ms, capped at 3000 on each axis, so the combined
				// speed stays below about 4243.
				velocityTracker.computeCurrentVelocity(1000, 3000);

				velocity = hypot(velocityTracker.getXVelocity(),
						velocityTracker.getYVelocity());
				float width = baseStrokeWidth - VELOCITY_FACTOR * velocity
						+ lastWidth + prevWidth;
				width /= 3;

				// The negated comparison also replaces NaN with the floor.
				if (!(width > minStrokeWidth))
					width = minStrokeWidth;

				strokePaint.setStrokeWidth(width);

				strokeTracker.addPoint(ex, ey, event.getDownTime(),
						strokePaint.getStrokeWidth());

				if (action == MotionEvent.ACTION_MOVE) {
					strokeTracker.drawStroke(this, canvas, strokePaint);
					// After this pair both history widths hold the new width.
					lastWidth = width;
					prevWidth = lastWidth;

					hasDrawn = true;
				}

				if (!pauseTimer.isAlive()) {
					pauseTimer.start();
				} else
					pauseTimer.restartCountdown();
			}
		}

		return true;
	}

	/**
	 * Fixed-width variant of the ocrMode branch of onTouchEvent. Here the end marker at ACTION_UP
	 * is written without the capacity guard.
	 */
	private boolean handleFixedWidthTouch(MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();

		float ex = event.getX(), ey = event.getY();

		if (mode == modeDraw && ex < offsets[0]) {

			path.moveTo(ex, ey);
			lastX = ex;
			lastY = ey;
		} else {
			if (strokeTimer == null)
				strokeTimer = new StrokeTimer(this, 0.5f);

			// The stroke timer is restarted on every event, so it keeps running for as long as the
			// pen moves.
			if (!strokeTimer.started)
				strokeTimer.begin();
			else
				strokeTimer.restart();

			if (ex > strokeMaxX) {
				strokeMaxX = ex;
			}

			if (ex < strokeMinX) {
				strokeMinX = ex;
			}

			if (ey > strokeMaxY) {
				strokeMaxY = ey;

			}

			if (ey < strokeMinY) {
				strokeMinY = ey;

			}

			if (ex > dirtyMaxX)
				dirtyMaxX = ex;

			if (ex < dirtyMinX)
				dirtyMinX = ex;

			if (ey > dirtyMaxY)
				dirtyMaxY = ey;

			if (ey < dirtyMinY)
				dirtyMinY = ey;

			lastTouchTime = System.currentTimeMillis();

			// Points stop being stored once fewer than five slots remain, which keeps room for end
			// markers and for the terminator in getPointsArray.
			if (pointCount + 4 < pointCapacity) {
				points[pointCount].x = (int) ex + 2048;
				points[pointCount].y = (int) ey + 2048;
				pointCount++;

			}

			// getAction keeps the pointer-index bits, so multi-touch pointer events fall to
			// default; their first-pointer position has already been stored and added to the
			// bounds.
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: {
				prevVelocity = 0.0f;
				path.moveTo(ex, ey);
				lastX = ex;
				lastY = ey;
				// The down point has just been stored, so this index points at it. If the array
				// was full, it points at the previous stroke's last slot.
				strokeStartIndex = pointCount - 1;
			}

				break;
			case MotionEvent.ACTION_MOVE: {
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000, 3000);

				// The segment runs from the previous midpoint to this midpoint, with the last raw
				// point as control, so the joined curves stay smooth. For example, last (0,0) and
				// current (10,4) give midpoint (5,2).
				float midX = (ex + lastX) / 2;
				float midY = (ey + lastY) / 2;

				path.quadTo(lastX, lastY, midX, midY);

				velocity = (float) hypot(velocityTracker.getXVelocity(),
						velocityTracker.getYVelocity());
				// Averaging with the previous value damps jumps; for example 800 and 400 give 600.
				velocity = (velocity + prevVelocity) / 2.0f;
				prevVelocity = velocity;

				float width = fixedStrokeWidth - VELOCITY_FACTOR * velocity
						+ lastWidth + prevWidth;
				width /= 3.0f;

				float strokeWidth;
				if (width > minWidthHigh)
					strokeWidth = width;
				else
					strokeWidth = minWidthHigh;

				// Width mapped linearly for the recorder: width 5 gives 0 and width 10 gives 256.
				if (recordSignature)
					recorder.addPoint((int) ex, (int) ey,
							((int) (strokeWidth * 51.2 - 256)),
							event.getDownTime());

				strokePaint.setStrokeWidth(strokeWidth);

				// Only the newest segment is drawn and then rewound; the bitmap keeps the earlier
				// ink.
				canvas.drawPath(path, strokePaint);
				// hasDrawn is set only when both coordinates changed, so a purely horizontal or
				// vertical move does not count.
				if (ex != lastX && ey != lastY) {
					hasDrawn = true;
				}

				path.rewind();

				path.moveTo(midX, midY);

				lastX = ex;
				lastY = ey;
				prevWidth = lastWidth;
				lastWidth = width;

				// The rectangle covers the whole stroke so far plus padding, so long strokes
				// invalidate a growing area.
				dirtyRect.set(Math.round(dirtyMinX) - dirtyPadding,
						Math.round(dirtyMinY) - dirtyPadding, Math
								.round(dirtyMaxX)
								+ dirtyPadding, Math.round(dirtyMaxY)
								+ dirtyPadding);

				invalidate(dirtyRect);
			}

				break;

			case MotionEvent.ACTION_UP: {
				path.reset();

				dirtyMaxX = 0;
				dirtyMinX = width;
				dirtyMaxY = 0;
				dirtyMinY = height;

				prevWidth = minWidthHigh;
				lastWidth = minWidthHigh;

				strokePaint.setStrokeWidth(minWidthHigh);
				points[pointCount].x = -1;
				points[pointCount].y = 0;
				pointCount++;

				// The stroke's points plus its marker. For example, start 10 and pointCount 15
				// give 5 points and 10 shorts, still carrying the 2048 offset.
				short strokePoints[] = new short[(pointCount - strokeStartIndex) * 2];

				for (int idx = 0; idx < pointCount - strokeStartIndex; idx++) {
					strokePoints[idx * 2] = (short) points[strokeStartIndex + idx].x;
					strokePoints[idx * 2 + 1] = (short) points[strokeStartIndex + idx].y;
				}

				ocr.inputpoint(strokePoints);
			}

				break;

			default:
				break;
			}
		}

		return true;
	}

	/**
	 * Accepts levels 1 to 39 and sets both base widths to the fitted pixel size; any other value
	 * returns false and leaves the widths unchanged.
	 */
	private boolean setStrokeWidthLevel(int value) {
		boolean ret = false;

		if (value > 0 && value < 40) {
			baseStrokeWidth = config.getFitPxSize(value);
			fixedStrokeWidth = config.getFitPxSize(value);
			ret = true;
		}

		return ret;
	}

	/**
	 * Base-width variant of the non-ocrMode branch of onTouchEvent, with the same unguarded
	 * end-marker write.
	 */
	private boolean handleDistinguishTouch(MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();

		float ex = event.getX(), ey = event.getY();

		if (mode == modeDraw && ex < offsets[0]) {

			path.moveTo(ex, ey);
			lastX = ex;
			lastY = ey;
		} else {
			if (strokeTimer == null)
				strokeTimer = new StrokeTimer(this, 0.5f);

			if (!strokeTimer.started)
				strokeTimer.begin();
			else
				strokeTimer.restart();

			if (ex > strokeMaxX) {
				strokeMaxX = ex;
			}

			if (ex < strokeMinX) {
				strokeMinX = ex;
			}

			if (ey > strokeMaxY) {
				strokeMaxY = ey;

			}

			if (ey < strokeMinY) {
				strokeMinY = ey;

			}

			if (ex > dirtyMaxX)
				dirtyMaxX = ex;

			if (ex < dirtyMinX)
				dirtyMinX = ex;

			if (ey > dirtyMaxY)
				dirtyMaxY = ey;

			if (ey < dirtyMinY)
				dirtyMinY = ey;

			lastTouchTime = System.currentTimeMillis();

			if (pointCount + 4 < pointCapacity) {
				points[pointCount].x = (int) ex + 2048;
				points[pointCount].y = (int) ey + 2048;
				pointCount++;

			}

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: {
				prevVelocity = 0.0f;
				path.moveTo(ex, ey);
				lastX = ex;
				lastY = ey;
				strokeStartIndex = pointCount - 1;
			}

				break;
			case MotionEvent.ACTION_MOVE: {
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000, 3000);

				float midX = (ex + lastX) / 2;
				float midY = (ey + lastY) / 2;

				path.quadTo(lastX, lastY, midX, midY);

				velocity = (float) hypot(velocityTracker.getXVelocity(),
						velocityTracker.getYVelocity());
				velocity = (velocity + prevVelocity) / 2.0f;
				prevVelocity = velocity;

				float width = baseStrokeWidth - VELOCITY_FACTOR * velocity
						+ lastWidth + prevWidth;
				width /= 3.0f;

				float strokeWidth;
				if (width > minStrokeWidth)
					strokeWidth = width;
				else
					strokeWidth = minStrokeWidth;

				if (recordSignature)
					recorder.addPoint((int) ex, (int) ey,
							((int) (strokeWidth * 51.2 - 256)),
							event.getDownTime());

				strokePaint.setStrokeWidth(strokeWidth);

				canvas.drawPath(path, strokePaint);
				if (ex != lastX && ey != lastY) {
					hasDrawn = true;
				}

				path.rewind();

				path.moveTo(midX, midY);

				lastX = ex;
				lastY = ey;
				prevWidth = lastWidth;
				lastWidth = width;

				dirtyRect.set(Math.round(dirtyMinX) - dirtyPadding,
						Math.round(dirtyMinY) - dirtyPadding, Math
								.round(dirtyMaxX)
								+ dirtyPadding, Math.round(dirtyMaxY)
								+ dirtyPadding);

				invalidate(dirtyRect);
			}

				break;

			case MotionEvent.ACTION_UP: {
				path.reset();

				dirtyMaxX = 0;
				dirtyMinX = width;
				dirtyMaxY = 0;
				dirtyMinY = height;
				// 该声明字段保存当前所对应的收集笔画最小宽度值
				prevWidth = minStrokeWidth;
				lastWidth = minStrokeWidth;

				strokePaint.setStrokeWidth(minStrokeWidth);
				points[pointCount].x = -1;
				points[pointCount].y = 0;
				pointCount++;

				short strokePoints[] = new short[(pointCount - strokeStartIndex) * 2];

				for (int idx = 0; idx < pointCount - strokeStartIndex; idx++) {
					strokePoints[idx * 2] = (short) points[strokeStartIndex + idx].x;
					strokePoints[idx * 2 + 1] = (short) points[strokeStartIndex + idx].y;
				}
				if (signature != null && signature.isdistinguish != 0)
					ocr.inputpoint(strokePoints);
			}

				break;

			default:
				break;
			}
		}

		return true;
	}

	/**
	 * strokeTimer is created on the first touch, so this must not be called before any touch.
	 */
	private void resetStrokeTimer() {
		strokeTimer.cancel();
	}

	Bitmap bitmap;

	private Bitmap getBitmap() {
		return bitmap == null ? null : bitmap;
	}

	/**
	 * Converts dip and layout sizes once per constructor, and a second call would convert them
	 * twice. On the small-screen path with a screen 480 px wide, factor = 480 * 0.9 / 600 = 0.72:
	 * widths are divided, so 8 becomes about 11.1, while sizes are multiplied, so 600 becomes 432.
	 */
	private void applyScreenScale() {
		minStrokeWidth = config.dipToPixel((int) minStrokeWidth);
		baseStrokeWidth = config.dipToPixel((int) baseStrokeWidth);

		minWidthHigh = config.dipToPixel((int) minWidthHigh);
		fixedStrokeWidth = config.dipToPixel((int) fixedStrokeWidth);

		fitWidth = config.getFitPxSize(fitWidth);
		fitHeight = config.getFitPxSize(fitHeight);

		offsets[0] = config.getFitPxSize(offsets[0]);
		offsets[1] = config.getFitPxSize(offsets[1]);
		limits[0] = config.getFitPxSize(limits[0]);
		limits[1] = config.getFitPxSize(limits[1]);

		margin = config.getFitPxSize(margin);

		dirtyPadding = config.dipToPixel(dirtyPadding);

		// On small screens, scale relative to a 600px reference width
		if (config.getScreenTrueSize() <= 6.5 && mode == modeDraw) {
			float factor = (float) (config.getScreenWidthPixals() * 0.9 / 600);

			minStrokeWidth /= factor;
			baseStrokeWidth /= factor;

			minWidthHigh /= factor;
			fixedStrokeWidth /= factor;

			dirtyPadding /= factor;

			width = (int) (width * factor);
			height = (int) (height * factor);

			fitWidth = (int) (fitWidth * factor);
			fitHeight = (int) (fitHeight * factor);

			offsets[0] *= factor;
			offsets[1] *= factor;
			limits[0] *= factor;
			limits[1] *= factor;

			margin *= factor;
		}
	}

	/**
	 * The strip below offsets[1] spanning the full crop width; Bitmap.createBitmap throws if it
	 * extends past the bitmap.
	 */
	private Bitmap cropLowerPart() {
		int offsetY = offsets[1];
		int width = limits[0];

		Bitmap cropped = Bitmap.createBitmap(bitmap, 0, offsetY, width,
				limits[1] - offsets[1]);

		return cropped;
	}

	/**
	 * Snapshots the lower strip into partBitmap and sets cropping before the worker thread starts,
	 * so the worker sees both.
	 */
	private void startCrop() {
		cropping = true;
		partBitmap = Bitmap.createBitmap(bitmap, 0, offsets[1], limits[0],
				limits[1] - offsets[1]);

		final Matrix matrix = canvas.getMatrix();

		(new Thread(new CropWorker(this, matrix))).start();
	}

	/**
	 * Ordered left, bottom, right, top. Before any touch it holds {width, 0, 0, height}, with min
	 * above max.
	 */
	private int[] getStrokeBounds() {
		return new int[] { (int) strokeMinX, (int) strokeMaxY,
				(int) strokeMaxX, (int) strokeMinY };
	}

	/**
	 * Reuses the velocity last computed by the tracker, so the tracker must already exist and have
	 * received movements.
	 */
	private float computeWidth() {
		velocity = hypot(velocityTracker.getXVelocity(),
				velocityTracker.getYVelocity());
		float width = baseStrokeWidth - VELOCITY_FACTOR * velocity + lastWidth
				+ prevWidth;

		width /= 3;

		if (width > minStrokeWidth)
			return width;
		else
			return minStrokeWidth;
	}

	/**
	 * Crops the ink bounds with margins. For example, x from 3 to 103 gives left 0 and width 110,
	 * trimmed at the bitmap's right edge. It returns null when nothing counted as drawn.
	 */
	public final Bitmap getSignatureBitmap(Rect rect) {
		int left = adjustForCrop(strokeMinX, true);
		int top = adjustForCrop(strokeMinY, true);
		int width = adjustForCrop(strokeMaxX - strokeMinX, false);

		if (left + width > bitmap.getWidth())
			width = bitmap.getWidth() - left;

		int height = adjustForCrop(strokeMaxY - strokeMinY, false);

		if (top + height > bitmap.getHeight())
			height = bitmap.getHeight() - top;

		return !hasDrawn ? null : Bitmap.createBitmap(bitmap, left, top, width,
				height);
	}

	/**
	 * Resets only the bounds; the bitmap, the points and hasDrawn are kept.
	 */
	public final void reset() {
		strokeMinX = width;
		strokeMinY = height;
		strokeMaxX = strokeMaxY = 0;

		dirtyMaxX = 0;
		dirtyMinX = width;
		dirtyMaxY = 0;
		dirtyMinY = height;
	}

	public final void setPenColor(int value) {
		strokePaint.setColor(value);
	}

	Bitmap partBitmap = null;

	/**
	 * The first bitmap's right edge lands at offsets[0] when it is fitWidth wide; the second
	 * starts at limits[0]. Both are placed at y offsets[1].
	 */
	public final void setPartBitmaps(Bitmap first, Bitmap second) {

		bitmap.eraseColor(Color.TRANSPARENT);

		if (first != null)
			canvas.drawBitmap(first, offsets[0] - fitWidth, offsets[1], null);
		if (second != null)
			canvas.drawBitmap(second, limits[0], offsets[1], null);

		invalidate();
	}

	public final void setListener(SignatureListener listener) {
		this.listener = listener;
	}

	int margin = 20;

	/**
	 * Clears the ink, bounds, timer and recorder; the stored points remain until initPoints runs.
	 */
	public final void clear() {
		bitmap.eraseColor(Color.TRANSPARENT);
		invalidate();
		strokeMinX = width;
		strokeMinY = height;
		strokeMaxX = strokeMaxY = 0;
		dirtyMaxX = 0;
		dirtyMinX = width;
		dirtyMaxY = 0;
		dirtyMinY = height;

		if (strokeTimer != null)
			strokeTimer.cancel();
		hasDrawn = false;

		if (recordSignature)
			recorder.clear();
	}

	/**
	 * Fails with an exception when offsets exceed limits or the region leaves the bitmap.
	 */
	public final Bitmap getCroppedBitmap() {
		return Bitmap.createBitmap(bitmap, offsets[0], offsets[1], limits[0]
				- offsets[0], limits[1] - offsets[1]);
	}

	/**
	 * Field defaults used only by the XML constructor; the others overwrite them, and
	 * applyScreenScale may rescale them. onMeasure reports these values.
	 */
	int width = 600;
	int height = 450;

	/**
	 * Once recycled, the bitmap is skipped by onDraw, but touch handling still draws into its
	 * canvas.
	 */
	public final void release() {
		if (pauseTimer != null)
			pauseTimer.finish();
		if (strokeTimer != null)
			strokeTimer.cancel();
		if (bitmap != null)
			bitmap.recycle();
		if (partBitmap != null)
			partBitmap.recycle();
	}

	/**
	 * null whenever recording is off, since no recorder exists then.
	 */
	public final String getRecordedData() {
		return !recordSignature ? null : recorder.getData();
	}

	/**
	 * The terminator is written at pointCount without advancing, so the next point overwrites it.
	 * pointCount 3 gives 8 shorts: three offset points plus (-1, -1).
	 */
	public final short[] getPointsArray() {
		points[pointCount].x = -1;
		points[pointCount].y = -1;

		short current[] = new short[(pointCount + 1) << 1];

		for (int idx = 0, offset = 0; idx < current.length; offset++) {
			current[idx++] = (short) points[offset].x;
			current[idx++] = (short) points[offset].y;
		}

		return current;
	}

	/**
	 * Allocates a fresh 4096-slot array, which also discards every stored stroke.
	 */
	public final void initPoints() {
		pointCount = 0;
		strokeStartIndex = 0;
		pointCapacity = 4096;
		points = new Point[pointCapacity];

		for (int idx = 0; idx < pointCapacity; idx++)
			points[idx] = new Point();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// A recycled bitmap is skipped so that drawing after release does not fail.
		if (bitmap != null && !bitmap.isRecycled())
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

		super.onDraw(canvas);
	}

	/**
	 * Ignores the parent's constraints and always requests the internal size.
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Always returns true, so the view keeps receiving every event of a gesture. The ocrMode
	 * branch uses the fixed width with minWidthHigh and always sends strokes to ocr; the other
	 * branch uses the base width and sends strokes only when signature.isdistinguish is non-zero.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (ocrMode) {
			if (velocityTracker == null)
				velocityTracker = VelocityTracker.obtain();

			float ex = event.getX(), ey = event.getY();

			if (mode == modeDraw && ex < offsets[0]) {
				path.moveTo(ex, ey);
				lastX = ex;
				lastY = ey;
			} else {
				if (strokeTimer == null)
					strokeTimer = new StrokeTimer(this, 0.5f);

				if (!strokeTimer.started)
					strokeTimer.begin();
				else
					strokeTimer.restart();

				if (ex > strokeMaxX) {
					strokeMaxX = ex;
				}

				if (ex < strokeMinX) {
					strokeMinX = ex;
				}

				if (ey > strokeMaxY) {
					strokeMaxY = ey;

				}

				if (ey < strokeMinY) {
					strokeMinY = ey;

				}

				if (ex > dirtyMaxX)
					dirtyMaxX = ex;

				if (ex < dirtyMinX)
					dirtyMinX = ex;

				if (ey > dirtyMaxY)
					dirtyMaxY = ey;

				if (ey < dirtyMinY)
					dirtyMinY = ey;

				lastTouchTime = System.currentTimeMillis();

				if (pointCount + 4 < pointCapacity) {
					points[pointCount].x = (int) ex + 2048;
					points[pointCount].y = (int) ey + 2048;
					pointCount++;

				}

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {
					prevVelocity = 0.0f;
					path.moveTo(ex, ey);
					lastX = ex;
					lastY = ey;
					strokeStartIndex = pointCount - 1;
				}

					break;
				case MotionEvent.ACTION_MOVE: {
					velocityTracker.addMovement(event);
					velocityTracker.computeCurrentVelocity(1000, 3000);

					float midX = (ex + lastX) / 2;
					float midY = (ey + lastY) / 2;

					path.quadTo(lastX, lastY, midX, midY);

					velocity = (float) hypot(velocityTracker.getXVelocity(),
							velocityTracker.getYVelocity());
					velocity = (velocity + prevVelocity) / 2.0f;
					prevVelocity = velocity;

					float width = fixedStrokeWidth - VELOCITY_FACTOR * velocity
							+ lastWidth + prevWidth;
					width /= 3.0f;

					float strokeWidth;
					if (width > minWidthHigh)
						strokeWidth = width;
					else
						strokeWidth = minWidthHigh;

					if (recordSignature)
						recorder.addPoint((int) ex, (int) ey,
								((int) (strokeWidth * 51.2 - 256)),
								event.getDownTime());

					strokePaint.setStrokeWidth(strokeWidth);
					canvas.drawPath(path, strokePaint);

					if (ex != lastX && ey != lastY) {
						hasDrawn = true;

					}

					path.rewind();

					path.moveTo(midX, midY);

					lastX = ex;
					lastY = ey;
					prevWidth = lastWidth;
					lastWidth = width;

					dirtyRect.set(Math.round(dirtyMinX) - dirtyPadding,
							Math.round(dirtyMinY) - dirtyPadding, Math
									.round(dirtyMaxX)
									+ dirtyPadding, Math.round(dirtyMaxY)
									+ dirtyPadding);

					invalidate(dirtyRect);
				}

					break;

				case MotionEvent.ACTION_UP: {
					path.reset();

					dirtyMaxX = 0;
					dirtyMinX = width;
					dirtyMaxY = 0;
					dirtyMinY = height;

					prevWidth = minWidthHigh;
					lastWidth = minWidthHigh;

					strokePaint.setStrokeWidth(minWidthHigh);
					// Guarded so the marker and the terminator written by getPointsArray stay
					// inside the array.
					if (pointCount + 1 < pointCapacity) {
						points[pointCount].x = -1;
						points[pointCount].y = 0;
						pointCount++;
					}

					// Copies from the recorded start through the marker; if the down point was not
					// stored, this begins one slot earlier.
					short strokePoints[] = new short[(pointCount - strokeStartIndex) * 2];

					for (int idx = 0; idx < pointCount - strokeStartIndex; idx++) {
						strokePoints[idx * 2] = (short) points[strokeStartIndex + idx].x;
						strokePoints[idx * 2 + 1] = (short) points[strokeStartIndex + idx].y;
					}

					ocr.inputpoint(strokePoints);
				}

					break;

				default:
					break;
				}
			}
		} else {
			if (velocityTracker == null)
				velocityTracker = VelocityTracker.obtain();

			float ex = event.getX(), ey = event.getY();

			if (mode == modeDraw && ex < offsets[0]) {

				path.moveTo(ex, ey);
				lastX = ex;
				lastY = ey;
			} else {
				if (strokeTimer == null)
					strokeTimer = new StrokeTimer(this, 0.5f);

				if (!strokeTimer.started)
					strokeTimer.begin();
				else
					strokeTimer.restart();

				if (ex > strokeMaxX) {
					strokeMaxX = ex;
				}

				if (ex < strokeMinX) {
					strokeMinX = ex;
				}

				if (ey > strokeMaxY) {
					strokeMaxY = ey;

				}

				if (ey < strokeMinY) {
					strokeMinY = ey;

				}

				if (ex > dirtyMaxX)
					dirtyMaxX = ex;

				if (ex < dirtyMinX)
					dirtyMinX = ex;

				if (ey > dirtyMaxY)
					dirtyMaxY = ey;

				if (ey < dirtyMinY)
					dirtyMinY = ey;

				lastTouchTime = System.currentTimeMillis();

				if (pointCount + 4 < pointCapacity) {
					points[pointCount].x = (int) ex + 2048;
					points[pointCount].y = (int) ey + 2048;
					pointCount++;

				}

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {
					prevVelocity = 0.0f;
					path.moveTo(ex, ey);
					lastX = ex;
					lastY = ey;
					strokeStartIndex = pointCount - 1;

				}

					break;

				case MotionEvent.ACTION_MOVE: {
					velocityTracker.addMovement(event);
					velocityTracker.computeCurrentVelocity(1000, 3000);

					float midX = (ex + lastX) / 2;
					float midY = (ey + lastY) / 2;

					path.quadTo(lastX, lastY, midX, midY);

					velocity = (float) hypot(velocityTracker.getXVelocity(),
							velocityTracker.getYVelocity());
					velocity = (velocity + prevVelocity) / 2.0f;
					prevVelocity = velocity;

					// Same formula as the ocrMode branch, but with the adjustable base width and
					// the lower floor.
					float width = baseStrokeWidth - VELOCITY_FACTOR * velocity
							+ lastWidth + prevWidth;
					width /= 3.0f;

					float strokeWidth;
					if (width > minStrokeWidth)
						strokeWidth = width;
					else
						strokeWidth = minStrokeWidth;

					if (recordSignature)
						recorder.addPoint((int) ex, (int) ey,
								((int) (strokeWidth * 51.2 - 256)),
								event.getDownTime());

					strokePaint.setStrokeWidth(strokeWidth);
					canvas.drawPath(path, strokePaint);
					if (ex != lastX && ey != lastY) {
						hasDrawn = true;

					}

					path.rewind();

					path.moveTo(midX, midY);

					lastX = ex;
					lastY = ey;
					prevWidth = lastWidth;
					lastWidth = width;

					dirtyRect.set(Math.round(dirtyMinX) - dirtyPadding,
							Math.round(dirtyMinY) - dirtyPadding, Math
									.round(dirtyMaxX)
									+ dirtyPadding, Math.round(dirtyMaxY)
									+ dirtyPadding);

					invalidate(dirtyRect);
				}

					break;

				case MotionEvent.ACTION_UP: {
					path.reset();

					dirtyMaxX = 0;
					dirtyMinX = width;
					dirtyMaxY = 0;
					dirtyMinY = height;
					// 该声明字段保存当前所对应的收集笔画最小宽度值
					prevWidth = minStrokeWidth;
					lastWidth = minStrokeWidth;

					strokePaint.setStrokeWidth(minStrokeWidth);
					if (pointCount + 1 < pointCapacity) {
						points[pointCount].x = -1;
						points[pointCount].y = 0;
						pointCount++;
					}

					short strokePoints[] = new short[(pointCount - strokeStartIndex) * 2];

					for (int idx = 0; idx < pointCount - strokeStartIndex; idx++) {
						strokePoints[idx * 2] = (short) points[strokeStartIndex + idx].x;
						strokePoints[idx * 2 + 1] = (short) points[strokeStartIndex + idx].y;
					}
					// Stays false when the view was built without a SignatureObj, so the packed
					// stroke is discarded.
					if (signature != null && signature.isdistinguish != 0)
						ocr.inputpoint(strokePoints);
				}

					break;

				default:
					break;
				}
			}
		}
		return true;
	}

}
