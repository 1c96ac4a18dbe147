/*
 * Keeps an editable four-corner outline over a displayed image and draws it as a shaded mask with
 * an outline and handle bitmaps. The corners live in one flat array, and the edge midpoints are
 * cached beside them. Callers first call setup with the bounds and eight coordinates. A touch then
 * goes to getHit, which records either a dragged corner or a dragged edge, and later drag calls
 * act on that recorded index. Every move is tested against the bounds and refused if a point would
 * leave them. Edge drags can also go through getDragBorderPonits and updateRegion, which hand out
 * the corners with the dragged edge first and then take them back.
 */
package com.pelrofen.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Corner i, from 1 to 4, sits at mDrawPoints[2i-2] and mDrawPoints[2i-1]. Border i joins corner i
 * to corner i%4+1, and its midpoint uses the same two slots in mMidponits.
 */
@NBSInstrumented
/**
* 可编辑图片框选部分 
*/
class HightlightRegion {
    /**
    * 绘制颜色
    */
    public static final int LINE_COLOR = 0xff19bc9c;
    // 命中判定的最大距离
    final int DIF = 100;
    
    /**
     * Bounds that every move is tested against. It stays null until setup, and while it is null
     * every move is refused.
     */
    RectF mImageRect;
    float mDrawPoints[] = new float[8];
    float mMidponits[] = new float[8];
    /**
     * Holds 1 to 4 after a corner hit and -1 after a miss, and it starts at 0. movePointBy does
     * nothing unless it is above 0.
     */
    int mDragPointIndex;
    /**
     * Holds 1 to 4 after a border hit and starts at 0. A miss does not clear it, so the border
     * operations keep using the last border hit.
     */
    int mDragBorderIndex;
    /**
     * Static, so it is shared by all instances. It is half the handle width and is used to center
     * each handle bitmap on its point.
     */
    public static int PEAKSIZE = 10;
    Paint mLinePaint = new Paint();
    Paint mBgPaint = new Paint();
    View mParent;
    Path mPath;
    private boolean mVisible = true;
	private boolean mAvaliable = true;  
    /**
     * This is the only flag that draw checks.
     */
    private boolean mInvisible = false;
    
    private final String TAG = "HightlightRegion";
    private boolean mEnableDrawPoints = true;
    
    private Bitmap mCorner;
    /**
     * mDrag1 and mDrag2 are set to the same bitmap as mCorner.
     */
    private Bitmap mDrag1;
    private Bitmap mDrag2;


    /**
     * The parent must be an ImageEditView, because draw casts it to that type.
     */
    public HightlightRegion(View parent, int resid) {
        mParent = parent;
        mPath = new Path();
        mBgPaint.setARGB(0x40, 50, 50, 50);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(3);

        // If decoding runs out of memory, mCorner stays null and draw skips every handle.
        try{
        	mCorner = NBSBitmapFactoryInstrumentation.decodeResource(parent.getResources(), resid);
        }catch(OutOfMemoryError e){
        	Log.e(TAG, "OutOfMemoryError ", e);
        }
        
		mDrag1 = mCorner;
		mDrag2 = mCorner;
		if(mCorner != null){
			// Each new instance overwrites this value for all instances. If decoding fails, the
			// previous value stays.
			PEAKSIZE = mCorner.getWidth()/2;
		}else{
            Log.d(TAG, "HightlightRegion mCorner == null");
		}

    }

    /**
    * 初始化可编辑区域
    * @param showRect 当前显示大小，也是可编辑区域边界
    * @param points  可编辑四边框
    */
    public void setup(RectF showRect, float points[])throws IllegalArgumentException{
    	if(points == null || points.length != 8){
    		throw new IllegalArgumentException("int points[]");
    	}
        mImageRect = new RectF (showRect);
        for( int i= 0; i < 8; i++){
            mDrawPoints[i] = points[i];
        }

        // Sorting must come first, because the midpoints are taken between neighbours in the
        // sorted order.
        reorder( mDrawPoints );
        updateMidponits();
    }
    
