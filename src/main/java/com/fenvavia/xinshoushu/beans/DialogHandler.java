/*
 * Handles messages posted to a SignatureDialog. Code 1 resets the pad's points, interrupts a live
 * recognition thread and confirms. Code 2 shows a "writing is incorrect" toast, then does the same
 * reset and interrupt without confirming. Other codes are ignored.
 */
package com.fenvavia.xinshoushu.beans;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DialogHandler extends Handler
{
	private SignatureDialog dialog;

	DialogHandler(SignatureDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 1:
				dialog.signaturePad.initPoints();
				// The thread is interrupted only while alive, and the field is then nulled.
				if (dialog.recognitionThread.isAlive())
				{
					dialog.recognitionThread.interrupt();
					dialog.recognitionThread = null;
				}
				dialog.confirm();
				break;
			case 2:
				Toast.makeText(dialog.context.getApplicationContext(), "书写不正确！", Toast.LENGTH_LONG).show();
				dialog.signaturePad.initPoints();
				if (dialog.recognitionThread.isAlive())
				{
					dialog.recognitionThread.interrupt();
					dialog.recognitionThread = null;
				}
				break;
			default:
				break;
		}
	}
}
