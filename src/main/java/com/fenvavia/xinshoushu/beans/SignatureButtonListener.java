/*
 * Handles touches on the OK, clear and cancel buttons of a SignatureDialog, telling them apart by
 * view identity. Press and release swap pressed and normal drawables taken from the dialog's
 * config. Releasing OK with strokes present may run synchronous recognition on the pad's points
 * and set the dialog's distinguishResult, then calls confirm(). Clear wipes the pad and OCR
 * buffer, and cancel calls the dialog's cancel(). The flags and the pad are written straight into
 * the dialog's package-private fields.
 */
package com.fenvavia.xinshoushu.beans;

import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

final class SignatureButtonListener implements View.OnTouchListener
{

	private SignatureDialog dialog;
	private final ImageButton okButton;
	/**
	 * A value of 2 selects the photo-style OK drawables.
	 */
	private final int style;
	private final ImageButton clearButton;
	private final SignatureObj signature;
	private final ImageButton cancelButton;

	SignatureButtonListener(SignatureDialog dialog, ImageButton okButton,
			int style, ImageButton clearButton, SignatureObj signature,
			ImageButton cancelButton)
	{
		this.dialog = dialog;
		this.okButton = okButton;
		this.style = style;
		this.clearButton = clearButton;
		this.signature = signature;
		this.cancelButton = cancelButton;
	}

	// 按识别设置处理签名并确认
	private void distinguishAndConfirm()
	{
		// Three outcomes, each ending in confirm(). If recognition is enabled and the name lacks
		// "法定监护人" (legal guardian), recognition runs: "0" gives 1 and anything else gives -1. If
		// recognition is enabled and the name is a guardian one, the result is -1 without
		// recognition. If isdistinguish is 0, the result is 0.
		if (signature.isdistinguish != 0
				&& !signature.distinguishName.contains("法定监护人"))
		{
			Log.i("DISTINGUISH", "正在识别 : " + signature.distinguishName);
			// Points are captured before initPoints() clears the pad.
			final short[] points = dialog.signaturePad.getPointsArray();

			if (dialog.ocrObj
					.recognition(signature.distinguishName, points)
					.equals("0"))
			{
				Log.i("DISTINGUISH", "识别 : " + signature.distinguishName + " 成功");
				dialog.distinguishResult = 1;
				dialog.signaturePad.initPoints();
				// The pad and the OCR buffer are both cleared before confirm() reads the recorded
				// data.
				dialog.ocrObj.Cleanpoint();
				dialog.confirm();
			}
			else
			{
				Log.i("DISTINGUISH", "识别 : " + signature.distinguishName + " 失败");
				dialog.distinguishResult = -1;
				dialog.signaturePad.initPoints();
				dialog.ocrObj.Cleanpoint();
				dialog.confirm();
			}
		}
		else if (signature.isdistinguish != 0
				&& signature.distinguishName.contains("法定监护人"))
		{
			dialog.distinguishResult = -1;
			dialog.confirm();
		}
		else
		{
			// 未识别
			dialog.distinguishResult = 0;
			dialog.confirm();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		if (v == null)
		{
			Toast.makeText(dialog.context, "view is null", Toast.LENGTH_LONG);
			return true;
		}
		else if (v.equals(okButton))
		{
			// okPressed becomes true on any OK event, including ACTION_DOWN.
			dialog.okPressed = true;
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (style == 2)
				{
					// Style 2 uses the photo OK drawables for both the pressed and normal states.
					v.setBackgroundDrawable(dialog.config.getOK_PHOTOP());
				}
				else
				{
					v.setBackgroundDrawable(dialog.config.getOKP());
				}
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				if (style == 2)
				{
					okButton.setBackgroundDrawable(dialog.config.getOK_PHOTO());
				}
				else
				{
					okButton.setBackgroundDrawable(dialog.config.getOK());
				}
				// 如果没有输入
				if (!dialog.signaturePad.hasDrawn)
				{
					// 提示输入签名
					Toast toast = Toast.makeText(dialog.context, "请输入签名信息", Toast.LENGTH_LONG);
					// 设置toast显示在屏幕中央
					toast.setGravity(Gravity.CENTER, 0, 0);
					// 显示toast消息
					toast.show();
					// Nothing was drawn, so after the centred prompt it returns without confirming
					// and the dialog stays open.
					return false;
				}

				// 如果当前单字进行识别,
				if (signature.isdistinguish != 0
						&& !signature.distinguishName.contains("法定监护人"))
				{
					// Same branching as distinguishAndConfirm. Recognition runs synchronously on
					// the touch thread, with the expected name and the pad's points.
					Log.i("DISTINGUISH", "正在识别 : " + signature.distinguishName);
					final short[] points = dialog.signaturePad.getPointsArray();

					if (dialog.ocrObj
							.recognition(signature.distinguishName, points)
							.equals("0"))
					{
						Log.i("DISTINGUISH", "识别 : " + signature.distinguishName + " 成功");
						dialog.distinguishResult = 1;
						dialog.signaturePad.initPoints();
						dialog.ocrObj.Cleanpoint();
						dialog.confirm();
					}
					else
					{
						Log.i("DISTINGUISH", "识别 : " + signature.distinguishName + " 失败");
						dialog.distinguishResult = -1;
						dialog.signaturePad.initPoints();
						dialog.ocrObj.Cleanpoint();
						dialog.confirm();
					}

				}
				else if (signature.isdistinguish != 0
						&& signature.distinguishName.contains("法定监护人"))
				{
					// Guardian names skip recognition and always report -1.
					dialog.distinguishResult = -1;
					dialog.confirm();
				}
				else
				{
					// 未识别
					dialog.distinguishResult = 0;
					dialog.confirm();
				}
			}
			else
			{
				return true;
			}
		}
		else if (v.equals(clearButton))
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				v.setBackgroundDrawable(dialog.config.getClearP());
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				v.setBackgroundDrawable(dialog.config.getClear());
				// The canvas is cleared and its points reset. The OCR buffer is cleared only under
				// the same condition buildLayout uses to create ocrObj, because otherwise ocrObj
				// is null.
				dialog.signaturePad.clear();
				dialog.signaturePad.initPoints();
				if (signature.isdistinguish != 0
						&& !signature.distinguishName.contains("法定监护人"))
				{
					dialog.ocrObj.Cleanpoint();
				}
			}
			// Every clear event is consumed, including moves and cancels.
			return true;
		}
		else if (v.equals(cancelButton))
		{
			// cancelPressed is set on press as well as release.
			dialog.cancelPressed = true;
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				v.setBackgroundDrawable(dialog.config.getCancelP());
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				v.setBackgroundDrawable(dialog.config.getCancel());
				// cancel() calls onCancel and closes the window. Its dismiss then reaches
				// onDismiss through DismissListener.
				dialog.cancel();
				return true;
			}
			return true;
		}
		// Touches on views other than the three buttons are not consumed.
		return false;
	}
}
