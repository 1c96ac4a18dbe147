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

			if (owner.finished)
				return true;
			owner.playClickEffect(true);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundDrawable(owner.config.getOKP());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				view.setBackgroundDrawable(owner.config.getOK());
				for (DoodleView dv : owner.scrollView.d()) {
					owner.failureCounts.putAll(dv.getDoodleMap());
				}
				owner.saveStatistics();

				if (owner.scrollView.a()) {

					owner.playActionSounds(true);
					owner.scrollView.f();
					owner.finished = true;
					if (owner.signature.isdistinguish == 0) {
						owner.resultCount = 0;
					} else {
						boolean isDiff = owner.scrollView.b();
						if (isDiff) {
							owner.resultCount = 1;
						} else {
							owner.resultCount = -1;
						}
					}
					if (owner.listener != null)
						owner.listener.a();
					owner.dismiss();
				}
				return false;
			} else
				return true;
		} else if (view.equals(cancelButton)) {
			owner.playCancelEffect(true);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundDrawable(owner.config.getCancelP());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				view.setBackgroundDrawable(owner.config.getCancel());
				for (DoodleView dv : owner.scrollView.d()) {
					owner.failureCounts.putAll(dv.getDoodleMap());
				}
				owner.saveStatistics();

				owner.dismiss();
				if (owner.listener != null) {
					if (owner.config.getBitmapBuffer() != null)
						owner.scrollView.f();
					owner.config.setDoodlesBuffer(null);
					owner.listener.c();
					owner.listener.b();

				}
				return true;
			} else
				return true;
		} else
			return false;
	}
}
