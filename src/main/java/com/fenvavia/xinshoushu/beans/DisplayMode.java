package com.fenvavia.xinshoushu.beans;

/**
 * Public two-value display mode: Scrollable or Normal.
 */
public enum DisplayMode {

	Scrollable,

	Normal
}
