/*
 * Drives the OK and cancel image buttons of a HandwritingDialog. A press swaps in the pressed
 * drawable. A release restores the normal drawable, merges every stroke view's doodle map into
 * owner.failureCounts and saves statistics. Releasing OK closes the dialog only when
 * scrollView.canRedo() holds, setting resultCount and calling onConfirm. Releasing cancel always
 * dismisses the dialog and, when a listener is set, reports onCancel and then onDismiss.
 */
package com.fenvavia.xinshoushu.beans;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.fenvavia.xinshoushu.UI.DoodleView;

final class ButtonTouchListener implements View.OnTouchListener {
	private final ImageButton cancelButton;
	private final ImageButton okButton;
	private HandwritingDialog owner;

	ButtonTouchListener(HandwritingDialog dialog, ImageButton ok, ImageButton cancel) {
		owner = dialog;
		okButton = ok;
		cancelButton = cancel;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (view.equals(okButton)) {

			// Once finished is set, OK consumes every touch and does nothing, so a second release
			// cannot confirm twice.
			if (owner.finished)
				return true;
			owner.hintUsed = true;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundDrawable(owner.config.getOKP());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				view.setBackgroundDrawable(owner.config.getOK());
				for (DoodleView dv : owner.scrollView.getStrokes()) {
					owner.failureCounts.putAll(dv.getDoodleMap());
				}
				owner.saveStatistics();

				if (owner.scrollView.canRedo()) {

					owner.completed = true;
					owner.scrollView.undo();
					owner.finished = true;
					// resultCount is 0 when recognition is off. Otherwise it is 1 if
					// scrollView.canUndo() still holds after the undo above, and -1 if not.
					if (owner.signature.isdistinguish == 0) {
						owner.resultCount = 0;
					} else {
						boolean isDiff = owner.scrollView.canUndo();
						if (isDiff) {
							owner.resultCount = 1;
						} else {
							owner.resultCount = -1;
						}
					}
					if (owner.listener != null)
						owner.listener.onConfirm();
					owner.dismiss();
				}
				return false;
			} else
				return true;
		} else if (view.equals(cancelButton)) {
			owner.cancelled = true;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundDrawable(owner.config.getCancelP());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				view.setBackgroundDrawable(owner.config.getCancel());
				for (DoodleView dv : owner.scrollView.getStrokes()) {
					owner.failureCounts.putAll(dv.getDoodleMap());
				}
				owner.saveStatistics();

				owner.dismiss();
				if (owner.listener != null) {
					// The undo runs only when a bitmap buffer exists, and the doodles buffer is
					// cleared before the listener hears of the cancel.
					if (owner.config.getBitmapBuffer() != null)
						owner.scrollView.undo();
					owner.config.setDoodlesBuffer(null);
					owner.listener.onCancel();
					owner.listener.onDismiss();

				}
				return true;
			} else
				return true;
		} else
			return false;
	}
}
