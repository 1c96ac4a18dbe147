package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows the taken photo on the camera screen.
 */
public class PreviewImageView extends ImageView {
	public PreviewImageView(Context context) {
		super(context);
	}

	public void setBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}
}
