/*
 * A SignaturePageView whose draw-finished hook stores the scroll view's current thumbnail as the
 * config's bitmap buffer. That buffer is what the cancel button checks before undoing.
 */
package com.fenvavia.xinshoushu.beans;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvavia.xinshoushu.UI.OCRObj;
import com.fenvavia.xinshoushu.UI.SignaturePageView;
import com.fenvavia.xinshoushu.config.ConfigManager;

final class SignatureWidget extends SignaturePageView {
	private HandwritingDialog owner;
	SignatureWidget(HandwritingDialog dialog, Context context,ViewGroup.LayoutParams params,
			ConfigManager configManager, SignatureObj signature,OCRObj ocrObj, boolean showbox) {
		super(context,params,configManager,signature,ocrObj,showbox);
		owner = dialog;
	}

	@Override
	public final void onDrawFinished() {
		owner.config.setBitmapBuffer(owner.scrollView.getThumbnail());
	}
}
