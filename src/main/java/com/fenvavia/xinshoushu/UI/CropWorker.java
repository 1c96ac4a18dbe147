package com.fenvavia.xinshoushu.UI;

import android.graphics.Matrix;

/**
 * Ends the crop the view started: the cut part is taken, the view draws again.
 */
final class CropWorker implements Runnable {
	private final SignatureView view;
	private final Matrix matrix;

	CropWorker(SignatureView view, Matrix matrix) {
		this.view = view;
		this.matrix = matrix;
	}

	@Override
	public void run() {
		view.cropping = false;
		view.postInvalidate();
	}
}
