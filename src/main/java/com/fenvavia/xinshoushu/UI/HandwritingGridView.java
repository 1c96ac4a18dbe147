package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvavia.xinshoushu.Interface.DoodleMode;
import com.fenvavia.xinshoushu.Interface.ViewDipAdjustable;
import com.fenvavia.xinshoushu.beans.DeviceInfo;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenvavia.xinshoushu.config.ConfigManager;
import com.fenvavia.xinshoushu.utils.TouchSampler;
import com.fenvavia.xinshoushu.utils.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Scrollable grid of handwriting cells, one cell per commitment character.
 * 
 */
public abstract class HandwritingGridView extends ScrollView implements ViewDipAdjustable {
	final Context context;
	final ConfigManager config;
	final private String commitment;
	private ViewGroup.LayoutParams layoutParams;
	boolean touching = false;
	//Record the change position of my sign board
	int position[] = new int[2];
	// Display format
	int cellHeight= 225, cellWidth = 225, deleteWidth = 30, deleteHeight = 30;
	// Element x value
	private int contentWidth = 100;
	private int textStartX = 80, textTopMargin = 80, lineWidth = 1, bitmapPadding = 4,textSize = 60;
	int columns = 5,selectedIndex,firstUnfilled = -1;;
	//Commitment text content
	private CellGrid gridData;
	//Handwritten digital graphical interface list
	private List<DoodleView> cells;
	final Rect visibleRect = new Rect();
	private int gridLineCount = 5,gridWidth,gridHeight,rowCount,trailingEmpty;
	private final RectF cellRect = new RectF();
	private Paint textPaint, bitmapPaint,linePaint;
	private Bitmap cacheBitmap,previewBitmap;
	private boolean initialized = false,dirty;
    TouchSampler touchSampler;
    private OCRObj ocrResult;
	private boolean ready,distinguishing;
	static Bitmap deleteIcon,deletePressedIcon,correctIcon,errorIcon;
	private Canvas previewCanvas;
	private DoodleView activeCell;
	PopupWindow tipPopup;//Prompt box

	/**
	 * New - commitment file
	 * @param context context
	 * @param params layout parameters
	 * @param config data configuration
	 * @param contentWidth extra width added to the grid width
	 * @param hintData hint data to be displayed
	 * @param ocrResult OCR settings
	 * @param distinguishing whether the cells are used for OCR distinguishing
	 */
    public HandwritingGridView(Context context, ViewGroup.LayoutParams params,
			ConfigManager config,int contentWidth ,SignatureObj hintData,OCRObj ocrResult ,boolean distinguishing) {//When signing, distinguish whether it is signing or OCR distinguishing
        super(context);
        cells = new ArrayList<DoodleView>();//Handwritten digital graphical interface list
        touchSampler = new TouchSampleTask(this, 1000.0f);
        this.commitment = hintData.commitment;
        this.config = config;
        this.context = context;
		layoutParams = params;
		this.contentWidth = contentWidth;
        this.ocrResult = ocrResult;
		this.distinguishing = distinguishing;
        setupGrid(params, hintData);
    }

