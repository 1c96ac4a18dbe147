/*
 * Handles message 10 from WritingGridView and ignores other codes. It clears the selected cell's
 * thumbnail, bitmap, content flag and drawing flag in the shared buffer, marks the view busy and
 * requests a redraw. It reads view.selectedIndex when the message runs, not when it was sent.
 */
package com.fenvavia.xinshoushu.UI;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class WritingHandler extends Handler {

	private WritingGridView view;

	WritingHandler(WritingGridView view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 10:
				view.configManager.getAnimSingleWordBuffer().get(view.selectedIndex).setThumbnail(null);//重置图片
				view.configManager.getAnimSingleWordBuffer().get(view.selectedIndex).setBitmap((Bitmap) null);//重置图片
				view.configManager.getAnimSingleWordBuffer().get(view.selectedIndex).setHasContent(false);
				view.configManager.getAnimSingleWordBuffer().get(view.selectedIndex).setHasDrawing(false);
				view.busy = true;
				view.invalidate();
				break;
			default:
				break;

		}
		super.handleMessage(msg);
	}
}