    /**
     * Re-sorts the corners in place without refreshing the midpoints. The next draw refreshes
     * them.
     */
    public void reorderRegion(){
        reorder(mDrawPoints);
    }

    public void setLinePaintColor(int color){
    	if(null != mLinePaint){
    		mLinePaint.setColor(color);
    	}
    }

    public void enableDrawPoints(boolean f){
    	mEnableDrawPoints = f;
    }

    // if out of the iamgeRect
    private boolean outOfImage(float x, float y){
        // Android's RectF.contains counts the left and top edges as inside and the right and
        // bottom edges as outside, and the coordinates are truncated to int first.
        if(mImageRect == null || !mImageRect.contains ((int) x  , (int) y )){
            return true;
        }
        return false;
    }
    /**
     * All four edges count as inside, and no truncation is done.
     */
    private boolean outOfImage(float x, float y, float offX, float offY){
        if(mImageRect == null){
            return true;
        }
        float xx = x + offX;
        float yy = y + offY;
        if( xx < mImageRect.left || yy < mImageRect.top || xx > mImageRect.right || yy > mImageRect.bottom){
            return true;
        }
        return false;
    }

    /**
     * 矫正顺序
     * 切记不要修改参数顺序!
    * @param points 四边框
    */
    public static void reorder(float[] points){
        // Bubble sort of the four points by y, swapping x and y together, so the lowest y comes
        // first.
        int index = 4;
        float tmp = 0;

        while( --index > 0){
            for( int i = 0; i < index ; ++ i){
                if( points[2*i + 1] > points[2+2*i + 1] ){
                    tmp = points[2*i + 0];
                    points[2*i + 0] = points[2+2*i + 0];
                    points[2+2*i + 0] = tmp;

                    tmp = points[2*i + 1];
                    points[2*i + 1] = points[2+2*i + 1];
                    points[2+2*i + 1] = tmp;
                }
            }
        }
        //左左点在左下点上方，否则交换下标
        float k = 0, b =0;
        // Builds the line y = kx + b through p1 and p2, the second and third points after sorting.
        if( points[4] - points[2] != 0 ){
            k = (points[5]-points[3])/(points[4]-points[2]);
            b = points[5] - k*points[4];

        }

        boolean isSwap = false;
        // x1 and x2 are the line's y values at the x of p0 and p3, and they are compared with
        // those points' own y values.
        float x1 = k* points[0] + b;
        float x2 = k* points[6] + b;
        // k and b both stay zero when p1 and p2 share an x. In that case the test compares the x
        // of p0 and p3 against the x of p1.
        if(  k==0 && b== 0 ){
            if( (points[0] > points[2] && points[6] < points[2]) || (points[0] < points[2] && points[6] > points[2]) ){
                    isSwap = true;
            }
        }else if( ( x1> points[1] && x2<points[7]) || (x1 < points[1] && x2 >points[7])  ){
            isSwap = true;
        }

        if( isSwap ){
            tmp = points[4];
            points[4] = points[6];
            points[6] = tmp;

            tmp = points[5];
            points[5] = points[7];
            points[7] = tmp;
        }

    }

    /**
     * Swaps corners 2 and 4. This reverses the direction of traversal while keeping corner 1 in
     * place.
     */
    public static void orderByAntiClockwise(int[] points){
        if( points == null || points.length!=8){
            return;
        }

        int tmp;
        tmp = points[2];
        points[2] = points[6];
        points[6] = tmp;

        tmp = points[3];
        points[3] = points[7];
        points[7] = tmp;
    }
    /**
     * Same swap as orderByAntiClockwise, but for float coordinates.
     */
    public static void orderByAntiClockwiseF(float[] points){
        if( points == null || points.length!=8){
            return;
        }

        float tmp;
        tmp = points[2];
        points[2] = points[6];
        points[6] = tmp;

        tmp = points[3];
        points[3] = points[7];
        points[7] = tmp;
    }

