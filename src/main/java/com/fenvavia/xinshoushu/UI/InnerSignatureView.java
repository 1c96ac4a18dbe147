/*
 * HandwritingGridView subclass bound to one SignaturePageView: each time the grid reports a cell
 * change it calls the page's onDrawFinished, which every concrete page subclass must implement
 * because it is abstract there.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenvavia.xinshoushu.config.ConfigManager;

final class InnerSignatureView extends HandwritingGridView
{
	private SignaturePageView owner;

	InnerSignatureView(SignaturePageView pageView, Context context, ViewGroup.LayoutParams layoutParams, ConfigManager configManager, int rowWidth, SignatureObj signatureObj, OCRObj ocr, boolean showOcr)
	{
		super(context, layoutParams, configManager, rowWidth, signatureObj, ocr, showOcr);
		this.owner = pageView;
	}

	@Override
	public final void onCellChanged()
	{
		this.owner.onDrawFinished();
	}
}
