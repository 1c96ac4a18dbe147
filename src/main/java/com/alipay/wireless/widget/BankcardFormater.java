/*
 * Reformats an attached EditText into groups of sliptLength characters separated by spaces, each
 * time its text changes. A shadow list, lastInput, keeps the real formatted characters, so the
 * display can show '*' without losing what was typed. setBankcardEdit registers the watcher. Each
 * onTextChanged call then merges the edit into lastInput, blanks characters that validation
 * rejects, regroups, stores the result and writes the display text back. getText and hiddenInput
 * both read lastInput rather than the EditText.
 */
package com.alipay.wireless.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alipay.wireless.Validation.IValidation;
import com.alipay.wireless.Validation.ValifyNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Bankcard Formater for bankcard input.
 *
 */
public final class BankcardFormater implements TextWatcher {

	/**
	 * editText
	 */
	private EditText edit;
	private boolean hiddenContent;
	private final char EMPTY = ' ';
	private int sliptLength = 4;
	private IValidation<Character> validation = new ValifyNumber();
	/**
	 * Unmasked formatted text, separator spaces included. It is the source of real characters
	 * whenever the EditText shows '*'.
	 */
	private List<Character> lastInput = new ArrayList<Character>();

	/**
	 * this method will be invoked from the EditText after user input
	 */
	public void onTextChanged(CharSequence text, int start, int remove,
			int add) {
		if (text.length() == 0) {
			lastInput.clear();
			return;
		}

		char[] chars = text.toString().toCharArray();

		// Removes the changed range [start, start + remove) from the end backwards, so the indices
		// still to be removed stay valid.
		if (remove > 0) {
			for (int i = remove + start - 1; i >= start; i--) {
				lastInput.remove(i);
			}
		}
		if (add > 0) {
			for (int i = 0; i < add; i++) {
				lastInput.add(start + i, chars[start + i]);
			}
		}

		// Overlays the real characters on the displayed ones, so any '*' in the display is
		// replaced by what was actually typed.
		for (int i = 0; i < lastInput.size(); i++) {
			chars[i] = lastInput.get(i);
		}

		int selection = edit.getSelectionStart();
		final int cursor = selection;
		// Old separators and rejected characters all become EMPTY, so the next pass drops them and
		// rebuilds the grouping from scratch.
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			if (!validation.valify(ch)) {
				chars[i] = EMPTY;
			}
		}

		int counter = 0;
		int maxIndex = chars.length - 1;
		StringBuilder temp = new StringBuilder();

		// With sliptLength 4, "12345" becomes "1234 5". Each dropped character before the cursor
		// moves it one left, and each inserted separator before it moves it one right. No
		// separator follows a character at the last index.
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			if (ch == EMPTY) {
				if (i < cursor) {
					selection--;
				}
				continue;
			}

			temp.append(ch);
			counter++;
			if (counter > 0 && counter % sliptLength == 0 && i < maxIndex) {
				temp.append(EMPTY);
				if (i < cursor) {
					selection++;
				}
			}
		}

		chars = temp.toString().toCharArray();

		lastInput.clear();
		for (char ch : chars) {
			lastInput.add(ch);
		}

		// Detaching the listener keeps setText from re-entering onTextChanged. It is re-attached
		// after the selection is set.
		edit.removeTextChangedListener(this);

		// Scanning from the end, every non-space character left of the last separator becomes '*',
		// so only the last group shows: "1234 5678 90" displays as "**** **** 90".
		if (hiddenContent) {
			boolean findWhiteSpace = false;
			for (int i = chars.length - 1; i >= 0; i--) {
				char ch = chars[i];

				if (ch == EMPTY) {
					findWhiteSpace = true;
				}

				if (findWhiteSpace && ch != EMPTY) {
					chars[i] = '*';
				}
			}

			temp = new StringBuilder();
			for (char ch : chars) {
				temp.append(ch);
			}
		}

		edit.setText(temp.toString());
		edit.setSelection(selection);
		edit.addTextChangedListener(this);
	}

	public void setBankcardEdit(EditText edit, int sliptLength) {
		setBankcardEdit(edit, sliptLength, false);
	}

	public void setBankcardEdit(EditText edit, int sliptLength,
			boolean hiddenContent) {
		this.edit = edit;
		this.sliptLength = sliptLength;
		this.edit.addTextChangedListener(this);
		this.hiddenContent = hiddenContent;
	}

	/**
	 * Returns the real characters without separators, even while the display is masked.
	 */
	public String getText() {
		StringBuilder sb = new StringBuilder();
		for (char ch : lastInput) {
			if (ch != EMPTY) {
				sb.append(ch);
			}
		}

		String text = sb.toString();
		if (text == null) {
			text = " ";
		}
		return text;
	}

	/**
	 * Masks every character, the last group included. The length does not change, so the old
	 * cursor position stays valid.
	 */
	public void hiddenInput() {
		edit.removeTextChangedListener(this);

		int selection = edit.getSelectionStart();
		StringBuilder sb = new StringBuilder();
		for (char ch : lastInput) {
			if (ch != EMPTY) {
				sb.append("*");
			} else {
				sb.append(ch);
			}
		}

		edit.setText(sb.toString());
		edit.setSelection(selection);
		edit.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
}
