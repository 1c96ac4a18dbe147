/*
 * Records a finger signature into an offscreen bitmap of fixed size (600×300 by default) and
 * copies that bitmap to the screen in onDraw. Every touch event except ACTION_UP feeds
 * StrokeRenderer.addPoint, using the paint's current stroke width as the point's pressure. On
 * ACTION_MOVE a velocity-based width is computed and set on the paint, and the renderer draws the
 * latest curve segment into the bitmap. ACTION_UP resets the renderer and sets the paint width to
 * 14 for the start of the next stroke. onDraw and drawStroke both need the bitmap and its canvas,
 * which only onMeasure creates.
 */
package com.fenvavia.xinshoushu.drawing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public final class SignatureView extends View {

    /** 用于绘制笔迹的位图 */
    private Bitmap bitmap;

    /** 记录当前笔迹触摸点的坐标 */
    private com.fenvavia.xinshoushu.drawing.TimedPoint firstTouch, lastTouch;

    /** 画布的高度和宽度 */
    private  int canvasWidth = 600, canvasHeight = 300;

    /**
     * 最大笔迹宽度和最小笔迹宽度（目前仅在速率的基础上改变）
     */
    private  float minWidth = 2.5F, maxWidth = 18.0F, strokeWidth;

    /** 要绘制的笔和要绘制的画布 */
    private Paint paint;
    private Canvas bitmapCanvas;

    /** 要渲染的笔 */
    private StrokeRenderer strokeRenderer;

    private int pointCount = 0;

    private VelocityTracker velocityTracker;

    /**
     * velocity holds the latest averaged speed, smoothedVelocity the running average carried from
     * one move to the next, and lastWidth the previous segment's width, which damps width changes.
     */
    private float velocity, smoothedVelocity = 0.0F, lastWidth = 2.0F;

    /** 构造函数 */
    public SignatureView(Activity activity) {
        super(activity);
        this.paint = new Paint();
        this.strokeRenderer = new StrokeRenderer();
        new com.fenvavia.xinshoushu.drawing.TimedPoint();
        // 默认的颜色为黑色
        this.paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(this.maxWidth);
        paint.setAntiAlias(true);

    }

    private SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.strokeRenderer = new StrokeRenderer();
        new com.fenvavia.xinshoushu.drawing.TimedPoint();
        // 默认的颜色为黑色
        this.paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(this.maxWidth);
        paint.setAntiAlias(true);

    }

    /** 默认的画笔颜色 */
    private static int strokeColor = Color.BLACK;

    private static final double baseValue = 0;

    /**
     * Speed is the magnitude of the tracker's x and y velocity, in pixels per second because of
     * computeCurrentVelocity(1000), averaged with the stored average. Width is the mean of
     * (maxWidth − 0.026·speed) and lastWidth, floored at minWidth. E.g. speed 500 and lastWidth 2
     * give (18 − 13 + 2)/2 = 3.5, while speed 1000 gives −3, which becomes 2.5.
     */
    private float calculateWidth() {

        // These values come from the previous ACTION_MOVE, because onTouchEvent calls this method
        // before it adds the current event to the tracker.
        float vX = velocityTracker.getXVelocity();
        float vY = velocityTracker.getYVelocity();
        /** get the square root (x2 + y2) to try to take it into acount */
        velocity = (float) Math.pow(Math.pow(vY, 2.0) + Math.pow(vX, 2.0), 0.5);
        /** velocity -> original values are in pixels per second */
        velocity = (smoothedVelocity + velocity) / 2;
        smoothedVelocity = velocity;
        float vWidth = (maxWidth - velocity * 0.026F + lastWidth) / 2;
        // Any width at or below minWidth, including negative results at high speed, is replaced by
        // minWidth.
        if (vWidth > minWidth) {

        } else {
            vWidth = minWidth;
        }
        return vWidth;
    }

    private static float magnitude(float x, float y) {
        return (float) Math.pow(Math.pow(x, 2.0) + Math.pow(y, 2.0), 0.5F);
    }

    /**
     * 画布逻辑
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, paint);
        super.onDraw(canvas);
    }

    @Override
    protected final void onMeasure(int paramInt1, int paramInt2) {
        // The bitmap is created only once, and the measured size is always
        // canvasWidth×canvasHeight whatever measure specs the parent passes.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            bitmapCanvas.drawColor(Color.TRANSPARENT); // 清除画布
        }
        setMeasuredDimension(canvasWidth, canvasHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // The tracker is obtained on the first touch and then kept for the view's lifetime.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        float x = event.getX();
        float y = event.getY();
        float strokeWidth0;
        switch (event.getActionMasked()) {
        // No point is added on release. The renderer reset makes the next addPoint reseed, and
        // width 14 becomes the pressure of the next stroke's first point.
        case MotionEvent.ACTION_UP:
            this.lastWidth = this.minWidth;
            strokeWidth0 = 14.0F;
            this.paint.setStrokeWidth(strokeWidth0);
            strokeRenderer.reset();
            break;
        default:
            // Runs for ACTION_DOWN as well. The pressure is the paint width left by the previous
            // event, and getDownTime stays the same for the whole gesture.
            strokeRenderer.addPoint(x, y, event.getDownTime(), this.paint.getStrokeWidth());
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float vWidth = this.calculateWidth();
                this.velocityTracker.addMovement(event);
                this.velocityTracker.computeCurrentVelocity(1000, 3000.0F);
                this.paint.setStrokeWidth(vWidth);
                // drawStroke sets its own per-dot widths and then restores the paint, so vWidth
                // set above becomes the pressure of the next added point.
                this.strokeRenderer.drawStroke(this, this.bitmapCanvas, this.paint);
                this.lastWidth = vWidth;
                break;
            }
            break;
        }
        // Returning true keeps the following events of the gesture coming to this view.
        return true;
    }
}
