/*
 * Runs the view's OCR on the current cell's strokes off the UI thread. It then marks that cell,
 * counts failures per text and sends 1 or -1 to the view's handler.
 */
package com.fenvavia.xinshoushu.UI;

import android.os.AsyncTask;
import android.os.Message;

/**
 * Recognises the character written in the current cell and marks the cell right (1) or wrong (-1).
 */
final class RecognizeTask extends AsyncTask<Void, Void, Boolean> {
	private final DoodleView view;
	private final int index;
	private final String text;

	RecognizeTask(DoodleView view) {
		this.view = view;
		this.index = view.index;
		// Captured at creation, so both phases use the same cell even if view.index moves on.
		this.text = view.pageList.getCell(view.index).getText();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return view.ocrObj.SUCCESS.equals(view.ocrObj.recognition(text, view.buildPointArray()));
	}

	@Override
	protected void onPostExecute(Boolean recognised) {
		view.pageList.getCell(index).setSelected(recognised);
		// Example: a third failure for the same text raises its count from 2 to 3; a success
		// leaves the map unchanged.
		if (!recognised && view.doodleMap != null) {
			Integer failures = view.doodleMap.get(text);
			view.doodleMap.put(text, failures == null ? 1 : failures + 1);
		}
		Message message = new Message();
		message.what = recognised ? 1 : -1;
		view.handler.sendMessage(message);
	}
}
