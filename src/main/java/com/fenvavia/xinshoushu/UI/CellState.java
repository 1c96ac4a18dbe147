/*
 * Cell states: GridCell.getBitmap shows deleteIcon for normal and deletePressedIcon for anything
 * else.
 */
package com.fenvavia.xinshoushu.UI;

public  enum CellState {
	normal, pressed
}
