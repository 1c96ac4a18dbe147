/*
 * Wraps the keyboard's input connection for SeparatedEditText, swallowing committed text and every
 * key event, and turning only the delete key (code 67) into a grouped backward deletion.
 */
package com.fenvavia.xinshoushu.UI;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

final class DeleteKeyInputConnection extends InputConnectionWrapper
{
	private SeparatedEditText editor;

	public DeleteKeyInputConnection(SeparatedEditText editText, InputConnection connection, boolean mutable)
	{
		super(connection, false);
		this.editor = editText;
	}

	@Override
	public final boolean commitText(CharSequence text, int newCursorPosition)
	{
		return true;
	}

	@Override
	public final boolean sendKeyEvent(KeyEvent keyEvent)
	{
		if (keyEvent.getKeyCode() != 62 && keyEvent.getKeyCode() == 67)
		{
			if (this.editor.state == EditState.STATE_EDIT)
			{
				// State is switched before deleteBackward runs, so that call skips its own
				// keyboard-hiding step; the keyboard is toggled afterwards instead.
				this.editor.state = EditState.STATE_DELETE;
				this.editor.deleteBackward();
				this.editor.inputMethodManager.toggleSoftInput(0, 2);
			}
			else if (this.editor.state == EditState.STATE_DELETE && this.editor.getSelectionStart() < this.editor.length())
			{
			}
		}
		return true;
	}
}
