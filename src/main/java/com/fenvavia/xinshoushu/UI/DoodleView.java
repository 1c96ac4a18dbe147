/*
 * Draws handwriting for the cell at position index of pageList. Pen touches become smoothed
 * strokes whose width depends on writing speed, drawn straight into an offscreen bitmap. The
 * eraser clears discs from that bitmap, and drags with more than one finger scroll it when the
 * content is larger than the view. onSizeChanged creates the shared bitmap and bitmapCanvas; touch
 * handling draws into them, onDraw shows them, and getDoodleBitmap and getEraserBitmap export
 * them, so onSizeChanged must run before any touch or clear. With OCR input enabled, each touch
 * point is also buffered with a fixed offset and each finished stroke is passed to ocrObj.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.fenvavia.xinshoushu.Interface.BaseDoodleView;
import com.fenvavia.xinshoushu.Interface.DoodleMode;
import com.fenvavia.xinshoushu.config.ConfigManager;
import com.fenvavia.xinshoushu.utils.SignatureRecorder;
import com.fenvavia.xinshoushu.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declared abstract. The eraser path calls setPoint on pen-up, and here setPoint has an empty
 * body, so only a subclass can react at that point.
 */
@NBSInstrumented
public abstract class DoodleView extends BaseDoodleView {
    private static final int OPAQUE_BLACK = Color.BLACK;
    private static final int NONE = Color.TRANSPARENT;

    /**
     * Bounds of all ink since the last resetBounds, which sets them inverted (min at the content
     * size, max at 0) so the first touch sets all four. getEraserBitmap crops with them.
     */
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;
    /**
     * Bounds of the current stroke only. Pen-up resets them inverted, and each move turns them
     * into the dirty rectangle that is redrawn.
     */
    private float maxStrokeY;
    private float minStrokeX;
    private float minStrokeY;
    private float lastX, lastY;
    private Timer timer;
    /**
     * These start in unscaled units; adjustViewDip converts them to pixels through configManager.
     */
    private float minStrokeWidth = 6.0F;
    private float maxStrokeWidth = 20.0F;
    /**
     * Margin in pixels added around touch points and stroke bounds when building redraw rectangles
     * and crops.
     */
    private int strokePadding = 16;
    /**
     * Width of the CLEAR-mode eraser paint, so each eraser point wipes a round disc of this
     * diameter.
     */
    private float eraserWidth = 30.0F;
    private Paint eraserPaint = new Paint();
    private Bitmap bitmap;
    private SignatureRecorder recorder;
    private Scroller scroller;
    private int viewWidth;
    private int viewHeight;
    /**
     * Size of the drawing bitmap in content pixels. The constructors and onSizeChanged never let
     * it be smaller than the view size.
     */
    private int actualWidth;
    private int actualHeight;
    /**
     * Created lazily on the first pen touch and reused; its running flag decides whether a new
     * AutoScrollThread is started.
     */
    private AutoScrollController repaintTask;
    private float midX, midY;
    private Canvas timerCanvas;
    SignatureListener listener;
    private VelocityTracker velocityTracker;
    private Context context;
    private int minFlingVelocity;
    private float maxStrokeX;

    private float speed;
    private float strokeWidthTarget;
    private float strokeWidth;
    private float touchX, touchY;
    /**
     * True when the content is larger than the view on either axis; multi-finger scrolling only
     * happens when this is set.
     */
    private boolean scaled;
    /**
     * Region where pen touches are ignored (stroking is set false); null disables the check.
     */
    private RectF scrollBounds;
    Paint strokePaint;
    private boolean signatureMode;
    /**
     * Reused two-element array [x, y] holding the latest pen position, passed to setPoints on each
     * move.
     */
    private final float[] touchPoint;
    private Rect focusedRect = new Rect();
    private Rect eraseRect = new Rect();
    Rect clearButtonRect = new Rect();
    Rect canvasRect = new Rect();
    Bitmap deleteIcon;
    Bitmap correctIcon;
    Canvas bitmapCanvas;
    private boolean stroking;
    /**
     * Set once this view has adopted a bitmap from configManager's doodles buffer, so later size
     * changes create a fresh bitmap instead of restoring again.
     */
    private boolean restored = false;
    private DoodleMode mode;
    private final Path strokePath;
    private final Rect dirtyRect;
    private int buttonWidth = 30;
    private int buttonHeight = 30;
    /**
     * A pen-down starts a stroke only while this is true; touching the clear button sets it back
     * to true.
     */
    public boolean clickable = true;
    Handler handler;
    private long startTime;
    private long endTime;
    private long lastEventTime;
    private long elapsedTime;
    /**
     * Next free slot in points. It only grows until initPointBuffer resets it.
     */
    private int pointIndex;
    private int pointCount;
    private int actionCount;
    /**
     * Index in points of the current stroke's pen-down sample; pen-up copies from here to
     * pointIndex into the stroke sent to ocrObj.
     */
    private int strokeStartIndex;
    String labelText = "";
    /**
     * Width history for the three-term moving average in the move handler. Both fields start at 0
     * and are set to minStrokeWidth after each pen-up.
     */
    private float prevStrokeWidth;
    private float prevPrevStrokeWidth;
    private float prevSpeed;

    int ocrEnabled;
    int index;
    CellGrid pageList;
    OCRObj ocrObj;
    String text;
    /**
     * Preallocated buffer of capacity pointCapacity (4096 after initPointBuffer). Points are
     * stored with 2048 added to each coordinate, and marker pairs with negative x separate
     * strokes.
     */
    private Point[] points;
    private int pointCapacity;
    boolean flagN;
    List<String> characterList;
    Map<String, Integer> doodleMap;
    private ConfigManager configManager;


    private DoodleView(Context context) {
        super(context);

        this.strokePaint = new Paint();
        this.signatureMode = false;
        this.scaled = false;
        this.touchPoint = new float[2];
        this.stroking = false;
        this.mode = DoodleMode.MODE_PEN;
        this.strokePath = new Path();
        this.dirtyRect = new Rect();
        this.handler = new DrawHandler(this);
        this.initPaints(context);
    }

