/*
 * Builds one SignatureResult per commitment character, labelled with that character, with no
 * content and no bitmap. Each is marked as drawn only when recognition is off. The list is stored
 * in the config, and then the given thread's body runs.
 */
package com.fenvavia.xinshoushu.beans;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

final class WordListBuilder implements Runnable {
	private HandwritingDialog owner;
	private final Thread thread;
	WordListBuilder(HandwritingDialog dialog, Thread curThread) {
		owner = dialog;
		thread=curThread;
	}

	@Override
	public final void run() {
		synchronized (this) {
			List<SignatureResult> words = new ArrayList<>();
			for (int i = 0; i < owner.signature.commitment.length(); i++) {
				SignatureResult sr = new SignatureResult();
				if (owner.signature.isdistinguish == 0) {
					sr.setHasDrawing(true);
				} else {
					sr.setHasDrawing(false);
				}
				sr.setHasContent(false);
				sr.setBitmap((Bitmap) null);
				sr.setLabel(String.valueOf(owner.signature.commitment.charAt(i)));
				words.add(sr);
			}
			owner.config.setAnimSingleWordBuffer(words);
			// run is called, not start, so the thread's work runs synchronously inside this lock
			// after the buffer is stored.
			thread.run();
		}
	}
}