    /**
    * 更新边界
    * @param points 更新点
    * @return true 外边界边框是否合法可编辑区域，反之
    */
    public boolean updateRegion(float[] points){
        if(points == null || points.length != 8){
            return false;
        }

        float val = 0;
        int index = mDragBorderIndex;

        // Even borders (2, 4) measure the larger x gap of the pairs p0/p3 and p1/p2, and odd
        // borders measure the y gaps. With no border hit yet, the index is 0 and counts as even.
        if(index % 2 == 0 ){
            float d1 = Math.abs(points[0] - points [6]);
            float d2 = Math.abs(points[2] - points [4]);
            val = (d1 > d2)?d1:d2;
        }else{
            float d1 = Math.abs(points[1] - points [7]);
            float d2 = Math.abs(points[3] - points [5]);
            val = (d1 > d2)?d1:d2;
        }

        // For example, points whose x gaps are 12 and 18 give val=18, so the update is refused and
        // nothing changes.
        if(val < 20){
            Log.d(TAG, "isTooSmallRegion");
            return false;
        }else{
            // Expects points in the layout handed out by getDragBorderPonits and converts them
            // back to corner order.
            points = restoreDragBorderPonits(points);
            for(int i = 0; i < 8; i++){
                mDrawPoints[i] = points[i];
            }
            updateMidponits();

            return true;
        }
    }

    private void updateMidponits(){
        // Fills borders 1 to 3 from neighbouring corners, and the line after the loop closes
        // border 4 from corners 4 and 1.
        for( int i = 1; i < 4; i++){
            mMidponits[(i*2)-2] = (mDrawPoints[i*2-2] + mDrawPoints[i*2])/2;
            mMidponits[(i*2)-1] = (mDrawPoints[i*2-1] + mDrawPoints[i*2+1])/2;
        }
        mMidponits[6] = (mDrawPoints[6] + mDrawPoints[0])/2;
        mMidponits[7] = (mDrawPoints[7] + mDrawPoints[1])/2;
    }

    public void movePointBy( float x, float y){
        if( mDragPointIndex > 0){
            float tx = mDrawPoints[mDragPointIndex*2-2];
            float ty = mDrawPoints[mDragPointIndex*2-1];
            // Moves the lowest-numbered corner that has the same coordinates as the dragged one,
            // which matters when corners coincide.
            for (int index = 1; index < 5; index++) {
                if( mDrawPoints[index*2-2] == tx && mDrawPoints[index*2-1] == ty ){
                    mDragPointIndex = index;
                    break;
                }
            }

            movePointBy(mDragPointIndex, x, y);
        }

    }

    // move one point by x, y
    private void movePointBy( int index, float x, float y){
    	float dx = mDrawPoints[2*index-2];
    	float dy = mDrawPoints[2*index-1];
    	// The whole step is refused if the new position would leave the bounds. There is no
    	// clamping.
    	if( outOfImage(dx, dy, x, y)){
    		return;
    	}
        mDrawPoints[2*index-2] += x;
        mDrawPoints[2*index-1] += y;
        updateMidponits();
    }

    /**
    * 四边框位移
    * @param offx 位移x
    * @param offy 位移y
    */
    public void move(float offx, float offy){
        // All or nothing: if any corner would leave the bounds, none moves. The midpoints are not
        // refreshed here, and draw refreshes them.
        for( int index = 1; index < 5; index++){
            if(outOfImage(mDrawPoints[2*index-2]+offx, mDrawPoints[index*2-1]+offy)){
                return;
            }
        }
        for( int index = 1; index < 5; index++){
            mDrawPoints[index*2-2] += offx;
            mDrawPoints[index*2-1] += offy;
        }

        mParent.invalidate();
    }
    