    /**
     * readAttributes runs before initPaints so that resetBounds, called at the end of initPaints,
     * sees the actual sizes read from the attributes.
     */
    private DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.strokePaint = new Paint();
        this.signatureMode = false;
        this.scaled = false;
        this.touchPoint = new float[2];
        this.stroking = false;
        this.mode = DoodleMode.MODE_PEN;
        this.strokePath = new Path();
        this.dirtyRect = new Rect();
        this.handler = new DrawHandler(this);
        this.readAttributes(attrs);
        this.initPaints(context);
    }

    private DoodleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.strokePaint = new Paint();
        this.signatureMode = false;
        this.scaled = false;
        this.touchPoint = new float[2];
        this.stroking = false;
        this.mode = DoodleMode.MODE_PEN;
        this.strokePath = new Path();
        this.dirtyRect = new Rect();
        this.handler = new DrawHandler(this);
        this.readAttributes(attrs);
        this.initPaints(context);
    }

    /**
     * Main constructor. It records the view and scroll sizes, filters the punctuation out of text
     * into characterList, and sets up the paints, the scroller and the clear-button geometry. The
     * icons are scaled to the button size. configManager must be non-null, because adjustViewDip
     * and the icon lookups read it.
     */
    public DoodleView(final Context context, final ConfigManager manager, int viewWidth,
                      int viewHeight, int scrollWidth, int scrollHeight, boolean signatureMode, int ocrEnabled,
                      int index, CellGrid pageList, OCRObj obj, String text, boolean flagN) {
        super(context);
        this.strokePaint = new Paint();
        this.maxStrokeWidth = 20.0F;
        this.strokePadding = 16;
        this.signatureMode = false;
        this.scaled = false;
        this.touchPoint = new float[2];
        this.focusedRect = new Rect();
        this.clearButtonRect = new Rect();
        this.canvasRect = new Rect();
        this.stroking = false;
        this.restored = false;
        this.mode = DoodleMode.MODE_PEN;
        this.strokePath = new Path();
        this.dirtyRect = new Rect();
        this.buttonWidth = 30;
        this.buttonHeight = 30;
        this.clickable = true;
        this.labelText = "";
        this.handler = new DrawHandler(this);
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        // The content is never smaller than the view; for example, viewHeight 800 with
        // scrollHeight 600 gives actualHeight 800.
        this.actualHeight = scrollHeight < viewHeight ? viewHeight : scrollHeight;
        this.actualWidth = scrollWidth < viewWidth ? viewWidth : scrollWidth;
        this.configManager = manager;
        // Content larger than the view on either axis enables two-finger scrolling in
        // onTouchEvent.
        this.scaled = this.actualHeight > this.viewHeight || this.actualWidth > this.viewWidth;
        this.signatureMode = signatureMode;
        // The recorder exists only in signature mode, and the move handler calls addPoint only
        // under the same flag.
        if (this.signatureMode) {
            this.recorder = new SignatureRecorder();
        }
        this.ocrEnabled = ocrEnabled;
        this.index = index;
        this.pageList = pageList;
        this.ocrObj = obj;
        this.text = text;
        this.flagN = flagN;
        // OCR needs the point buffer allocated before any touch, and ocrObj must then be non-null
        // for Cleanpoint.
        if (this.ocrEnabled != 0) {
            this.initPointBuffer();
            this.ocrObj.Cleanpoint();
        }
        if (this.characterList == null) {
            this.characterList = new ArrayList<>();
        }
        if (this.doodleMap == null) {
            this.doodleMap = new LinkedHashMap<>();
        }
        // Character class of ASCII and full-width punctuation; a character that matches it is left
        // out of characterList.
        String regex = "[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]";

        // 只保留非标点字符
        for (int i = 1; i < text.length() + 1; ++i) {
            // Each character is tested on its own; for text "ab.c" the list becomes [a, b, c], so
            // list positions count letters and skip punctuation.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(String.valueOf(text.charAt(i - 1)));
            if (!matcher.find()) {
                this.characterList.add(String.valueOf(text.charAt(i - 1)));
            }
        }
        // The rest of the setup matches initView: bounds reset, size conversion, fling threshold,
        // paints and clear-button geometry.
        this.resetBounds();
        this.adjustViewDip();
        this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        this.setKeepScreenOn(true);
        this.scroller = new Scroller(this.getContext());
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(OPAQUE_BLACK);
        this.strokePaint.setStyle(Style.STROKE);
        this.strokePaint.setStrokeCap(Cap.ROUND);
        this.strokePaint.setStrokeWidth(this.maxStrokeWidth);
        this.strokePaint.setStrokeJoin(Join.ROUND);
        this.eraserPaint.setAlpha(0);
        this.eraserPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setStrokeCap(Cap.ROUND);
        this.eraserPaint.setStrokeWidth(this.eraserWidth);
        // The button is a seventh of the view on each side; for example, a 700×700 view gives a
        // 100×100 button.
        this.buttonWidth = this.viewWidth / 7;
        this.buttonHeight = this.viewHeight / 7;
        this.canvasRect.left = 0;
        this.canvasRect.right = this.viewWidth;
        this.canvasRect.top = 0;
        this.canvasRect.bottom = this.viewHeight;
        // Clear button occupies the top-right corner of the view-sized area at the bitmap origin.
        this.clearButtonRect.left = this.viewWidth - this.buttonWidth;
        this.clearButtonRect.right = this.viewWidth;
        this.clearButtonRect.top = 0;
        this.clearButtonRect.bottom = this.buttonHeight;
        
        // Both drawables from configManager must be BitmapDrawable instances, or the cast throws
        // ClassCastException.
        Bitmap deleteDistinguishErr = ((BitmapDrawable) this.configManager.getDeleteDistinguishErr()).getBitmap();
        this.deleteIcon = Bitmap.createScaledBitmap(deleteDistinguishErr, this.buttonWidth, this.buttonHeight, true);
        
        Bitmap distinguishCorrect = ((BitmapDrawable) this.configManager.getDistinguishCorrect()).getBitmap();
        this.correctIcon = Bitmap.createScaledBitmap(distinguishCorrect, this.buttonWidth, this.buttonHeight, true);
    }

    private DoodleView(Context context, ConfigManager manager,
                       int viewWidth, int viewHeight, int scrollWidth, int actualHeight, boolean signatureMode, OCRObj ocrObj) {
        super(context);
        this.strokePaint = new Paint();
        this.signatureMode = false;
        this.scaled = false;
        this.touchPoint = new float[2];
        this.stroking = false;
        this.mode = DoodleMode.MODE_PEN;
        this.strokePath = new Path();
        this.dirtyRect = new Rect();
        this.handler = new DrawHandler(this);
        this.ocrObj = ocrObj;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.actualHeight = actualHeight < viewHeight ? viewHeight : actualHeight;
        this.actualWidth = scrollWidth < viewWidth ? viewWidth : scrollWidth;
        this.configManager = manager;
        this.scaled = this.actualHeight > this.viewHeight || this.actualWidth > this.viewWidth;
        this.signatureMode = signatureMode;
        this.initPaints(context);
    }

    /**
     * Euclidean length of the vector (x, y); for example, (3, 4) gives 5.
     */
    private static float distance(float x, float y) {

        return (float) Math.pow(Math.pow(x, 2.0D) + Math.pow(y, 2.0D), 0.5D);
    }

    /**
     * Truncates value to int, then subtracts the padding and floors the result at 0, or adds the
     * padding. With padding 16: (40.6, true) gives 24, (10, true) gives 0, and (79.4, false) gives
     * 95.
     */
    private int clampCoordinate(float value, boolean subtract) {

        return subtract ?
                (int) value - this.strokePadding >= 0 ? (int) value - this.strokePadding : 0
                : (int) value + this.strokePadding;
    }

    /**
     * Builds a label of a two-digit letter count followed by the letter at that count. It counts
     * the non-punctuation characters of text[0..endIndex] and uses that count as a 1-based index
     * into characterList. For text "ab.c": endIndex 3 gives "03c" and endIndex 1 gives "02b".
     * endIndex must take in at least one non-punctuation character, because a count of 0 asks for
     * position -1.
     */
    private String buildLabel(int endIndex) {
        String substring = this.text.substring(0, endIndex + 1);
        char[] chars = substring.toCharArray();
        String regex = "[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]";
        String letters = "";
        for (int i = 0; i < chars.length; ++i) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(String.valueOf(this.text.charAt(i)));
            if (!matcher.find()) {
                letters = letters + this.text.charAt(i);
            }
        }
        char[] arr = letters.toCharArray();
        String label = this.characterList.get(arr.length - 1);
        // Counts below 10 are zero-padded to two digits; the result is also stored in labelText.
        if (arr.length < 10) {
            this.labelText = "0" + arr.length;
        } else {
            this.labelText = "" + arr.length;
        }
        return this.labelText + label;
    }

    /**
     * Repeats the constructor's setup tail. It reads configManager and viewWidth/viewHeight, so
     * both must be set first.
     */
    private void initView(Context context) {
        this.resetBounds();
        this.adjustViewDip();
        this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        this.setKeepScreenOn(true);
        this.scroller = new Scroller(this.getContext());
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(OPAQUE_BLACK);
        this.strokePaint.setStyle(Style.STROKE);
        this.strokePaint.setStrokeCap(Cap.ROUND);
        this.strokePaint.setStrokeWidth(this.maxStrokeWidth);
        this.strokePaint.setStrokeJoin(Join.ROUND);
        this.eraserPaint.setAlpha(0);
        this.eraserPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setStrokeCap(Cap.ROUND);
        this.eraserPaint.setStrokeWidth(this.eraserWidth);
        this.buttonWidth = this.viewWidth / 7;
        this.buttonHeight = this.viewHeight / 7;
        this.canvasRect.left = 0;
        this.canvasRect.right = this.viewWidth;
        this.canvasRect.top = 0;
        this.canvasRect.bottom = this.viewHeight;
        this.clearButtonRect.left = this.viewWidth - this.buttonWidth;
        this.clearButtonRect.right = this.viewWidth;
        this.clearButtonRect.top = 0;
        this.clearButtonRect.bottom = this.buttonHeight;
        Bitmap deleteDistinguishErr = ((BitmapDrawable) this.configManager.getDeleteDistinguishErr()).getBitmap();
        this.deleteIcon = Bitmap.createScaledBitmap(deleteDistinguishErr, this.buttonWidth, this.buttonHeight, true);
        Bitmap distinguishCorrect = ((BitmapDrawable) this.configManager.getDistinguishCorrect()).getBitmap();
        this.correctIcon = Bitmap.createScaledBitmap(distinguishCorrect, this.buttonWidth, this.buttonHeight, true);

    }

    /**
     * Reads signature mode and content size from the view's XML attributes, using false and 0 as
     * defaults. A recorder is created only when signature mode is on.
     */
    private void readAttributes(AttributeSet attrs) {

        this.signatureMode = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/bjca", "signature_recorder", false);
        if (this.signatureMode) {
            this.recorder = new SignatureRecorder();
        }
        this.actualWidth = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/bjca", "actual_width", 0);
        this.actualHeight = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/bjca", "actual_height", 0);
    }

    /**
     * Handles all touch input while Util.isContainChars is false for the current cell's text;
     * other cells ignore input and show a fixed glyph from getDoodleBitmap instead. With more than
     * one finger on scaled content the gesture scrolls. With one finger, the current mode picks
     * stroke drawing or erasing. Returning true consumes every event, so the view keeps receiving
     * the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!Util.isContainChars(this.pageList.getCell(this.index).getText())) {
            // The tracker is created lazily and recycled after a scroll release, so the next event
            // creates a new one.
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            float x;
            // Scrolls the content. The actions are compared raw as 0 = down, 1 = up and 2 = move;
            // the clear-button test uses the current x with the last stored touchY.
            if (event.getPointerCount() > 1 && this.scaled) {
                switch (event.getAction()) {
                    case 0:
                        if (this.clearButtonRect.contains((int) event.getX(), (int) this.touchY)) {
                            this.pageList.getCell(this.index).setState(CellState.pressed);
                            this.onClearPressed(event);
                        } else {
                            if (!this.scroller.isFinished()) {
                                this.scroller.abortAnimation();
                            }
                            this.recordTouchPosition(event);
                            event.getPointerCount();
                        }
                        break;
                    case 1:
                        if (this.clearButtonRect.contains((int) event.getX(), (int) this.touchY)) {
                            this.pageList.getCell(this.index).setState(CellState.normal);
                        } else {
                            // Velocity in pixels per second. Its magnitude is compared with the
                            // platform's minimum fling velocity, so slow releases just stop.
                            this.velocityTracker.computeCurrentVelocity(1000);
                            x = (float) Math.pow(Math.pow(this.velocityTracker.getXVelocity(), 2.0D) + Math.pow(this.velocityTracker.getYVelocity(), 2.0D), 0.5D);
                            if (Math.abs(x) > (float) this.minFlingVelocity) {
                                // Velocities are negated because content scrolls against the
                                // finger. The fling is bounded to 0..maxScrollX and 0..maxScrollY.
                                this.scroller.fling(this.getScrollX(), this.getScrollY(), (int) (-this.velocityTracker.getXVelocity()), (int) (-this.velocityTracker.getYVelocity()), 0, this.maxScrollX(), 0, this.maxScrollY());
                            }

                            // Recycling returns the tracker to the platform pool; it is nulled so
                            // the next event obtains a new one.
                            if (this.velocityTracker != null) {
                                this.velocityTracker.recycle();
                                this.velocityTracker = null;
                            }

                            this.invalidate();
                        }
                        break;
                    case 2:
                        if (!this.clearButtonRect.contains((int) event.getX(), (int) this.touchY)) {
                            // Scrolls by the finger's movement since the last stored position,
                            // then stores the new position so the next move is relative to it.
                            this.scrollBy((int) (this.lastX - event.getX()), (int) (this.lastY - event.getY()));
                            this.recordTouchPosition(event);
                            this.velocityTracker.addMovement(event);
                        }
                    default:
                        break;
                }

            }
            // Pen path. A single finger outside scrollBounds extends the overall and per-stroke
            // bounds, optionally buffers an OCR point, and then handles down, up or move.
            if (event.getPointerCount() == 1 && this.mode == DoodleMode.MODE_PEN) {
                this.touchX = event.getX();
                this.touchY = event.getY();
                if (this.scrollBounds != null && this.scrollBounds.contains(this.touchX, this.touchY)) {
                    this.stroking = false;
                } else {
                    // If the controller is not running and the touch is outside the clear button,
                    // a new AutoScrollThread is started on it; otherwise its progress is reset.
                    if (this.repaintTask == null) {
                        this.repaintTask = new AutoScrollController(this, 0.5F);
                    }
                    if (!this.repaintTask.running && !this.clearButtonRect.contains((int) event.getX(), (int) this.touchY)) {
                        (new AutoScrollThread(this.repaintTask)).start();
                    } else {
                        this.repaintTask.resetProgress();
                    }
                    this.touchPoint[0] = this.touchX;
                    this.touchPoint[1] = this.touchY;
                    // Grows both the overall bounds (for cropping) and the per-stroke bounds (for
                    // redraw) with the current point.
                    if (this.touchX > this.maxX) {
                        this.maxX = this.touchX;
                    }

                    if (this.touchX < this.minX) {
                        this.minX = this.touchX;
                    }

                    if (this.touchY > this.maxY) {
                        this.maxY = this.touchY;
                    }

                    if (this.touchY < this.minY) {
                        this.minY = this.touchY;
                    }

                    if (this.touchX > this.maxStrokeX) {
                        this.maxStrokeX = this.touchX;
                    }

                    if (this.touchX < this.minStrokeX) {
                        this.minStrokeX = this.touchX;
                    }

                    if (this.touchY > this.maxStrokeY) {
                        this.maxStrokeY = this.touchY;
                    }

                    if (this.touchY < this.minStrokeY) {
                        this.minStrokeY = this.touchY;
                    }

                    // Wall-clock time of the latest pen event.
                    this.lastEventTime = System.currentTimeMillis();
                    // Stored with 2048 added to each coordinate; a touch at (100.7, 50.2) becomes
                    // (2148, 2098). The guard pointIndex + 4 < pointCapacity stops buffering once
                    // index 4091 has been written, leaving slots for markers.
                    if (this.ocrEnabled != 0 && this.pointIndex + 4 < this.pointCapacity) {
                        this.points[this.pointIndex].x = (int) this.touchX + 2048;
                        this.points[this.pointIndex].y = (int) this.touchY + 2048;
                        ++this.pointIndex;
                    }
                    switch (event.getActionMasked()) {
                        case 0:
                            // Pen-down on the clear button deselects the cell and clears the
                            // drawing instead of starting a stroke.
                            if (this.clearButtonRect.contains((int) event.getX(), (int) this.touchY)) {
                                this.clickable = true;
                                this.pageList.getCell(this.index).setSelected(false);
                                this.onClearPressed(event);
                            } else if (this.clickable) {
                                this.pageList.getCell(this.index).setSelected(true);
                                this.stroking = true;
                                this.prevSpeed = 0.0F;
                                this.strokePath.moveTo(this.touchX, this.touchY);
                                this.lastX = this.touchX;
                                this.lastY = this.touchY;
                                if (this.ocrEnabled != 0) {
                                    // The down sample was just stored at pointIndex - 1, so the
                                    // stroke sent on pen-up begins there.
                                    this.strokeStartIndex = this.pointIndex - 1;
                                }
                            }
                            break;
                        case 1:
                            // Pen-up resets the path, the inverted per-stroke bounds and the width
                            // history to minStrokeWidth, so the next stroke starts fresh.
                            this.strokePath.reset();
                            this.maxStrokeX = 0.0F;
                            this.minStrokeX = (float) this.actualWidth;
                            this.maxStrokeY = 0.0F;
                            this.minStrokeY = (float) this.actualHeight;
                            this.prevPrevStrokeWidth = this.minStrokeWidth;
                            this.prevStrokeWidth = this.minStrokeWidth;
                            this.strokePaint.setStrokeWidth(this.minStrokeWidth);
                            this.pointCount = 0;
                            this.stroking = false;
                            // Appends the end-of-stroke marker (-1, 0), then copies the samples
                            // from strokeStartIndex through the marker as interleaved x, y shorts.
                            // Only stored coordinates up to 32767 survive the short cast.
                            if (this.ocrEnabled != 0 && this.pointIndex + 1 < this.pointCapacity) {
                                this.points[this.pointIndex].x = -1;
                                this.points[this.pointIndex].y = 0;
                                ++this.pointIndex;
                                // Subtraction binds tighter than the shift, so this is (pointIndex
                                // - strokeStartIndex) * 2; for example, 5 samples plus the marker
                                // give 12 shorts.
                                int strokeLength = this.pointIndex - this.strokeStartIndex << 1;
                                short[] strokePoints = new short[strokeLength];

                                for (int i = 0; i < this.pointIndex - this.strokeStartIndex; ++i) {
                                    strokePoints[i * 2] = (short) this.points[this.strokeStartIndex + i].x;
                                    strokePoints[i * 2 + 1] = (short) this.points[this.strokeStartIndex + i].y;
                                }

                                this.ocrObj.inputpoint(strokePoints);
                            }
                            break;
                        case 2:
                            // A move only draws once a pen-down inside the canvas has started a
                            // stroke.
                            if (this.stroking) {
                                this.velocityTracker.addMovement(event);
                                // Per-second velocity, with each component capped at 3000 pixels
                                // per second.
                                this.velocityTracker.computeCurrentVelocity(1000, 3000.0F);
                                // Quadratic smoothing: each segment runs from the previous
                                // midpoint, with the last touch as control point, to the new
                                // midpoint, so segments join without corners.
                                this.midX = (this.touchX + this.lastX) / 2.0F;
                                this.midY = (this.touchY + this.lastY) / 2.0F;
                                this.strokePath.quadTo(this.lastX, this.lastY, this.midX, this.midY);
                                // setPoints is told only about moves that change both coordinates
                                // to positive values.
                                if (this.touchX != this.lastX && this.touchX > 0.0F && this.touchY != this.lastY && this.touchY > 0.0F) {
                                    this.setPoints(this.touchPoint);
                                }
                                // 根据书写速度计算笔画宽度
                                this.speed = (float) Math.pow(Math.pow(this.velocityTracker.getXVelocity(), 2.0D) + Math.pow(this.velocityTracker.getYVelocity(), 2.0D), 0.5D);
                                // Averages the new speed with the previous averaged speed, which
                                // damps sudden changes in width.
                                this.speed = (this.prevSpeed + this.speed) / 2.0F;
                                this.prevSpeed = this.speed;
                                // Faster writing gives thinner lines. With maxStrokeWidth 20,
                                // speed 300 and both history entries at 20, the target is 20 - 9.9
                                // = 10.1, which averages to (10.1 + 20 + 20) / 3 ≈ 16.7.
                                this.strokeWidthTarget = this.maxStrokeWidth - this.speed * 0.033F;
                                this.strokeWidthTarget = (this.strokeWidthTarget + this.prevStrokeWidth + this.prevPrevStrokeWidth) / 3.0F;
                                // The width used for drawing never goes below minStrokeWidth.
                                this.strokeWidth = this.strokeWidthTarget > this.minStrokeWidth ? this.strokeWidthTarget : this.minStrokeWidth;
                                if (this.signatureMode) {
                                    // Records 51.2 × width − 256 as the third value; a width of 10
                                    // gives 256 and a width of 6 gives 51.
                                    this.recorder.addPoint((int) this.touchX, (int) this.touchY, (int) (256.0D * 0.2D * (double) this.strokeWidth - 256.0D), 0L);
                                }

                                this.strokePaint.setStrokeWidth(this.strokeWidth);
                                // Each segment is drawn into the bitmap at once with its own
                                // width, which is how the width varies along a stroke.
                                this.bitmapCanvas.drawPath(this.strokePath, this.strokePaint);
                                ++this.pointCount;

                                // The path is emptied and restarted at the midpoint, so each
                                // drawPath draws only the newest segment.
                                this.strokePath.rewind();
                                this.strokePath.moveTo(this.midX, this.midY);
                                this.lastX = this.touchX;
                                this.lastY = this.touchY;
                                this.prevPrevStrokeWidth = this.prevStrokeWidth;
                                // The history keeps the unclamped target rather than the clamped
                                // width, so widths below the minimum still pull the average down.
                                this.prevStrokeWidth = this.strokeWidthTarget;
                                // Redraws only the current stroke's bounding box, widened by
                                // strokePadding on every side.
                                this.dirtyRect.set(Math.round(this.minStrokeX) - this.strokePadding, Math
                                        .round(this.minStrokeY) - this.strokePadding, Math
                                        .round(this.maxStrokeX) + this.strokePadding, Math
                                        .round(this.maxStrokeY) + this.strokePadding);
                                this.invalidate(this.dirtyRect);
                            }
                        default:
                            break;
                    }
                }
            } else if (event.getPointerCount() == 1 && this.mode == DoodleMode.MODE_ERASER) {
                this.touchX = event.getX();
                this.touchY = event.getY();
                // Adds the drawing rect's origin, which includes the scroll offset, so view
                // coordinates become bitmap coordinates when scrolled.
                this.getFocusedRect(this.focusedRect);
                this.touchX += (float) this.focusedRect.left;
                this.touchY += (float) this.focusedRect.top;
                // The eraser paint uses CLEAR transfer mode and a round cap, so this point wipes a
                // disc eraserWidth across.
                this.bitmapCanvas.drawPoint(this.touchX, this.touchY, this.eraserPaint);
                this.eraseRect.top = Math.round(this.touchY - (float) this.strokePadding);
                this.eraseRect.right = Math.round(this.touchX + (float) this.strokePadding);
                this.eraseRect.left = Math.round(this.touchX - (float) this.strokePadding);
                this.eraseRect.bottom = Math.round(this.touchY + (float) this.strokePadding);
                // setPoint is called only on pen-up, with the rounded bitmap position.
                if (event.getActionMasked() == 1) {
                    this.setPoint(new Point(Math.round(this.touchX), Math.round(this.touchY)));
                }
                this.invalidate(this.eraseRect);

            }
        }
        return true;
    }

    /**
     * Same scroll logic as the multi-finger block in onTouchEvent. velocityTracker must already be
     * obtained, because the up and move cases use it.
     */
    private void handleScrollTouch(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                if (this.clearButtonRect.contains((int) event.getX(), (int) this.touchY)) {
                    this.pageList.getCell(this.index).setState(CellState.pressed);
                    this.onClearPressed(event);
                } else {
                    if (!this.scroller.isFinished()) {
                        this.scroller.abortAnimation();
                    }

                    this.recordTouchPosition(event);
                    event.getPointerCount();
                }
                break;
            case 1:
                if (!this.clearButtonRect.contains((int) event.getX(), (int) this.touchY)) {
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float velocity = (float) Math.pow(Math.pow(this.velocityTracker.getXVelocity(), 2.0D) + Math.pow(this.velocityTracker.getYVelocity(), 2.0D), 0.5D);
                    if (Math.abs(velocity) > (float) this.minFlingVelocity) {
                        this.scroller.fling(this.getScrollX(), this.getScrollY(), (int) (-this.velocityTracker.getXVelocity()), (int) (-this.velocityTracker.getYVelocity()), 0, this.maxScrollX(), 0, this.maxScrollY());
                    }

                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }

                    this.invalidate();
                } else {
                    this.pageList.getCell(this.index).setState(CellState.normal);
                }
                break;
            case 2:
                if (!this.clearButtonRect.contains((int) event.getX(), (int) this.touchY)) {
                    this.scrollBy((int) (this.lastX - event.getX()), (int) (this.lastY - event.getY()));
                    this.recordTouchPosition(event);
                    this.velocityTracker.addMovement(event);
                }
            default:
                break;
        }
    }

    /**
     * Shared setup for the secondary constructors. It ends with resetBounds and adjustViewDip, so
     * actual sizes and configManager must be set before it runs.
     */
    private void initPaints(Context context) {
        // 设置默认画笔
        this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        this.setKeepScreenOn(true);
        this.scroller = new Scroller(this.getContext());
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(OPAQUE_BLACK);
        this.strokePaint.setStyle(Style.STROKE);
        this.strokePaint.setStrokeCap(Cap.ROUND);
        this.strokePaint.setStrokeWidth(this.maxStrokeWidth);
        this.strokePaint.setStrokeJoin(Join.ROUND);
        this.eraserPaint.setAlpha(0);
        this.eraserPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setStrokeCap(Cap.ROUND);
        this.eraserPaint.setStrokeWidth(this.eraserWidth);
        this.resetBounds();
        this.adjustViewDip();
    }

    private static int zero() {
        return 0;
    }

    private static int zeroAlt() {
        return 0;
    }

    /**
     * For example, actualHeight 1200 with a view height of 800 allows 400; content no larger than
     * the view gives 0.
     */
    private int maxScrollY() {
        int maxY = this.actualHeight - this.getHeight();
        return maxY < 0 ? 0 : maxY;
    }

    private int maxScrollX() {
        int maxX = this.actualWidth - this.getWidth();
        return maxX < 0 ? 0 : maxX;
    }

    /**
     * Returns true when the event hits the clear button on down or up. Pen-up there deselects the
     * cell (when index is in range) and clears the view-sized area, while pen-down only
     * invalidates. Elsewhere inside the canvas with index above 0 the cell state returns to
     * normal, and false is returned. Any exception is printed and also yields false.
     */
    private boolean handleClearButton(MotionEvent event) {
        if (event != null) {
            try {
                int roundX = Math.round(event.getX());
                int roundY = Math.round(event.getY());
                if (this.clearButtonRect.contains(roundX, roundY)) {
                    int action = event.getActionMasked();
                    if (action == 1) {
                        if (this.index >= 0 && this.index < this.pageList.size()) {
                            this.pageList.getCell(this.index).setSelected(false);
                        }
                        this.setClipRect(this.canvasRect);
                        this.invalidate(this.canvasRect);
                        return true;
                    }
                    if (event.getActionMasked() == 0) {
                        this.invalidate(this.canvasRect);
                        return true;
                    }
                } else if (this.canvasRect.contains(roundX, roundY) && this.index > 0 && this.index < this.pageList.size()) {
                    this.pageList.getCell(this.index).setState(CellState.normal);
                    this.invalidate(this.canvasRect);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Stops a running fling at its current position.
     */
    private void stopScroll() {
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }
    }

    /**
     * Erases the view-sized area at the bitmap origin, runs the clear-button logic for this event,
     * and posts a message with what = 2 to the handler.
     */
    private void onClearPressed(MotionEvent event) {
        this.setClipRect(this.canvasRect);
        this.invalidate(this.canvasRect);
        this.handleClearButton(event);
        Message message = new Message();
        message.what = 2;
        this.handler.sendMessage(message);
    }

    /**
     * Same pen logic as the single-finger pen branch of onTouchEvent, including bounds, OCR
     * buffering and stroke drawing. velocityTracker must be non-null before a move arrives.
     */
    private void handleDrawTouch(MotionEvent event) {
        this.touchX = event.getX();
        this.touchY = event.getY();
        if (this.scrollBounds != null && this.scrollBounds.contains(this.touchX, this.touchY)) {
            this.stroking = false;
        } else {
            if (this.repaintTask == null) {
                this.repaintTask = new AutoScrollController(this, 0.5F);
            }

            if (!this.repaintTask.running && !this.clearButtonRect.contains((int) event.getX(), (int) this.touchY)) {
                (new AutoScrollThread(this.repaintTask)).start();
            } else {
                this.repaintTask.resetProgress();
            }

            this.touchPoint[0] = this.touchX;
            this.touchPoint[1] = this.touchY;
            if (this.touchX > this.maxX) {
                this.maxX = this.touchX;
            }

            if (this.touchX < this.minX) {
                this.minX = this.touchX;
            }

            if (this.touchY > this.maxY) {
                this.maxY = this.touchY;
            }

            if (this.touchY < this.minY) {
                this.minY = this.touchY;
            }

            if (this.touchX > this.maxStrokeX) {
                this.maxStrokeX = this.touchX;
            }

            if (this.touchX < this.minStrokeX) {
                this.minStrokeX = this.touchX;
            }

            if (this.touchY > this.maxStrokeY) {
                this.maxStrokeY = this.touchY;
            }

            if (this.touchY < this.minStrokeY) {
                this.minStrokeY = this.touchY;
            }

            this.lastEventTime = System.currentTimeMillis();

            if (this.ocrEnabled != 0 && this.pointIndex + 4 < this.pointCapacity) {
                this.points[this.pointIndex].x = (int) this.touchX + 2048;
                this.points[this.pointIndex].y = (int) this.touchY + 2048;
                ++this.pointIndex;
            }
            switch (event.getActionMasked()) {
                case 0:
                    if (this.clearButtonRect.contains((int) event.getX(), (int) this.touchY)) {
                        this.clickable = true;
                        this.pageList.getCell(this.index).setSelected(false);
                        this.onClearPressed(event);
                    } else if (this.clickable) {
                        this.pageList.getCell(this.index).setSelected(true);

                        this.stroking = true;
                        this.prevSpeed = 0.0F;
                        this.strokePath.moveTo(this.touchX, this.touchY);
                        this.lastX = this.touchX;
                        this.lastY = this.touchY;

                        if (this.ocrEnabled != 0) {
                            this.strokeStartIndex = this.pointIndex - 1;
                        }
                    }
                    break;
                case 1:
                    this.strokePath.reset();
                    this.maxStrokeX = 0.0F;
                    this.minStrokeX = (float) this.actualWidth;
                    this.maxStrokeY = 0.0F;
                    this.minStrokeY = (float) this.actualHeight;
                    this.prevPrevStrokeWidth = this.minStrokeWidth;
                    this.prevStrokeWidth = this.minStrokeWidth;
                    this.strokePaint.setStrokeWidth(this.minStrokeWidth);
                    this.pointCount = 0;
                    this.stroking = false;

                    if (this.ocrEnabled != 0) {
                        this.points[this.pointIndex].x = -1;
                        this.points[this.pointIndex].y = 0;
                        ++this.pointIndex;
                        int strokeLength = this.pointIndex - this.strokeStartIndex << 1;
                        short[] strokePoints = new short[strokeLength];

                        for (int i = 0; i < this.pointIndex - this.strokeStartIndex; ++i) {
                            strokePoints[i * 2] = (short) this.points[this.strokeStartIndex + i].x;
                            strokePoints[i * 2 + 1] = (short) this.points[this.strokeStartIndex + i].y;
                        }

                        this.ocrObj.inputpoint(strokePoints);
                    }
                    break;
                case 2:
                    if (this.stroking) {
                        this.velocityTracker.addMovement(event);
                        this.velocityTracker.computeCurrentVelocity(1000, 3000.0F);
                        this.midX = (this.touchX + this.lastX) / 2.0F;
                        this.midY = (this.touchY + this.lastY) / 2.0F;
                        this.strokePath.quadTo(this.lastX, this.lastY, this.midX, this.midY);
                        if (this.touchX != this.lastX && this.touchX > 0.0F && this.touchY != this.lastY && this.touchY > 0.0F) {
                            this.setPoints(this.touchPoint);
                        }

                        // 根据书写速度计算笔画宽度
                        this.speed = (float) Math.pow(Math.pow(this.velocityTracker.getXVelocity(), 2.0D) + Math.pow(this.velocityTracker.getYVelocity(), 2.0D), 0.5D);
                        this.speed = (this.prevSpeed + this.speed) / 2.0F;
                        this.prevSpeed = this.speed;
                        this.strokeWidthTarget = this.maxStrokeWidth - this.speed * 0.033F;
                        this.strokeWidthTarget = (this.strokeWidthTarget + this.prevStrokeWidth + this.prevPrevStrokeWidth) / 3.0F;
                        this.strokeWidth = this.strokeWidthTarget > this.minStrokeWidth ? this.strokeWidthTarget : this.minStrokeWidth;

                        if (this.signatureMode) {
                            this.recorder.addPoint((int) this.touchX, (int) this.touchY, (int) (256.0D * 0.2D * (double) this.strokeWidth - 256.0D), 0L);
                        }
                        this.strokePaint.setStrokeWidth(this.strokeWidth);
                        this.bitmapCanvas.drawPath(this.strokePath, this.strokePaint);

                        ++this.pointCount;
                        this.strokePath.rewind();
                        this.strokePath.moveTo(this.midX, this.midY);
                        this.lastX = this.touchX;
                        this.lastY = this.touchY;
                        this.prevPrevStrokeWidth = this.prevStrokeWidth;
                        this.prevStrokeWidth = this.strokeWidthTarget;
                        this.dirtyRect.set(Math.round(this.minStrokeX) - this.strokePadding, Math
                                .round(this.minStrokeY) - this.strokePadding, Math
                                .round(this.maxStrokeX) + this.strokePadding, Math
                                .round(this.maxStrokeY) + this.strokePadding);
                        this.invalidate(this.dirtyRect);
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Same eraser logic as the eraser branch of onTouchEvent: it clears a disc at the
     * scroll-adjusted position and redraws a square of ±strokePadding around it.
     */
    private void handleEraseTouch(MotionEvent event) {
        this.touchX = event.getX();
        this.touchY = event.getY();
        this.getFocusedRect(this.focusedRect);
        this.touchX += (float) this.focusedRect.left;
        this.touchY += (float) this.focusedRect.top;
        this.bitmapCanvas.drawPoint(this.touchX, this.touchY, this.eraserPaint);
        this.eraseRect.top = Math.round(this.touchY - (float) this.strokePadding);
        this.eraseRect.right = Math.round(this.touchX + (float) this.strokePadding);
        this.eraseRect.left = Math.round(this.touchX - (float) this.strokePadding);
        this.eraseRect.bottom = Math.round(this.touchY + (float) this.strokePadding);
        if (event.getActionMasked() == 1) {
            this.setPoint(new Point(Math.round(this.touchX), Math.round(this.touchY)));
        }

        this.invalidate(this.eraseRect);
    }

    /**
     * Stores the touch position as the reference for the next scroll delta.
     */
    private void recordTouchPosition(MotionEvent event) {
        this.lastX = event.getX();
        this.lastY = event.getY();
    }

    /**
     * Always measures to the size given to the constructor and ignores the parent's measure specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    /**
     * Creates or adopts the drawing bitmap. Glyph cells always get a fresh bitmap and are marked
     * selected. Other enabled cells adopt the bitmap of the same index from configManager's
     * doodles buffer once, and every later call creates a fresh, deselected bitmap. The canvas is
     * rebuilt on the chosen bitmap, and then the new view size raises the content size if needed.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (Util.isContainChars(this.pageList.getCell(this.index).getText())) {
            if (this.bitmap != null) {
                this.bitmap.recycle();
            }
            this.bitmap = Bitmap.createBitmap(this.actualWidth, this.actualHeight, Bitmap.Config.ARGB_8888);
            this.pageList.getCell(this.index).setSelected(true);
        } else {
            // Adopting another view's bitmap calls that view's getDoodleBitmap, which also erases
            // its clear-button area.
            if (!this.restored && this.configManager.getDoodlesBuffer() != null && this.pageList.getCell(this.index).isEnabled()) {
                this.bitmap = ((DoodleView) this.configManager.getDoodlesBuffer().get(this.index)).getDoodleBitmap();
                this.pageList.getCell(this.index).setSelected(true);
                this.restored = true;
            } else {
                if (this.bitmap != null) {
                    this.bitmap.recycle();
                }
                this.bitmap = Bitmap.createBitmap(this.actualWidth, this.actualHeight, Bitmap.Config.ARGB_8888);
                this.pageList.getCell(this.index).setSelected(false);
            }
        }
        // bitmapCanvas is created only here, so drawing, erasing and clearing all depend on this
        // method having run.
        this.bitmapCanvas = new Canvas(this.bitmap);
        // Adds anti-aliasing and bitmap filtering to every draw made through this canvas.
        this.bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Drawing a transparent colour in the default source-over mode leaves the pixels as they
        // are, so an adopted bitmap keeps its ink.
        this.bitmapCanvas.drawColor(NONE);

        // The content size is raised to at least the new view size, and scrolling is enabled when
        // the content is larger.
        this.viewHeight = height;
        this.viewWidth = width;
        this.actualHeight = this.actualHeight >= height ? this.actualHeight : height;
        this.actualWidth = this.actualWidth >= width ? this.actualWidth : width;
        if ((this.actualHeight > this.viewHeight) || (this.actualWidth > this.viewWidth)) {
            this.scaled = true;
        }
    }

    /**
     * The bitmap is drawn at the content origin; the view's scroll offset moves it on screen. A
     * null or recycled bitmap is skipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.strokePaint);
        }
        super.onDraw(canvas);
    }

    /**
     * Crops the bitmap to the overall ink bounds plus padding, trimmed to the bitmap edges. With
     * minX 40.6, maxX 120 and padding 16: x = 24, width = 79 + 16 = 95.
     */
    @Override
    public final Bitmap getEraserBitmap() {
        int x = this.clampCoordinate(this.minX, true);
        int y = this.clampCoordinate(this.minY, true);
        int width = this.clampCoordinate(this.maxX - this.minX, false);
        // Keeps the crop inside the bitmap; for a 100-wide bitmap, x 24 and width 95 become width
        // 76.
        if (x + width > this.bitmap.getWidth()) {
            width = this.bitmap.getWidth() - x;
        }

        int height = this.clampCoordinate(this.maxY - this.minY, false);
        if (y + height > this.bitmap.getHeight()) {
            height = this.bitmap.getHeight() - y;
        }
        return Bitmap.createBitmap(this.bitmap, x, y, width, height);
    }

    @Override
    public final DoodleMode getMode() {
        return this.mode;
    }

    @Override
    public final Paint getPenPaint() {
        return this.strokePaint;
    }

    /**
     * Swaps the paint reference, so later stroke widths and drawing use the supplied paint.
     */
    @Override
    public final void setPenPaint(Paint paint) {
        strokePaint = paint;
    }

    @Override
    public final Paint getEraserPaint() {
        return this.eraserPaint;
    }

    /**
     * Sets the region in which pen touches are ignored; null turns the check off.
     */
    public final void setBounds(RectF bounds) {
        this.scrollBounds = bounds;
    }

    private RectF getBounds() {
        return this.scrollBounds;
    }

    /**
     * Inverts the overall bounds so that the next touch sets all four of them.
     */
    private void resetBounds() {
        this.minX = (float) this.actualWidth;
        this.minY = (float) this.actualHeight;
        this.maxX = 0.0F;
        this.maxY = 0.0F;
    }

    /**
     * Releases the bitmap and drops the canvas. Drawing then needs onSizeChanged to create them
     * again.
     */
    @Override
    public final void refreshLayout() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmapCanvas = null;
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    /**
     * Wipes all ink to transparent and resets the crop bounds, so getEraserBitmap starts over.
     */
    @Override
    public final void clear() {
        this.bitmap.eraseColor(NONE);
        this.invalidate();
        this.resetBounds();
    }

    /**
     * Erases the clear-button area in the bitmap and returns it. For cells where
     * Util.isContainChars is true, the field is first replaced by a comma, period or dot image
     * chosen by the cell text; any other text gets the dot image.
     */
    @Override
    public final Bitmap getDoodleBitmap() {
        bitmapCanvas.drawRect(this.clearButtonRect, this.eraserPaint);
        String cellText = this.pageList.getCell(this.index).getText();
        Bitmap charsBitmap;
        if (Util.isContainChars(cellText)) {

            switch (cellText) {
                case ",":
                    charsBitmap = ((BitmapDrawable) this.configManager.getCharsComma()).getBitmap();
                    break;
                case "，":
                    charsBitmap = ((BitmapDrawable) this.configManager.getCharsComma()).getBitmap();
                    break;
                case ".":
                    charsBitmap = ((BitmapDrawable) this.configManager.getCharsPeriod()).getBitmap();
                    break;
                case "。":
                    charsBitmap = ((BitmapDrawable) this.configManager.getCharsPeriod()).getBitmap();
                    break;
                case "、":
                    charsBitmap = ((BitmapDrawable) this.configManager.getCharsDot()).getBitmap();
                    break;
                default:
                    charsBitmap = ((BitmapDrawable) this.configManager.getCharsDot()).getBitmap();
                    break;
            }
            // The glyph is scaled to 30% of the content size; for example, 200×300 becomes 60×90.
            // It replaces the bitmap field, so later calls return the glyph.
            this.bitmap = HandwritingGridView.scaleBitmap(charsBitmap, (int) (this.actualWidth * 0.3), (int) (this.actualHeight * 0.3));
        }
        return this.bitmap;
    }

    @Override
    public final void setMode(DoodleMode mode) {
        this.mode = mode;
    }

    public final void setListener(SignatureListener listener) {
        this.listener = listener;
    }

    /**
     * Converts the stroke widths and the padding to device pixels. Each call feeds the already
     * converted values back in, truncated to int, so one call per instance gives the intended
     * sizes.
     */
    @Override
    public void adjustViewDip() {
        this.maxStrokeWidth = (float) this.configManager.getFitPxSize((int) this.maxStrokeWidth);
        this.minStrokeWidth = (float) this.configManager.getFitPxSize((int) this.minStrokeWidth);
        this.strokePadding = this.configManager.getFitPxSize(this.strokePadding);
    }

    /**
     * Starts recognition in the background only for an index inside pageList. The task receives
     * this view, and the execute call passes one null argument.
     */
    public final void startRecognize() {
        if (this.index >= 0 && this.index < this.pageList.size()) {
            RecognizeTask task = new RecognizeTask(this);
            Void[] voids = new Void[]{null};
            NBSAsyncTaskInstrumentation.execute(task, voids);
        }
    }

    /**
     * Allocates 4096 reusable points with all coordinates at 0 and resets both indices; this must
     * run before any OCR buffering.
     */
    public final void initPointBuffer() {
        this.pointIndex = 0;
        this.strokeStartIndex = 0;
        this.pointCapacity = 4096;
        this.points = new Point[this.pointCapacity];

        for (int i = 0; i < this.pointCapacity; ++i) {
            this.points[i] = new Point();
        }
    }

    /**
     * Appends an end marker (-1, -1) when there is room. It then packs pointIndex + 1 points as
     * interleaved x, y shorts. For example, 3 samples plus the marker make pointIndex 4, giving 10
     * shorts; the last pair is the untouched slot after the marker, which holds (0, 0).
     */
    public final short[] buildPointArray() {
        int pointPos = 0;
        if (this.pointIndex + 1 < this.pointCapacity) {
            this.points[this.pointIndex].x = -1;
            this.points[this.pointIndex].y = -1;
            ++this.pointIndex;
        }
        short[] result = new short[this.pointIndex + 1 << 1];

        for (int i = 0; i < result.length; i++) {
            result[i] = (short) this.points[pointPos].x;
            ++i;
            result[i] = (short) this.points[pointPos].y;
            ++pointPos;
        }
        return result;
    }

    /**
     * Empty hook, called by the eraser on pen-up with the rounded bitmap position.
     */
    @Override
    public void setPoint(Point point) {
    }

    public final Map<String, Integer> getDoodleMap() {
        return this.doodleMap;
    }

    /**
     * Clears the pixels inside rect to transparent, using the CLEAR-mode eraser paint, and redraws
     * that area.
     */
    @Override
    public final void setClipRect(Rect rect) {
        this.bitmapCanvas.drawRect(rect, this.eraserPaint);
        this.invalidate(rect);
    }

    /**
     * Clamps every scroll, including fling steps from computeScroll, to 0..maxScrollX and
     * 0..maxScrollY. For example, y = 500 with a limit of 400 becomes 400, and −20 becomes 0.
     */
    @Override
    public void scrollTo(int x, int y) {
        x = Math.max(x, 0);
        x = Math.min(x, this.maxScrollX());
        y = Math.max(y, 0);
        y = Math.min(y, this.maxScrollY());
        super.scrollTo(x, y);
    }

    /**
     * Advances an active fling by one step and requests another frame; this repeats until the
     * scroller reports it has finished.
     */
    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }
    }
}
