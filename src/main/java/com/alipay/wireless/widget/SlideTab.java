/*
 * Holds the description of one tab drawn by SlideTabWidget: texts, icons, text colours and
 * background colours or drawables for the selected and unselected states, plus a text size and a
 * caller-defined code object. Every setter returns this, so calls can be chained. The two texts
 * can only be given through the constructor. SlideTabWidget in this document reads the texts, text
 * colours, text size and background drawables. The icons, background colours and code are only
 * stored here for callers.
 */
package com.alipay.wireless.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * SlideTab.
 * 
 */
public final class SlideTab {

	private String selectedText;
	private String unSelectedText;
	private Drawable selectedIcon;
	private Drawable unSelectedIcon;

	private int selectedTextColor;
	private int unSelectedTextColor;

	/**
	 * These default to 0. SlideTabWidget draws the background drawables instead of these colours.
	 */
	private int selectedBackgroundColor;
	private int unSelectedBackgroundColor;
	/**
	 * Both drawables default to null. SlideTabWidget skips drawing a tab background when the
	 * chosen drawable is null.
	 */
	private Drawable selectedBackgoundDrawable;
	private Drawable unSelectedBackgoundDrawable;

	/**
	 * Passed straight to Paint.setTextSize by SlideTabWidget, so it is in pixels.
	 */
	private int textSize;
	/**
	 * Opaque tag that lets a listener identify which tab was chosen.
	 */
	private Object code;

	/**
	 * The widget draws a tab's text for the current state only when that text is non-null.
	 */
	public SlideTab(String selectedText, String unSelectedText) {
		super();

		if (selectedText != null || !"".equals(selectedText)) {
			this.selectedText = selectedText;
		}

		if (unSelectedText != null || !"".equals(unSelectedText)) {
			this.unSelectedText = unSelectedText;
		}

		// Defaults: 20 px text and black for both states. Background colours stay 0 and drawables
		// stay null until set.
		this.textSize = 20;
		this.selectedTextColor = Color.BLACK;
		this.unSelectedTextColor = Color.BLACK;
	}

	public Object getCode() {
		return code;
	}

	/**
	 * Returns this for chaining, like every setter here.
	 */
	public SlideTab setCode(Object code) {
		this.code = code;
		return this;
	}

	/**
	 * @return the selectedBackgroundColor
	 */
	public int getSelectedBackgroundColor() {
		return selectedBackgroundColor;
	}

	public SlideTab setSelectedBackgroundColor(int selectedBackgroundColor) {
		this.selectedBackgroundColor = selectedBackgroundColor;
		return this;
	}

	/**
	 * @return the unSelectedBackgroundColor
	 */
	public int getUnSelectedBackgroundColor() {
		return unSelectedBackgroundColor;
	}

	public SlideTab setUnSelectedBackgroundColor(int unSelectedBackgroundColor) {
		this.unSelectedBackgroundColor = unSelectedBackgroundColor;
		return this;
	}

	/**
	 * @return the selectedBackgoundDrawable
	 */
	public Drawable getSelectedBackgoundDrawable() {
		return selectedBackgoundDrawable;
	}

	public SlideTab setSelectedBackgoundDrawable(
			Drawable selectedBackgoundDrawable) {
		this.selectedBackgoundDrawable = selectedBackgoundDrawable;
		return this;
	}

	/**
	 * @return the unSelectedBackgoundDrawable
	 */
	public Drawable getUnSelectedBackgoundDrawable() {
		return unSelectedBackgoundDrawable;
	}

	public SlideTab setUnSelectedBackgoundDrawable(
			Drawable unSelectedBackgoundDrawable) {
		this.unSelectedBackgoundDrawable = unSelectedBackgoundDrawable;
		return this;
	}

	/**
	 * @return the selectedIcon
	 */
	public final Drawable getSelectedIcon() {
		return selectedIcon;
	}

	/**
	 * @param selectedIcon
	 *            the selectedIcon to set
	 */
	public final SlideTab setSelectedIcon(Drawable selectedIcon) {
		this.selectedIcon = selectedIcon;
		return this;
	}

	/**
	 * @return the unSelectedIcon
	 */
	public final Drawable getUnSelectedIcon() {
		return unSelectedIcon;
	}

	/**
	 * @param unSelectedIcon
	 *            the unSelectedIcon to set
	 */
	public final SlideTab setUnSelectedIcon(Drawable unSelectedIcon) {
		this.unSelectedIcon = unSelectedIcon;
		return this;
	}

	public int getSelectedTextColor() {
		return selectedTextColor;
	}

	public SlideTab setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		return this;
	}

	public int getUnSelectedTextColor() {
		return unSelectedTextColor;
	}

	public SlideTab setUnSelectedTextColor(int unSelectedTextColor) {
		this.unSelectedTextColor = unSelectedTextColor;
		return this;
	}

	public int getTextSize() {
		return textSize;
	}

	public SlideTab setTextSize(int textSize) {
		this.textSize = textSize;
		return this;
	}

	/**
	 * @return the selectedText
	 */
	public String getSelectedText() {
		return selectedText;
	}

	/**
	 * @return the unSelectedText
	 */
	public String getUnSelectedText() {
		return unSelectedText;
	}
}
