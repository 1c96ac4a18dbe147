/*
 * An image view that lazily decodes the file at path on first draw, then lets the user drag it
 * with one finger, pinch-scale it with two and rotate it in quarter turns. Each gesture step
 * applies the change to tempMatrix, starting from savedMatrix taken when the gesture began.
 * matrixCheck then judges the candidate, and only an accepted one is copied into matrix, which
 * onDraw uses. CreatNewPhoto writes the source rotated by the net quarter turns to a JPEG file.
 */
package com.talsaria.xgx.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.talsaria.xgx.helper.EnvConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TouchImageView extends ImageView {
    
    private static final String TAG = "TouchImageView";
 
    /**
     * Camera dimensions read once at class load, used only to centre the image on its first draw.
     */
    private static final int imageWidth = EnvConfig.getCameraSize()[0];
	private static final int imageHeight = EnvConfig.getCameraSize()[1];
    
    
    float x_down=0,y_down=0;
    PointF startPoint = new PointF();
    /**
     * matrix is what gets drawn, savedMatrix is the snapshot at gesture start, and tempMatrix is
     * the candidate under test.
     */
    Matrix matrix = new Matrix();
    Matrix tempMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
 
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    int mode = NONE;
    /**
     * Must be set before the first draw; a file that fails to decode leaves the view blank.
     */
    public String path;
 
    // Remember some things for zooming
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldRotation = 0f;
    float oldDist = 1f;
    float scale;
    boolean matrixCheck=false;
    
    Bitmap sourceBitmap;
    Integer saveWidth;
    Integer saveHeight;
 
    // display width and height.
    DisplayMetrics displayMetrics;
    int widthScreen;
    int heightScreen;
    /**
     * Net quarter turns: +1 per right turn and -1 per left.
     */
    int degree = 0;
    
    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
    }

    /**
     * context must be an Activity because of the cast; the screen size is captured once here.
     */
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayMetrics = new DisplayMetrics();
		this.degree = 0;
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        widthScreen = displayMetrics.widthPixels;
        heightScreen = displayMetrics.heightPixels;
      }
 
    /** Determine if the ImageView exceeds the screen border */
    private boolean matrixCheck() {
      // With no bitmap yet, every move is rejected.
      if (sourceBitmap == null) {
        return true;
      }
      float[] f = new float[9];
      tempMatrix.getValues(f);
      // transformed positions of the four bitmap corners.
      float x1 = f[0] * 0 + f[1] * 0 + f[2];
      float y1 = f[3] * 0 + f[4] * 0 + f[5];
      float x2 = f[0] * sourceBitmap.getWidth() + f[1] * 0 + f[2];
      float y2 = f[3] * sourceBitmap.getWidth() + f[4] * 0 + f[5];
      float x3 = f[0] * 0 + f[1] * sourceBitmap.getHeight() + f[2];
      float y3 = f[3] * 0 + f[4] * sourceBitmap.getHeight() + f[5];
      float x4 = f[0] * sourceBitmap.getWidth() + f[1] * sourceBitmap.getHeight() + f[2];
      float y4 = f[3] * sourceBitmap.getWidth() + f[4] * sourceBitmap.getHeight() + f[5];
      // image can only move to the edge of the screen.
      int width = widthScreen;
      int high = heightScreen;
      // top edge length must stay between a third of and three times the screen width
      double length = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
      // On a 1080-pixel-wide screen, the mapped top edge must stay between 360 and 3240 pixels,
      // which limits scaling both ways.
      if (length < width / 3 || length > width * 3) {
        return true;
      }
      // Rejects when all four corners lie in the left third, right third, top third or bottom
      // third. For example, with width 1080, every x below 360 fails.
      if ((x1 < width / 3 && x2 < width / 3 && x3 < width / 3 && x4 < width / 3)
          || (x1 > width * 2 / 3
              && x2 > width * 2 / 3 && x3 > width * 2 / 3 && x4 > width * 2 / 3)
          || (y1 < high / 3 && y2 < high / 3 && y3 < high / 3 && y4 < high / 3)
          || (y1 > high * 2 / 3 && y2 > high * 2 / 3 && y3 > high * 2 / 3 && y4 > high * 2 / 3))
        return true;
 
      return false;
    }
 
    /** middle placement between two fingers * */
    private void midPoint(PointF point, MotionEvent event) {
      float x = event.getX(0) + event.getX(1);
      float y = event.getY(0) + event.getY(1);
      point.set(x / 2, y / 2);
    }
 
    /** Calculate two-finger distance * */
    private float spacing(MotionEvent event) {
      float x = event.getX(0) - event.getX(1);
      float y = event.getY(0) - event.getY(1);
      return FloatMath.sqrt(x * x + y * y);
    }
    
    /**
     * Only the rotation is applied, not drag or zoom. degree % 4 keeps the sign, so degree -1
     * rotates by -90 and degree 5 by 90. Missing parent directories are created, and the file at
     * path is overwritten.
     */
    public Bitmap CreatNewPhoto(String path) throws IOException
	{
		if (sourceBitmap == null) {
			throw new IOException("no image at " + this.path);
		}
		Bitmap bitmap = null;//新生成的图片
		Matrix matrix = new Matrix();//创建操作图片用的Matrix对象
		matrix.reset();
		matrix.setRotate(degree % 4 *90);
		bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);//创建新的图片
		File screenShotFile = new File(path);
		File pa = screenShotFile.getParentFile();
		pa.mkdirs();
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(screenShotFile));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
		return bitmap;
	}
 
    @Override
    protected void onDraw(Canvas canvas) {
      // Decodes at full resolution on the first draw; a failed decode leaves sourceBitmap null, so
      // the next draw tries again.
      if (sourceBitmap == null) {
        
        BitmapFactory.Options opts=new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1; 
        sourceBitmap = BitmapFactory.decodeFile(path, opts);
        if (sourceBitmap == null) {
          return;
        }
        
        // Centres using the camera size, swapped for portrait. For a 1080x1920 screen and a
        // 1280x720 landscape image, the offset is (540-640, 960-360) = (-100, 600).
        if(sourceBitmap.getWidth()>sourceBitmap.getHeight()){
        	matrix.postTranslate(displayMetrics.widthPixels/2 - imageWidth/2, displayMetrics.heightPixels/2 - imageHeight/2);
        }else{
        	matrix.postTranslate(displayMetrics.widthPixels/2 - imageHeight/2, displayMetrics.heightPixels/2 - imageWidth/2);
        }
      }
      canvas.drawBitmap(sourceBitmap, matrix, null);
      Log.i(TAG, "onDraw");
    }
 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // Masking drops the pointer index, so second-finger down and up events match the cases
      // below.
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        mode = DRAG;
        x_down = event.getX();
	      y_down = event.getY();
        // Each move recomputes from this snapshot, so offsets are measured from the gesture start
        // and do not accumulate.
        savedMatrix.set(matrix);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
        // Lifting any finger ends the gesture; the remaining finger moves nothing until a new
        // ACTION_DOWN.
        mode = NONE;
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        mode = ZOOM;
        // Baseline for scaling: if the fingers move from 200 to 300 pixels apart, the scale is 1.5
        // around the midpoint.
        oldDist = spacing(event);
        savedMatrix.set(matrix);
        midPoint(mid, event);
        break;
 
      case MotionEvent.ACTION_MOVE:
        if (mode == ZOOM) {
          tempMatrix.set(savedMatrix);
          float newDist = spacing(event);
          
          float scale = newDist / oldDist;
          
          tempMatrix.postScale(scale, scale, mid.x, mid.y);
          matrixCheck = matrixCheck();
          // A rejected candidate leaves matrix unchanged, so the image stops at the last accepted
          // position or size.
          if (!matrixCheck) {
            matrix.set(tempMatrix);
            invalidate();
          }
        } else if (mode == DRAG) {
          tempMatrix.set(savedMatrix);
          tempMatrix.postTranslate(event.getX() - x_down, event.getY()
              - y_down);
          matrixCheck = matrixCheck();
          matrixCheck = matrixCheck();
          if (!matrixCheck) {
            matrix.set(tempMatrix);
            invalidate();
          }
        }
 
        break;
      default:
        break;
      
      }
 
      invalidate();
      // Returning true keeps this view receiving the rest of the gesture's events.
      return true; // indicate event was handled
    }
    
    public void roateLeft(){
    	    	
    	// Rotates the displayed image about the screen centre and records the turn in degree so
    	// CreatNewPhoto applies the same rotation.
    	matrix.postRotate(-90f, displayMetrics.widthPixels/2,displayMetrics.heightPixels/2);
    	degree = degree -1;
    	invalidate();
    }
    
    public void roateRight(){
    	  matrix.postRotate(90f, displayMetrics.widthPixels/2,displayMetrics.heightPixels/2);
    	  degree = degree +1;
    	  invalidate();
    
    }
    
    
}
