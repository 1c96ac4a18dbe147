/*
 * Prepares a VolumeView for drawing. It creates the paint and loads the record icon from
 * ConfigManager. It fits the icon to the view's size, setting the scale that onDraw uses, and
 * centres it inside bounds. ready is set within the same run on the UI thread, so onDraw never
 * sees the icon without its coordinates.
 */
package com.fenvavia.xinshoushu.UI;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.fenvavia.xinshoushu.config.ConfigManager;

/**
 * 用于 VolumeView 的异步初始化操作。给 VolumeView 调用 post 方法以运行此类的 run 方法。
 *
 */
final class VolumeViewInitializer implements Runnable{

	private VolumeView view;
	
	VolumeViewInitializer(VolumeView view){
		this.view = view;
	}
	
	/**
	 * Volume View 异步初始化方法
	 */
	@Override
	public final void run() {
		this.view.paint = new Paint();
		this.view.paint.setColor(VolumeView.BAR_COLOR);
		this.view.paint.setStyle(Paint.Style.FILL);
		
		Bitmap voiceBitmap = ConfigManager.getInstance(this.view.context, null).getRecordInformer();
		// Whether voice icon would be scaled
		if (this.view.height > voiceBitmap.getHeight()) {
			if (this.view.width > voiceBitmap.getWidth()) {
				this.view.icon = voiceBitmap;
			} else {
				this.view.icon = Bitmap.createScaledBitmap(voiceBitmap, this.view.width, this.view.width, true);
				this.view.scale = ((float)this.view.width) / voiceBitmap.getWidth();
				voiceBitmap.recycle();
			}
		} else {
			if (this.view.width > voiceBitmap.getWidth()) {
				this.view.icon = Bitmap.createScaledBitmap(voiceBitmap, this.view.height, this.view.height, true);
				this.view.scale = ((float)this.view.height) / voiceBitmap.getHeight();
			} else {
				int side = Math.min(this.view.height, this.view.width);
				this.view.icon = Bitmap.createScaledBitmap(voiceBitmap , side , side , true);
				this.view.scale = ((float)side) / voiceBitmap.getWidth();
			}
			voiceBitmap.recycle();
		}
		this.view.ready = true;

		// Coordinate for picture of volume
		this.view.left = this.view.bounds.left + ((this.view.bounds.right - this.view.bounds.left) >> 1) - (this.view.icon.getWidth() >> 1);
		this.view.top = this.view.bounds.top + ((this.view.bounds.bottom - this.view.bounds.top) >> 1)  - (this.view.icon.getHeight() >> 1);
		this.view.bottom = this.view.top + this.view.icon.getHeight();
		this.view.right = this.view.left + this.view.icon.getWidth();
	
	}

}