    /**
    * 四边框缩放
    * @param factorh x轴缩放倍数
    * @param factorv y轴缩放倍数
    * @param ox 缩放中心点x
    * @param oy 缩放中心点y
    */
    public void scale(float factorh, float factorv, float ox, float oy){
        // Each corner moves to o + (p - o) * factor. For example, x=100 with ox=50 and factorh=2
        // gives 150. If any result leaves the bounds, nothing changes.
        for( int index = 1; index < 5; index++){
            if(outOfImage(((mDrawPoints[2*index-2]-ox)*factorh)+ox,
                ((mDrawPoints[index*2-1]-oy)*factorv)+oy)){
                    return;
                }
        }
        for( int index = 1; index < 5; index++){
            mDrawPoints[index*2-2] = ((mDrawPoints[2*index-2]-ox)*factorh) + ox;
            mDrawPoints[index*2-1] = ((mDrawPoints[index*2-1]-oy)*factorv) + oy;
        }

        mParent.invalidate();
    }
    
    
    /**
    * 判断是否在可编辑区域中 
    * @param x
    * @param y
    */
    public boolean inside(float x, float y) {
        // Tests the axis-aligned bounding box of the corners, not the quadrilateral itself, so
        // points near a slanted edge can count as inside.
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float right = 0;
        float bottom = 0;
        for (int i = 0; i < 4; i++) {
            if (left > mDrawPoints[i * 2 + 0]) {
                left = mDrawPoints[i * 2 + 0];
            }
            if (top > mDrawPoints[i * 2 + 1]) {
                top = mDrawPoints[i * 2 + 1];
            }
            if (right < mDrawPoints[i * 2 + 0]) {
                right = mDrawPoints[i * 2 + 0];
            }
            if (bottom < mDrawPoints[i * 2 + 1]) {
                bottom = mDrawPoints[i * 2 + 1];
            }
        }

        RectF r = new RectF(left, top, right, bottom);
        return r.contains(x, y);
    }

    /**
    * 命中哪个点或哪条边 
    * @param x
    * @param y
    * @return 1-4 角点; 5-8 边(边索引+4); -1 没找到
    */
    public int getHit(float x, float y) {
        // Corners are checked from 4 down to 1 with a strict comparison, so on a tie the higher
        // corner wins. A midpoint wins only if it is strictly closer than every corner.
        double min = Double.MAX_VALUE;
        int hit= -1;
        int index4points=4;
        for (int i = index4points; i >0 ; i--) {
            double distance = Math.sqrt((mDrawPoints[i * 2 - 2]-x)*(mDrawPoints[i * 2 - 2]-x)
                + (mDrawPoints[i * 2 - 1]-y)
                * (mDrawPoints[i * 2 - 1]-y));
            if (min > distance) {
                min = distance;
                hit = i;
            }
        }

        //midpoints
        int index4midpoints=4;
        for (int i = index4midpoints; i >0; i--) {
            double distance = Math.sqrt((mMidponits[i * 2 - 2]-x)*(mMidponits[i * 2 - 2]-x)
                + (mMidponits[i * 2 - 1]-y)
                * (mMidponits[i * 2 - 1]-y));
            if (min > distance) {
                min = distance;
                hit = i + 4;
            }
        }

        // For example, a touch 30 from corner 2 and 20 from the midpoint of border 1 returns 5 and
        // sets the border index to 1. The nearest point must be less than 100 away.
        if(hit < 0 || min >= DIF){
				mDragPointIndex = -1;
				hit = -1;
        }else{
            // Only one of the two drag indexes is written on a hit.
            if(hit <= 4){ //points
                mDragPointIndex = hit;
            }else{
                mDragBorderIndex = hit - 4;
                // Border
            }
        }

        return hit;
    }
    
    /**
    *得到拖拽点 
    */
    public Point getPoint() {
        return getPoint(mDragPointIndex);
    }

    /**
    * 得到指定index点
    * @param index [1,4] 四边点索引
    */
    public Point getPoint(int index) {
        // Returns null outside 1 to 4, including the -1 left by a miss. Coordinates are truncated
        // to int.
        if (index > 0 && index < 5) {
            return new Point((int) mDrawPoints[index * 2 - 2],
                (int) mDrawPoints[index * 2 - 1]);
        }
        return null;
    }

    public Point getMidpoint() {
        return getMidpoint(mDragBorderIndex);
    }

