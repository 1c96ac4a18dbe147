/*
 * Turns camera face-detection results into preview-space rectangles and outlines them on a canvas
 * with one shared stroke paint. onFacesDetected maps each face into the preview size and stores
 * the results. computeFocusRect then draws those stored rects and returns their union, or null
 * while no faces are held. The list and the union Rect are reused between calls, so a returned
 * Rect changes on the next draw.
 */
package com.fenvavia.xinshoushu.hardware.camera;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import java.util.ArrayList;

/**
 * Draws the rectangles of detected faces.
 */
@SuppressLint("NewApi")
public final class FaceRectDrawer implements OverlayDrawer {
    // Paint object for all Fill and Stroke operations
    private static final Paint paint = new Paint();
    private static int highlightColor = Color.GREEN;

    // Whether we are currently displaying the face rects
    private boolean hasFaces = false;

    // Union of all the face rectangles
    private Rect unionRect = new Rect();
    private ArrayList<Rect> faceRects = new ArrayList<Rect>();

    private int previewWidth, previewHeight;

    static {
        paint.setStrokeWidth(5f);
        paint.setAntiAlias(true);
        paint.setColor(highlightColor);
        paint.setStyle(Paint.Style.STROKE);
    }

    public FaceRectDrawer(int previewWidth, int previewHeight)
    {
    	this.previewWidth = previewWidth;
    	this.previewHeight = previewHeight;
    }

    private static void setHighlightColor(int color)
    {
    	highlightColor = color;
    }


    // Maps a face rect from the camera's -1000..1000 space to the preview size
	private static void mapFaceRect(int width, int height, final Rect face, Rect result,
    		boolean mirror) {
    	Matrix m = new Matrix();
    	m.setScale(mirror ? -1 : 1, 1);
    	// Example: for a 1000x500 preview, x = -1000 scales to -500 and is shifted by 500 to 0,
    	// while x = 1000 maps to 1000; mirroring negates x before this, flipping the result
    	// horizontally.
    	m.postScale(width / 2000f, height / 2000f);
    	m.postTranslate(width / 2f, height / 2f);
    	// mapRect keeps the mapped rect sorted, so a mirrored face still gets left less than
    	// right.
    	RectF dstRect = new RectF(face);
    	m.mapRect(dstRect);
    	// The casts truncate toward zero rather than rounding.
    	result.left = (int) (dstRect.left);
    	result.top = (int) (dstRect.top);
    	result.right = (int) (dstRect.right);
    	result.bottom = (int) (dstRect.bottom);
    }

    /**
     * @see OverlayDrawer#computeFocusRect(Canvas)
     */
    @Override
    public final Rect computeFocusRect(final Canvas canvas) {
        // Only draw the rectangles if there are faces
        if (hasFaces) {
            final Paint local = paint;
            final ArrayList<Rect> faceRectsLoc = faceRects;
            final Rect drawRect = unionRect;
            // The union is reset on each draw, so it covers only the faces stored now, not earlier
            // frames.
            drawRect.setEmpty();
            final int size = faceRectsLoc.size();
            for (int idx = 0; idx < size; ++idx) {
            	Rect rect = faceRectsLoc.get(idx);
            	canvas.drawRect(rect, local);
                drawRect.union(rect);
            }
            return drawRect;
        }
        else
        {
        	return null;
        }
    }

    /**
     * Sets the visibility flag.
     */
    @Override
    public final void clearOverlay() {
        if(!hasFaces){
        	hasFaces = true;
              }
    }

    public final void onFacesDetected(Camera.Face[] faces, boolean mirror)
    {
    	// An empty face array clears the stored rects and turns drawing off; a null array would
    	// throw here.
    	if(faces.length > 0)
    	{
    		faceRects.clear();
    		int w = previewWidth;
    		int h = previewHeight;
    		for(int i = 0; i < faces.length; ++i)
    		{
    			// Each face needs its own Rect because the list keeps a reference to every one it
    			// is given.
    			Rect rect = new Rect();
    			mapFaceRect(w, h, faces[i].rect, rect, mirror);
    			faceRects.add(rect);
    		}
    		hasFaces = true;
    	}
    	else
    	{
    		faceRects.clear();
    		hasFaces = false;
    	}
    }
}
