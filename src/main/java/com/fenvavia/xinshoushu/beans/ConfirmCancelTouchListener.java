/*
 * Handles touches on the OK and cancel image buttons of a HandwritingDialog host. On press it
 * shows the pressed drawable, and on release it shows the normal one, then acts. OK either asks
 * the host's updateHandler for message 5, or completes: it sets resultCount, calls the listener,
 * stores the recorded strokes and dismisses. Cancel resets the host config's single-word animation
 * state, then calls onCancel and onDismiss. All state lives in the host's fields, which this
 * listener reads and writes directly.
 */
package com.fenvavia.xinshoushu.beans;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class ConfirmCancelTouchListener implements View.OnTouchListener
{
	private final ImageButton okButton;

	private final ImageButton cancelButton;

	private HandwritingDialog host;

	ConfirmCancelTouchListener(HandwritingDialog host, ImageButton okButton,
			ImageButton cancelButton)
	{
		this.host = host;
		this.okButton = okButton;
		this.cancelButton = cancelButton;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (v.equals(okButton))
		{
			// Once the host is finished, every later OK touch is consumed with no effect.
			if (host.finished)
				return true;

			host.hintUsed = true;

			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				v.setBackgroundDrawable(host.config.getOKP());
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				v.setBackgroundDrawable(host.config.getOK());
				host.saveStatistics();

				// Returns without dismissing while already completed or while the draw view is
				// cropping.
				if (host.completed || host.drawView.cropping)
				{
					return false;
				}
				else if (!(host.allWordsWritten() && host.config.getAllSingleWordsWritten()))
				{
					// Not every word is written yet, so message code 5 goes to the host's
					// updateHandler and the dialog stays open.
					Message msg = host.updateHandler.obtainMessage();
					msg.what = 5;
					host.updateHandler.sendMessage(msg);
					return false;
				}
				else
				{
					
					// Both flags are set before the callbacks, so a repeated ACTION_UP stops at
					// the finished check above.
					host.completed = true;
					host.finished = true;

					if (host.listener != null)
					{
						host.drawView.initPoints();
					}
					host.ocr.Cleanpoint();

					if (host.signature.isdistinguish == 0)// 识别结果:0 为未进行识别 , 1为识别成功,
															// -1 为识别失败
					{
						// With isdistinguish 0 the result is 0. Otherwise allWordsChecked decides
						// it: true gives 1, false gives -1.
						host.resultCount = 0;
						host.listener.onConfirm();
					}
					else
					{
						if (host.allWordsChecked())
						{
							host.resultCount = 1;
							host.listener.onConfirm();
						}
						else
						{
							host.resultCount = -1;
							host.listener.onConfirm();
						}
					}

					// pointsB64 is assigned after onConfirm has run, and before dismiss().
					host.signature.pointsB64 = host.drawView.getRecordedData();
					
					host.dismiss();
				}
			}
			else
			{
				return true;
			}
		}
		else if (v.equals(cancelButton))
		{
			// Set on every cancel touch, including ACTION_DOWN, not only on release.
			host.cancelled = true;

			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				v.setBackgroundDrawable(host.config.getCancelP());
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				v.setBackgroundDrawable(host.config.getCancel());
				host.saveStatistics();
				
				try {
					// Blocks the thread handling the touch for 100 ms before dismissing.
					Thread.currentThread().sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				
				
				host.dismiss();
				if (host.listener != null)
				{
					// The animation state in config is reset before the callbacks, and onCancel
					// always runs before onDismiss.
					host.config.setAnimSingleWordImage(null);
					host.config.setAllSingleWordsWritten(false);
					host.config.setAnimSingleWordBuffer(null);
					host.listener.onCancel();
					host.listener.onDismiss();					
					return true;
				}
				else
				{
					return true;
				}
			}
			return true;
		}
		// Touches on any other view are not consumed.
		return false;
	}
}
