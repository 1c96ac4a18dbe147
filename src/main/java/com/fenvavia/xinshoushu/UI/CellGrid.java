/*
 * Holds the ordered GridCell array for a HandwritingGridView and places the cells in rows. The
 * cells come either from the given text, one per character, or are shared from the CellGrid stored
 * as the config's hint serial. layoutCells repeats the same placement using the view's current
 * cellWidth, deleteWidth, columns and cellHeight. A static lookup maps a few error codes to
 * messages.
 */
package com.fenvavia.xinshoushu.UI;

import android.graphics.Point;

import java.util.ArrayList;

public class CellGrid{
	protected int rowHeight;
	
	private static int ERROR_CODE_01 = 301000101;
	private static int ERROR_CODE_02 = 301000102;
	private static int ERROR_CODE_03 = 301000103;
	private static int ERROR_CODE_04 = 301000104;
	private static int ERROR_NO_TEMPLATE_DATA = 301000105;
	private static int ERROR_TEMPLATE_PARSE = 301000106;
	private static int ERROR_NO_TEMPLATE_TYPE = 301000107;
	private static int ERROR_UNKNOWN_TYPE = 301000108;
	GridCell[] cells;
	
	HandwritingGridView view;
	
	public CellGrid(){
		
	}
	
	public CellGrid(HandwritingGridView view,String text){
		this.view = view;
		this.rowHeight = 0;
		loadCells(text);
	}
	
	private void loadCells(String contentAd){
		if (view.config.getHintSerial() == null) {
			ArrayList<GridCell> list = new ArrayList<GridCell>();
			char[] content = contentAd.toCharArray();
			// Example with columns 3, cellWidth 100, deleteWidth 20 and cellHeight 120: cells land
			// at (80,0), (180,0), (280,0), then (80,120). An empty string gives zero cells, and
			// columns must be non-zero for the modulo.
			int x = view.cellWidth - view.deleteWidth;
			int y = 0;
			for (int k = 0; k < content.length; ++k) {
				list.add(new GridCell(String.valueOf(content[k]), new Point(x, y)));
				if (list.size() % view.columns == 0) {					
					y += ((HandwritingGridView)view).cellHeight;
					x = view.cellWidth - view.deleteWidth;
				} else {
					x += view.cellWidth;
				}
			}
			this.cells = new GridCell[list.size()];
			this.cells = list.toArray(this.cells);
		} else {
			CellGrid hintCells = ((CellGrid)view.config.getHintSerial());
			// The hint grid's array itself is shared, not copied, so position changes made through
			// either grid show in both.
			this.cells = hintCells.cells;
		}
}

	private void setCells(GridCell[] cells){
		this.cells = cells;
	}
	/**
	 * Codes without their own branch, including ERROR_CODE_01 to 04, fall back to the generic
	 * message.
	 */
	private static String getErrorMessage(int code) {
		String errorMessage;
		if (code == ERROR_NO_TEMPLATE_DATA) {
			errorMessage = "启动Intent没有配置模板数据";
		} else if (code == ERROR_TEMPLATE_PARSE) {
			errorMessage = "模板数据解析失败";
		} else if (code == ERROR_NO_TEMPLATE_TYPE) {
			errorMessage = "启动Intent没有配置模板类型";
		} else if (code == ERROR_UNKNOWN_TYPE) {
			errorMessage = "模板类型未知";
		} else {
			errorMessage = "未知错误，请联系示例科技。";
		}
		return errorMessage;
	}
	private GridCell[] getCells(){
		return this.cells;
	}

	public final int size(){
		return cells.length;
	}
	public final GridCell getCell(int idx){
		return cells[idx];
	}
	void layoutCells(){
		int x = view.cellWidth - view.deleteWidth;
		int y = 0;
		int k = 0;
		for (GridCell i : this.cells) {
			i
			.setPosition( new Point(x, y));
			if ((k + 1) % view.columns == 0) {
				x = view.cellWidth - view.deleteWidth;
				y += ((HandwritingGridView)view).cellHeight;
			} else {
				x += view.cellWidth;
			}
			++k;
		}
	}
}
