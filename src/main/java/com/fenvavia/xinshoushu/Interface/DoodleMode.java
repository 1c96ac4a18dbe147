/*
 * The two drawing modes a BaseDoodleView switches between through setMode.
 */
package com.fenvavia.xinshoushu.Interface;

public enum DoodleMode {
	/**
	 * 画笔模式
	 */
	MODE_PEN,
	/**
	 * 橡皮擦模式
	 */
	MODE_ERASER
}
