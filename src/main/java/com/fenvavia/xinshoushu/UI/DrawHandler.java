/*
 * Draws one image into the DoodleView's bitmap canvas at the top-left corner of clearButtonRect
 * when a message arrives, then invalidates canvasRect; the message code picks the image,
 * deleteIcon for -1 and correctIcon for 1.
 */
package com.fenvavia.xinshoushu.UI;

import android.os.Handler;
import android.os.Message;

final class DrawHandler extends Handler
{
  private DoodleView view;

  DrawHandler(DoodleView doodleView)
  {
    this.view = doodleView;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    default:
      return;
    case -1:
      this.view.bitmapCanvas.drawBitmap(this.view.deleteIcon, this.view.clearButtonRect.left, this.view.clearButtonRect.top, this.view.strokePaint);
      this.view.invalidate(this.view.canvasRect);
      return;
    case 1:
      this.view.bitmapCanvas.drawBitmap(this.view.correctIcon, this.view.clearButtonRect.left, this.view.clearButtonRect.top, this.view.strokePaint);
      this.view.invalidate(this.view.canvasRect);
      return;
    // Code 2 breaks out of the switch and draws the bitmap of the cell at the view's current
    // index; any other unlisted code draws nothing.
    case 2:
    }
    this.view.bitmapCanvas.drawBitmap(this.view.pageList.getCell(this.view.index).getBitmap(), this.view.clearButtonRect.left, this.view.clearButtonRect.top, this.view.strokePaint);
    this.view.invalidate(this.view.canvasRect);
  }
}
