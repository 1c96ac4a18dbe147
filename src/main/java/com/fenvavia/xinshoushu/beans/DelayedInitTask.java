/*
 * Waits 200 ms, then builds the dialog's WritingGridView for the commitment text and clears
 * showGuide.
 */
package com.fenvavia.xinshoushu.beans;

import com.fenvavia.xinshoushu.UI.WritingGridView;

final class DelayedInitTask implements Runnable {

	private HandwritingDialog owner;
	DelayedInitTask(HandwritingDialog dialog) {
        owner = dialog;
    }

	@Override
	public final void run() {
		try {
			Thread.sleep(200);
			owner.guideView=new WritingGridView(owner.config,owner.context,owner.boxSize,
					owner.signature.commitment,owner.updateHandler);
			owner.showGuide = false;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
