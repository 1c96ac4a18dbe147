/*
 * Mutable holder for a signature's bitmap, thumbnail, image size, two content flags and a label.
 * It has plain getters and setters with no validation, and the bitmaps are stored as given.
 */
package com.fenvavia.xinshoushu.beans;

import android.graphics.Bitmap;

public final class SignatureResult {

	private Bitmap bitmap;
	private Bitmap thumbnail;
	/**
	 * The width and height are set separately and are not derived from the bitmap.
	 */
	private int imageWidth;
	private int imageHeight;

	/**
	 * Two independent flags, each set only through its own setter.
	 */
	private boolean hasContent;
	private boolean hasDrawing;

	/**
	 * Null until setLabel is called.
	 */
	private String label;

	public String getLabel() {
		return label;
	}

	public void setImageWidth(int width) {
		this.imageWidth = width;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setHasContent(boolean hasContent) {
		this.hasContent = hasContent;
	}

	public void setImageHeight(int height) {
		this.imageHeight = height;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setHasDrawing(boolean hasDrawing) {
		this.hasDrawing = hasDrawing;
	}

	public boolean isHasContent() {
		return hasContent;
	}

	public boolean isHasDrawing() {
		return hasDrawing;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

}
