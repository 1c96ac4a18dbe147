/*
 * Handles dialog UI messages, but only once a draw view exists. Message 1 clears the drawing, 3
 * also shows an in-box hint, and 4 marks all words written and clears the pad and word text.
 * Message 5 asks the user to finish input, and 6 selects a forced character.
 */
package com.fenvavia.xinshoushu.beans;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MessageHandler extends Handler {

	private HandwritingDialog owner;

	MessageHandler(HandwritingDialog dialog) {
        owner = dialog;
    }

	@Override
	public final void handleMessage(Message msg) {

		if (msg == null || owner.drawView == null) {
			return;
		}
		switch (msg.what) {
			case 1:
				owner.drawView.clear();
				break;
			case 3:
				owner.drawView.clear();
				Toast.makeText(owner.context,"请在输入框内输入",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(owner.context,"您已输入完毕,点击错误区域修改",
						Toast.LENGTH_LONG).show();
				owner.config.setAllSingleWordsWritten(true);
				owner.drawView.clear();
				owner.wordTextView.setText("");
				break;
			case 5:
				Toast.makeText(owner.context,"请您将确认信息输入完毕",
						Toast.LENGTH_LONG).show();
				break;
			case 6:
				// msg.obj must print as an integer index within sourceText; for example, "2" shows
				// the third character. Any other value makes parseInt or charAt throw.
				owner.forcedIndex = Integer.parseInt(msg.obj.toString());
				owner.wordTextView.setText(String
						.valueOf(owner.sourceText.charAt(owner.forcedIndex)));
				break;
		}

		super.handleMessage(msg);
	}
}