    public Point getMidpoint(int index) {
        // Reads the cached midpoints, which are current only after the last refresh.
        if (index > 0 && index < 5) {
            return new Point((int) mMidponits[index * 2 - 2],
                (int) mMidponits[index * 2 - 1]);
        }
        return null;
    }

    /**
    * 通过偏移量移动边界
    */
    public void moveBorderByOffset(float offsetX, float offsetY) {
        int i1, i2;
        // Border i moves corners i and i%4+1, and border 4 wraps back to corner 1.
        if (1 == mDragBorderIndex) {
            i1 = 1;
            i2 = 2;
        } else if( 2 == mDragBorderIndex){
            i1 = 2;
            i2 = 3;
        }else if( 3 == mDragBorderIndex){
            i1 = 3;
            i2 = 4;
        } else if(4 == mDragBorderIndex ){
            i1 = 4;
            i2 = 1;
        }else {
        	return;
        }
        // Each endpoint is checked on its own, so one endpoint can move while the other stays at
        // the bounds.
        moveOnePoint(i1, offsetX, offsetY);
        moveOnePoint(i2, offsetX, offsetY);
        updateMidponits();
    }

    // move one point by x, y
    private void moveOnePoint( int index, float x, float y){
        float dx = mDrawPoints[2*index-2];
        float dy = mDrawPoints[2*index-1];
        if( outOfImage(dx, dy, x, y)){
            return;
        }

        mDrawPoints[2*index-2] += x;
        mDrawPoints[2*index-1] += y;
    }

    public Point getCenterPoint() {
        // The cast applies to the sum before dividing, so the division is integer division. A sum
        // of 10 gives 2.
        return new Point((int) (mDrawPoints[0] + mDrawPoints[2] + mDrawPoints[4] + mDrawPoints[6]) / 4,
            (int) (mDrawPoints[1] + mDrawPoints[3] + mDrawPoints[5] + mDrawPoints[7]) / 4);
    }
    public void setInvisible( boolean f){
        mInvisible = f;
    }
    public void draw(Canvas canvas) {
        if (!mInvisible) {
            // Closed path through the corners in array order. It serves both as the clip for the
            // mask and as the outline.
            mPath.reset();
            mPath.moveTo(mDrawPoints[0], mDrawPoints[1]);
            mPath.lineTo(mDrawPoints[2], mDrawPoints[3]);
            mPath.lineTo(mDrawPoints[4], mDrawPoints[5]);
            mPath.lineTo(mDrawPoints[6], mDrawPoints[7]);
            mPath.lineTo(mDrawPoints[0], mDrawPoints[1]);
            canvas.save();
            try{
                // DIFFERENCE keeps the mask outside the outline. If the canvas throws here, the
                // error is logged and the mask covers the whole rect.
                canvas.clipPath(mPath, Region.Op.DIFFERENCE);
            }catch(UnsupportedOperationException e){
                Log.e(TAG, "UnsupportedOperationException=",e);
            }

            // Shades only the displayed bitmap area. When that is null, it falls back to the
            // parent's drawing rect.
            Rect r = ((ImageEditView) mParent).getDisplayedBitmapRect();// editing point region
            if(null == r){
            	r = new Rect();
            	mParent.getDrawingRect(r);
            }
            canvas.drawRect(r, mBgPaint); // 绘制遮罩效果

            // Restoring before drawing the outline keeps the outline from being clipped away.
            canvas.restore();

            canvas.drawPath(mPath, mLinePaint); // 绘制边框

            // Refreshes the midpoints here, so moves that skip the refresh are caught up on each
            // frame.
            updateMidponits();
            // corner
            if(mEnableDrawPoints){

                // Handles are drawn only when the handle bitmap decoded.
                if(mCorner != null && mDrag1 != null && mDrag2 != null){
                    canvas.drawBitmap(mCorner, mDrawPoints[0]-PEAKSIZE,mDrawPoints[1]-PEAKSIZE,null);
                    canvas.drawBitmap(mCorner, mDrawPoints[2]-PEAKSIZE,mDrawPoints[3]-PEAKSIZE,null);
                    canvas.drawBitmap(mCorner, mDrawPoints[4]-PEAKSIZE,mDrawPoints[5]-PEAKSIZE,null);
                    canvas.drawBitmap(mCorner, mDrawPoints[6]-PEAKSIZE,mDrawPoints[7]-PEAKSIZE,null);

                      canvas.drawBitmap(mDrag1, mMidponits[0]-PEAKSIZE, mMidponits[1]-PEAKSIZE, null);
                    canvas.drawBitmap(mDrag2, mMidponits[2]-PEAKSIZE, mMidponits[3]-PEAKSIZE, null);
                    canvas.drawBitmap(mDrag1, mMidponits[4]-PEAKSIZE, mMidponits[5]-PEAKSIZE, null);
                    canvas.drawBitmap(mDrag2, mMidponits[6]-PEAKSIZE, mMidponits[7]-PEAKSIZE, null);
                }

            }
        }
    }