	/**
	 * Scale the bitmap according to the value passed in
	 * @param bitmap_src processed bitmap
	 * @param newWidth newly scaled width
	 * @param newHeight newly scaled height
	 * @return new bitmap
     */
    public static Bitmap scaleBitmap( Bitmap bitmap_src,int newWidth,int newHeight ){
        int w = bitmap_src.getWidth();
        int h = bitmap_src.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / w;
        float scaleHeight = ((float) newHeight) / h;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap_src, 0, 0, w, h, matrix, true);
    }
	/**
	 * Popup a tip window
	 * @param offsetX horizontal offset from the current view to be popped up
	 * @param offsetY vertical offset from the current view to be popped up
	 */
	void showHintPopup(int offsetX, int offsetY) {
		if ( tipPopup == null ) {
			TextView popupText = new TextView(context);
			popupText.setTextColor(0xffffffff);
			popupText.setTextSize(20);
			popupText.setText("请将此字签署");
			popupText.setPadding(25, 20, 20, 20);
			tipPopup = new PopupWindow(popupText);
			tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			tipPopup.setBackgroundDrawable(config.getBubble());
			tipPopup.setFocusable(true);
			tipPopup.setOutsideTouchable(true);
		}
		tipPopup.showAsDropDown(this, offsetX, offsetY);
	}

	/**
	 * Draw the grid for My Sign
	 * 
	 * @param canvas graphic canvas
	 */
	private void drawGrid(Canvas canvas) {
    	int rowHeight = cellHeight;
    	int additionalHeight;
    	int widthLeft = gridData.size() % columns;
		// Draw rows
    	for ( int i = 0; i < rowCount - 1 ; i++ ) {
    		canvas.drawLine(0, rowHeight, gridWidth, rowHeight, linePaint);
    		rowHeight += cellHeight;
    	}
    	if ( rowCount > 0 ) {
    		if (widthLeft != 0) {
    			int rawWidthLeft = widthLeft*gridWidth/columns;
    			additionalHeight = (rawWidthLeft!=gridWidth)?rawWidthLeft:gridWidth;
    			canvas.drawLine(0, rowHeight, additionalHeight, rowHeight, linePaint);
    		} else {
    			canvas.drawLine(0, rowHeight, gridWidth, rowHeight, linePaint);
    		}
    	}

    	// Draw columns
    	int columnWidth = cellWidth;
    	for ( int i = 0; i < columns - 1; i ++ ) {
    		if ( i > columns - 1 - trailingEmpty ) {
    			// If it is last row and the last column is empty
    			canvas.drawLine(columnWidth, 0, columnWidth, gridHeight - cellHeight, linePaint);
    		} else {
    			canvas.drawLine(columnWidth, 0, columnWidth, gridHeight, linePaint);
    		}
    		columnWidth += cellWidth;
    	}

		// If the selected cell is enabled, selected cells show a correct or error icon
		if (gridData.getCell(selectedIndex).isEnabled()){
			for (int i = 0; i < gridData.size(); i++) {
				if (!Util.isContainChars(gridData.getCell(i).getText())) {
					GridCell item_gridCell = gridData.getCell(i);
					if (item_gridCell.selected){
						if (item_gridCell.isEnabled()) {
							canvas.drawBitmap(correctIcon, item_gridCell.getPosition().x, item_gridCell.getPosition().y, linePaint);
						} else {
							canvas.drawBitmap(errorIcon, item_gridCell.getPosition().x, item_gridCell.getPosition().y, linePaint);
						}
					}else {
						canvas.drawBitmap(item_gridCell.getBitmap(), item_gridCell.getPosition().x, item_gridCell.getPosition().y, linePaint);
					}
				}
			}
		}else {
			for (int i = 0; i < gridData.size(); i++) {
				if (!Util.isContainChars(gridData.getCell(i).getText())) {
					GridCell item_gridCell = gridData.getCell(i);
					canvas.drawBitmap(item_gridCell.getBitmap(), item_gridCell.getPosition().x, item_gridCell.getPosition().y, linePaint);
				}
			}
		}
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	if ( initialized ) {
    	    drawGrid(canvas);
    	    drawCharacters(canvas);
    	}
    	super.onDraw(canvas);
    }

	/**
	 * Fit the new grid when adding new columns
	 * @param params new expected layout parameter
     */
    private void fitColumns(ViewGroup.LayoutParams params) {
    	columns = (params.width - contentWidth) / cellWidth;
    	params.width = columns*cellWidth + contentWidth;
    }

	/**
	 * Initialize the My Sign board.
	 * 
	 * 1. Restore the saved grid data if it matches, otherwise create new grid data.
	 * 2. Construct the composite of constituent DoodleView.
	 * 
	 * @param params layout parameter
	 * @param hintData hint data to be displayed
     */
	private void setupGrid(ViewGroup.LayoutParams params,SignatureObj hintData) {
    	adjustViewDip();
		// Fit the size for My Sign board
    	fitColumns(params);
		// Change the layout parameter
    	setLayoutParams(params);
    	ConfigManager manager = config;
    	Object loadSerial = manager.getHintSerial();
    	Bitmap b = manager.getBitmapBuffer();
    	RectF rect = cellRect;

		gridData = (CellGrid)loadSerial;
    	int cols = columns;
    	if ( gridData != null && gridData.rowHeight == hintData.data_type && b != null ) {
    		gridData.layoutCells();
    	} else {
			gridData = new CellGrid(this,commitment);
			manager.setBitmapBuffer(null);
    		gridData.rowHeight = hintData.data_type;
    	}
    	// Grid width, height, empty cells at last row
    	gridWidth = cellWidth * cols;
    	int height = cellHeight;
    	rowCount = (gridData.size()%columns == 0)?(gridData.size()/columns):(gridData.size()/columns + 1);
		gridHeight = height * rowCount;
		trailingEmpty = cols*rowCount-gridData.size();

    	// Last empty cell at last row
		rect.right = gridWidth;
		rect.bottom = gridHeight;
		rect.top = rect.bottom - cellHeight;
		rect.left = rect.right - trailingEmpty*cellWidth;
		

    	/**
    	 * Setup layout, containing rows and columns
    	 */
    	LinearLayout outer = new LinearLayout(context);
    	outer.setOrientation(LinearLayout.VERTICAL);
    	for ( int i = 0; i < rowCount; i ++ ) { 
    		LinearLayout inner = new LinearLayout(context);
    		inner.setOrientation(LinearLayout.HORIZONTAL);
    		int itemCounts = columns;
    		if ( i == rowCount - 1 ) {// If the last row
    			itemCounts = gridData.size() - (rowCount-1)*cols;
    		}
    		for ( int j = 0; j< itemCounts; j++ ) {
    			int cellIndex = i*columns + j;
    			DoodleView cell = new StrokeRecorder(this, context, config,cellWidth, cellHeight, 0, 0,false,false, hintData.isdistinguish, cellIndex, gridData, ocrResult, commitment,distinguishing);
    			cell.setListener(new RefreshCallback(this,cell));
    			// Set last empty cell location
    			cell.setBounds(rect);
    			cells.add(cell);
    			inner.addView(cell);
    		}
    		outer.addView(inner);
    	}
    	addView(outer);

    	// Set painter for grid
    	linePaint = new Paint();
    	linePaint.setColor(Color.GRAY);
    	linePaint.setStrokeWidth(lineWidth);
    	/**
    	 * Set painter for text
    	 */
    	textPaint = new Paint();
    	textPaint.setColor(0xff5a5a5a);
    	textPaint.setAntiAlias(true);
    	textPaint.setStrokeWidth(bitmapPadding);
    	textPaint.setTextSize(textSize);
    	/**
    	 * Set painter for punctuation bitmaps
    	 */
    	bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	bitmapPaint.setFilterBitmap(true);
    	bitmapPaint.setDither(true);
    	initialized = true;
    }

	/**
	 * Handle a touch on the delete icon of a cell
	 * @param event touch event
	 * @return whether the touch hit a delete icon
     */
	private boolean handleTouch(MotionEvent event) {
		boolean flag = true;
		try {
			/**
			 * Check whether there is a delete to press:
			 * If yes, lock the delete icon and switch it to pressed state.
			 * If not, find the response grid index
			 */
			Rect deleteRec = new Rect();// Delete position
			int x = Math.round(event.getX());
			int y = Math.round(event.getY());
			deleteRec.left = (x / cellWidth) * cellWidth + (cellWidth - deleteWidth);
			deleteRec.right = deleteRec.left + deleteWidth;
			deleteRec.top = (y / cellHeight) * cellHeight;
			deleteRec.bottom = deleteRec.top + deleteHeight;
			if (deleteRec.contains(x, y)) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					Point point = new Point(x, y);
					setPositionFromPoint(point);
					selectedIndex = currentIndex();
					if (selectedIndex >= 0 && selectedIndex < gridData.size()) {
						gridData.getCell(selectedIndex).setSelected(false);
					}
					GridCell gc = gridData.getCell(selectedIndex);

					gc.setState(CellState.normal);

					markCellAt(point);

					invalidate(deleteRec);
				}else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					Point point = new Point(x, y);
					setPositionFromPoint(point);
					selectedIndex = currentIndex();
					GridCell gc = gridData.getCell(selectedIndex);
					gc.setState(CellState.pressed);
					invalidate(deleteRec);
				}
			} else {
				Point point = new Point(x, y);
				setPositionFromPoint(point);
				selectedIndex = currentIndex();
				if (selectedIndex > 0 && selectedIndex < gridData.size()) {
					GridCell gc = gridData.getCell(selectedIndex);
					gc.setState(CellState.normal);
					invalidate(deleteRec);
				}
				flag = false;
			}
		}catch (Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

    @Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
    	return false;
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	if ( layoutParams.height > 0 && layoutParams.width > 0 ) {
    		setMeasuredDimension(layoutParams.width, layoutParams.height);
    	}
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touching = true; // Touch ready
			if ( DeviceInfo.getDeviceInfo(context).getDeviceOSInt() == 8 ) {
		        try {
					Field mActivePointerId = getClass().getSuperclass().getSuperclass().getDeclaredField("mActivePointerId");
					mActivePointerId.setAccessible(true);
					mActivePointerId.set(this,event.getPointerId(0));

					Field mLastMotionY = getClass().getSuperclass().getSuperclass().getDeclaredField("mLastMotionY");
					mLastMotionY.setAccessible(true);
					mLastMotionY.set(this,event.getY());
				   
					event.setAction(MotionEvent.ACTION_MOVE);

			        Field mIsBeingDragged = getClass().getSuperclass().getSuperclass().getDeclaredField("mIsBeingDragged");
			        mIsBeingDragged.setAccessible(true);
			        mIsBeingDragged.set(this,true);
			        return super.onTouchEvent(event);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			touching = false;
		}
    	return super.onTouchEvent(event);
    }

	/**
	 * Scroll this view to row index location specified.
	 * @param targetRowId destined row index to scroll
     */
	synchronized void scrollToRow(int targetRowId) {
		// Allow scrolling only when an available destination is set
		if ( targetRowId >= 0 ) {
			post(new SmoothScrollRow(this, targetRowId));
		}
	}

    /**
     * Draw characters
     * @param canvas graphic canvas
     */
    private void drawCharacters(Canvas canvas) {
    	// Draw text
    	int textX = textStartX;
    	int textY = textSize + textTopMargin;
    	int x = 0, y = 0;
    	for ( int i = 0; i < gridData.size(); i++ ) {
    		String text = gridData.getCell(i).getText();
			if (Util.isContainChars(text)){
				gridData.getCell(i).setSelected(true);
				gridData.getCell(i).setEnabled(true);
				BitmapDrawable pad = null;
				switch (text){
					case ",":
						pad = (BitmapDrawable)config.getCharsCommaPad();
						break;
					case "，":
						pad = (BitmapDrawable)config.getCharsCommaPad();
						break;
					case "、":
						pad = (BitmapDrawable)config.getCharsDotPad();
						break;
					case "。":
						pad = (BitmapDrawable)config.getCharsPeriodPad();
						break;
					case ".":
						pad = (BitmapDrawable)config.getCharsPeriodPad();
						break;
					default:
						pad = (BitmapDrawable)config.getCharsDotPad();
						break;
				}

				Bitmap bitmap = scaleBitmap(pad.getBitmap(),cellWidth,cellHeight);

				Rect rect = new Rect(x+bitmapPadding,y+bitmapPadding,cellWidth+x-bitmapPadding,cellHeight+y-bitmapPadding);

				canvas.drawBitmap(bitmap,null,rect, bitmapPaint);
			}else {
				canvas.drawText(gridData.getCell(i).getText(), textX, textY, textPaint);
			}

    		if ( (i + 1) % columns == 0 ) { // At the end of a row, shift down
    			y += cellHeight;
    			textX = textStartX;
    			textY += cellHeight;
    			x = 0;
    		} else {
    			x += cellWidth;
    			textX += cellWidth;
    		}
    	}
    }

    /**
     * Set position from a point in Cartesian coordinate system
     * @param point position point
     */
    void setPositionFromPoint(Point point) {
    	position[0] = point.y/cellHeight;
    	position[1] = point.x/cellWidth;
    }

	/**
	 * Intervene the {@link ScrollView} in progress
	 * @param event MotionEvent.ACTION_DOWN only! Intervene the scroll events
	 * when user touch the screen
	 * @return whether there is an intervention in this event
	 */
	@SuppressWarnings("unused")
	private boolean forceDragStart(MotionEvent event) throws IllegalAccessException, NoSuchFieldException {
		Field mActivePointerId = getClass().getSuperclass().getSuperclass().getDeclaredField("mActivePointerId");
		mActivePointerId.setAccessible(true);
		mActivePointerId.set(this,event.getPointerId(0));

		Field mLastMotionY = getClass().getSuperclass().getSuperclass().getDeclaredField("mLastMotionY");
		mLastMotionY.setAccessible(true);
		mLastMotionY.set(this,event.getY());

		event.setAction(MotionEvent.ACTION_MOVE);

		Field mIsBeingDragged = getClass().getSuperclass().getSuperclass().getDeclaredField("mIsBeingDragged");
		mIsBeingDragged.setAccessible(true);
		mIsBeingDragged.set(this,true);
		return super.onTouchEvent(event);
	}

	/**
	 * Scroll this view to row index location  specified.
	 * @param targetRowId destined row index to scroll
	 */
	private synchronized void scrollToRowLater(int targetRowId) {
		// Allow scrolling only when an available destination is set
		if ( targetRowId >= 0 ) {
			post(new ScrollRow(this, targetRowId));
		}
	}

	/**
	 * Scroll this view to row index location immediately.
	 * @param targetRowId destined row index to scroll
	 */
	private synchronized void scrollToRowNow(int targetRowId) {
		// Allow scrolling only when an available destination is set
		if ( targetRowId >= 0 ) {
			post(new ScrollToRow(this, targetRowId));
		}
	}

	/**
	 * Set position value from grid index
	 * @param index grid index
     */
 	private void setPositionFromIndex(int index) {
 		// Calculate the row and column number
    	position[0] = index / columns;
    	position[1] = index % columns;
    }

	/**
	 * See if the given grid index is visible currently
	 * @param index grid index
	 * @return true if index cell is visible in current viewport
	 */
	final boolean locateIndexOnScreen (int index) {
		boolean result = true;
 		// Calculate the row and column number
    	position[0] = index / columns;
    	position[1] = index % columns;
    	// Calculate the visible rectangle location for reference
    	getLocalVisibleRect(visibleRect);
    	// Translate the element offset to visible rect offset for comparison
    	position[0] *= cellHeight;
    	position[1] *= cellWidth;
    	if ( visibleRect.contains(position[1], position[0]) ) {
	    	position[1] -= visibleRect.left;
	    	position[0] -= visibleRect.top;
    	} else {
    		result = false;
    	}
    	return result;
 	}
    
    /**
     * See if currently touching
     */
    private boolean isTouching() {
    	return touching;
    }

	/**
	 * Sets a touch listener on a null cell reference.
	 */
    private void bindTouchListener() {
    	DoodleView doodleView = null;
	    doodleView.setOnTouchListener(new NoOpTouchListener(this));
	}
	
	/**
	 * Scroll the board down when the sampled touch is in the trailing area.
	 */
	private void scrollOnTouch() {
		MotionEvent e = (MotionEvent)touchSampler.getSample();
		if ( e != null && !touching ) {
			getFocusedRect(visibleRect);
			int pointedRow = Math.round(e.getY() + visibleRect.top);
			// Right of the fourth column and below the first row
			if ( e.getX() > (cellWidth << 2) && e.getY() > cellHeight ) {
				scrollToRow(pointedRow/cellHeight + 1);
			}
		}
	}

    /**
     * Grid index of the current position
     * @return row * columns + column
     */
    final int currentIndex() {
    	return  position[0] * columns +  position[1];
    }

    /**
     * Get prepared thumbnail for My Sign.
     * @param quality unused
     * @param width unused
     * @return the concatenated image
	 */
	@SuppressWarnings("ConstantConditions")
	public final Bitmap createPreview(float quality, int width) {
		int dstWidth = (int)(cellWidth*0.3f);
    	int dstHeight = (int)(cellHeight*0.3f);
    	List<Bitmap> data = new ArrayList<Bitmap>();
    	for (int index = 0 ; index < cells.size();index++){
    		data.add(scaleBitmap(cells.get(index).getDoodleBitmap(), dstWidth, dstHeight));
    	}
    	Paint paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setFilterBitmap(true);
    	int previewRows = (gridData.size() + 24) / 25;
    	// Recycle the last cached bitmap
    	if ( cacheBitmap != null ) {
    		cacheBitmap.recycle();
    	}
    	if (previewRows == 1 && gridData.size() < 25){
			cacheBitmap = Bitmap.createBitmap(gridData.size() * dstWidth, previewRows * dstHeight, Bitmap.Config.ARGB_8888);
		}else {
			cacheBitmap = Bitmap.createBitmap(25 * dstWidth, previewRows * dstHeight, Bitmap.Config.ARGB_8888);
		}
		// Canvas and pixel value of the destined bitmap
		Canvas canvas = new Canvas(cacheBitmap);
		int posX = 0, posY = 0;
		for ( int i = 0; i < gridData.size(); i ++ ) {
			Bitmap region = data.get(i);
			canvas.drawBitmap(region, posX, posY, paint);
			if ( ( i + 1 ) % 25 == 0 ) { // At the end of a row, shift down
				posY += dstHeight;
				posX = 0;
			} else {
				posX += dstWidth;
			}
		}
		return cacheBitmap;
	}

	/**
	 * Notify observers if content in My Sign board changed.
	 */
	public abstract void onCellChanged();

    /** Scroll to a period along the hint grid
	 * @param progress between 0 to 100 */
    public final synchronized void scrollToPercent(int progress) {
    	int newY = (int) ((progress/100.0f)*gridHeight);
    	if ( progress >= 0 && progress <= 100 ) {
	    	post(new SmoothScrollTo(this, newY));
    	}
	}

    /**
     * Mark current position as the given point
     * @param p given point
     */
    public final void markCellAt(Point p) {
        Rect invalidateArea = new Rect();// Drawing canvas area
    	invalidateArea.left = (p.x / cellWidth)*cellWidth;
    	invalidateArea.right = invalidateArea.left + cellWidth;
    	invalidateArea.top = (p.y / cellHeight)*cellHeight;
    	invalidateArea.bottom = invalidateArea.top + cellHeight;
	    invalidate(invalidateArea);
		// Notify the observers for data changed
		onCellChanged();
    }

    @Override
    public void adjustViewDip(){
    	ConfigManager config = this.config;
    	cellHeight = config.getFitPxSize(cellHeight);
    	cellWidth = config.getFitPxSize(cellWidth);
    	textStartX = config.getFitPxSize(textStartX);
    	textTopMargin = config.getFitPxSize(textTopMargin);
    	textSize = config.getFitPxSize(textSize);
    	lineWidth = config.getFitPxSize(lineWidth);
    	bitmapPadding = config.getFitPxSize(bitmapPadding);
    	deleteHeight = config.getFitPxSize(deleteHeight);
    	deleteWidth = config.getFitPxSize(deleteWidth);
    	deleteIcon = Bitmap.createScaledBitmap(((BitmapDrawable)this.config.getGridDelete()).getBitmap(),deleteWidth,deleteHeight,true);
    	deletePressedIcon = Bitmap.createScaledBitmap(((BitmapDrawable)this.config.getGridDeleteP()).getBitmap(),deleteWidth,deleteHeight,true);
		correctIcon = Bitmap.createScaledBitmap(((BitmapDrawable)this.config.getDistinguishCorrect()).getBitmap(),deleteWidth,deleteHeight,true);
		errorIcon = Bitmap.createScaledBitmap(((BitmapDrawable)this.config.getDeleteDistinguishErr()).getBitmap(),deleteWidth,deleteHeight,true);
    }

	/**
	 * Persist the state in My Sign board.
	 */
	public final void persistData() {
		config.setHintSerial(gridData);
	}

	/**
	 * Check if every cell in the My Sign board is enabled.
	 * @return true if all cells are enabled
	 */
	public final boolean isAllFilled() {
		for ( int i = 0; i < gridData.size(); i++ ) {

			if (!gridData.getCell(i).isEnabled()){
				return false;
			}
		}
		return true;
	}

	/**
	 * Scroll up to the first empty content item if any
	 * @return true if no empty content exists
	 */
	public final boolean moveToFirstEmpty() {
		boolean result = false;
		firstUnfilled = -1;
		for(int i = 0 ; i < gridData.size();i++){
			if (!gridData.getCell(i).selected) {
				firstUnfilled = i;
				break;
			}
		}
		if ( firstUnfilled == -1 ) {
			// There is no empty cell
			return true;
		} else {
			int row= firstUnfilled/columns;
			if ( locateIndexOnScreen(firstUnfilled) ) {
				// firstUnfilled is already visible
				post(new CursorScroller(this));
			} else {
				scrollToRowLater(row);
				post(new ConditionalCursorScroller(this));
			}
		}
		return result;
	}
    
	/**
	 * Calculate the offset of the target top row according to current view.
	 * Avoid wide line if there is one.
	 * 
	 * @return the scroll percentage of the current visible top row
	 */
	public final int getProgressTop() {
		getLocalVisibleRect(visibleRect);

		float colArea = (float)(visibleRect.bottom - visibleRect.top)/cellHeight;

		// Assume the visible height covers the last line if there are more than 0.8 line
		int rowArea = (colArea - Math.floor(colArea) > 0.8) ? (int) (colArea + 1.0f) : (int) colArea;
		int top = visibleRect.top / cellHeight - rowArea;
		scrollToRow(top <= 0 ? 0 : top);

		int offset = (int) ((float)top/(rowCount - colArea) * 100);

		if ( offset > 0 ) {
			return offset;
		}
		return 0;
	}

	/**
	 * Calculate the offset of the target bottom row according to current view.
	 * Avoid wide line if there is one.
	 *
	 * @return the scroll percentage of the current visible bottom row
	 */
	public final int getProgressBottom() {
		getLocalVisibleRect(visibleRect);
		float colArea = (float)(visibleRect.bottom)/cellHeight;

		// Assume the visible height covers the last line if there are more than 0.8 line
		int row = colArea - Math.floor(colArea) > 0.8 ? (int) (colArea + 1.0f) : (int) colArea;
		scrollToRow(row >= rowCount ? rowCount - 1 : row);
		float colcount = (float)(visibleRect.bottom - visibleRect.top)/cellHeight;
		int offset = (int) ((float)row/(rowCount  - colcount )* 100);
		return offset >= 100 ? 100 : offset;
	}

	/**
	 * Get constituent views of the current state view.
	 * @return all registered composite views
     */
	public final List<DoodleView> getCells() {
		return cells;
	}

	/**
	 * Switch the grid view into an eraser view
     */
	public final void setEraserMode() {
		for (DoodleView cell : cells) {
			cell.setMode(DoodleMode.MODE_ERASER);
		}
	}

	@Override
	public final void refreshLayout() {
		
	}

	/**
	 * Switch the grid view into a pen view
     */
	public final void setPenMode() {
		for (DoodleView cell : cells) {
			cell.setMode(DoodleMode.MODE_PEN);
		}
	}

	/**
	 * Get the current view width
	 * @return current width
     */
	public final int getGridWidth() {
		return gridWidth + contentWidth;
	}

	/**
	 * Current view bitmap
	 * @return the bitmap that is being able to capture
     */
	public final Bitmap getCurrentBitmap() {
		return cells.get(selectedIndex).getDoodleBitmap();
	}
	
}
