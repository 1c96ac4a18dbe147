/*
 * Draws a camera overlay of focus and face rectangles, starts autofocus when a touch lifts, and
 * repaints itself every 33 ms. A posted InitOverlaysRunnable builds both drawers and adds them to
 * drawers, which onDraw walks in order. setDrawCallback must supply the CameraController before
 * taps or face results are handled.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public final class FocusView extends View implements FaceDetectionListener
{
    private static final int FRAME_RATE = 30;
    private static final int FRAME_INTERVAL_MS = 33;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_MASK = 255;
    FaceRectDrawer faceDrawer;
    FocusRectDrawer focusDrawer;
    private CameraController controller;
    /**
     * Low byte 0 means idle and 1 means focusing; onTouchEvent only rewrites that byte.
     */
    int state = 0;
    ArrayList<OverlayDrawer> drawers = new ArrayList<OverlayDrawer>();
    /**
     * Reused every frame so onDraw builds the repaint region without allocating a new Rect.
     */
    private Rect dirtyRect = new Rect();

    public FocusView(Context context)
    {
        super(context);
        initOverlays();
    }

    private FocusView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initOverlays();
    }

    private FocusView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initOverlays();
    }

    private void initOverlays()
    {
        // Deferred so getWidth and getHeight are read later instead of in the constructor, where
        // they are still 0.
        this.post(new InitOverlaysRunnable(this));
    }

    private void startAutoFocus()
    {
        this.controller.autoFocus(FocusRectDrawer.getFocusArea(), new FocusCallback(this));
    }

    @Override
    public final void setDrawCallback(CameraController callback)
    {
        this.controller = callback;
    }

    @Override
    public final void onFaceDetected(Camera.Face[] faces)
    {
        if (this.faceDrawer != null)
        {
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            // Looked up on each call so the face drawer is told whether the active camera faces
            // front.
            Camera.getCameraInfo(this.controller.getCameraId(), camInfo);
            this.faceDrawer.onFacesDetected(faces, camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            this.invalidate();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Rect bounds = this.dirtyRect;
        bounds.setEmpty();
        ArrayList<OverlayDrawer> drawables = this.drawers;
        int j = drawables.size();
        for (int i = 0; i < j; i++)
        {
            OverlayDrawer drawer = drawables.get(i);
            Rect focusRect = drawer.computeFocusRect(canvas);
            if (focusRect != null)
                bounds.union(focusRect);
        }
        // With rects (10,10,50,50) and (40,40,100,100) the union is (10,10,100,100), so only that
        // region is redrawn 33 ms later; if no drawer returns a rect the region stays empty.
        this.postInvalidateDelayed(33, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Acts only on ACTION_UP (1), so a tap focuses when the finger lifts.
        if (event.getActionMasked() == 1)
        {
            int x = Math.round(event.getX());
            int y = Math.round(event.getY());
            // Only start a new focus when no focus is in progress
            if ((this.state & 255) == 0 && this.controller != null)
            {
                // Keeps the upper bits and sets the low byte to 1, e.g. 0x100 becomes 0x101, so
                // later taps are ignored until the low byte returns to 0.
                this.state = this.state & -256 | 1;
                this.focusDrawer.moveFocusTo(x, y);
                this.focusDrawer.clearOverlay();
                this.controller.autoFocus(FocusRectDrawer.getFocusArea(), new FocusCallback(this));
            }
        }
        this.invalidate();
        return true;
    }
}