    public float[] getDrawRegion(){
        // Returns a new array, so callers cannot change the stored corners through it.
        float[] pos = new float[8];
        for(int i = 0; i < 8; ++i){
            pos[i] = mDrawPoints[i];
        }
        return pos;
    }

    /**
     * Reverses the corner order, giving p3,p2,p1,p0, and then rotates it so the two endpoints of
     * the dragged border come first. For example, border 1 gives p1,p0,p3,p2.
     */
    public float[] getDragBorderPonits(){
        float[] pos = new float[8];
        for(int i = 0; i < 8; i++){
            if(i%2 == 0 ){
                pos[i] = mDrawPoints[6-i];
            }else{
                pos[i] = mDrawPoints[8-i];
            }
        }
        switch (mDragBorderIndex) {
        case 1:
        	moveArray(pos,2);
        	break;
		case 2:
        	moveArray(pos,1);
			break;
		case 3:
			break;
		case 4:
        	moveArray(pos,3);
			break;
		default:
			break;
		}

        return pos;
    }

    /**
     * Undoes getDragBorderPonits. The rotation of 2, 3 or 1 is the complement of 2, 1 or 3 within
     * four points, and reversing again restores the corner order.
     */
    private float[] restoreDragBorderPonits(float[] pos){
        switch (mDragBorderIndex) {
        case 1:
        	moveArray(pos,2);
        	break;
		case 2:
        	moveArray(pos,3);
        	break;
		case 3:
			break;
		case 4:
        	moveArray(pos,1);
			break;
		default:
			break;
		}

        float[] temppos = new float[8];
        for(int i = 0; i < 8; i++){
            if(i%2 == 0 ){
                temppos[i] = pos[6-i];
            }else{
                temppos[i] = pos[8-i];
            }
        }

        return temppos;
    }

    /**
     * Rotates the four points left by offset points. For example, offset 1 turns a,b,c,d into
     * b,c,d,a. Offsets outside 0 to 4 and arrays not 8 long are left alone, and offset 4 changes
     * nothing.
     */
    private void moveArray(float[] arr, int offset){
    	if(arr == null || arr.length != 8){
    		return;
    	}

    	if( offset > 4 || offset < 0 ){
    		return;
    	}
    	float cpArr[] = new float[16];

    	for( int index = 0; index < 16; index++){
    		// The doubled copy lets index + offset*2 run past 8 without wrapping arithmetic.
    		cpArr[index] = arr[index%arr.length];
    	}

    	for( int index = 0; index < 8; index++){
    		arr[index] = cpArr[(index%arr.length)+offset*2];
    	}
    }
    
	public void setVisibility(boolean visible){
        mVisible = visible;
    }
	/**
	 * Visibility is forced to match availability. A later setVisibility can still change it.
	 */
	public void setAvailability(boolean valid){
		mAvaliable = valid;
		if(mAvaliable){
			mVisible = true;			
		}else{
			mVisible = false;
		}
	}
	public boolean isAvailable(){
		return mAvaliable;
	}

}
