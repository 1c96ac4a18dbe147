/*
 * DoodleView subclass that reports input points back to the owning HandwritingGridView. setPoint
 * marks the cell under the point, moves the view's position there and sets selectedIndex, and only
 * then lets DoodleView handle the point. setPoints only updates position and selection from the
 * first coordinate pair and does not pass the array on. undo and redo do nothing.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.graphics.Point;

import com.fenvavia.xinshoushu.config.ConfigManager;

final class StrokeRecorder extends DoodleView {
	private HandwritingGridView view;
	
	StrokeRecorder(HandwritingGridView view, Context context,ConfigManager config, int count, int columns, int rowHeight,
			int fieldWidth, boolean forceNative, boolean forceAspectRate, int pixelBetweenCell, int penWidth,
			CellGrid cellGrid, OCRObj engine, String placeholder, boolean logerCatEnabled) {
		super(context,config, count, columns,0, 0,false,
				pixelBetweenCell, penWidth,cellGrid,engine,placeholder,logerCatEnabled);
		this.view = view;
	}
	
	@Override
	public final void setPoint(Point point) {
		view.markCellAt(point);
		view.setPositionFromPoint(point);
		view.selectedIndex = view.currentIndex();
		super.setPoint(point);
	}
	
	@Override
	public final void setPoints(float[] points) {
		// points must hold at least two values, read as x then y and truncated to int.
		view.setPositionFromPoint(new Point((int) points[0], (int) points[1]));
		view.selectedIndex = view.currentIndex();
	}
	
	/**
	 * 本实现不做任何操作
	 */
	@Override
	public final void undo() {}
	
	/**
	 * 本实现不做任何操作
	 */
	@Override
	public final void redo() {}
}
