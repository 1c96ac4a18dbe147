/*
 * TextWatcher that, after each edit, switches a CustomEditText between its clear icon and its
 * left-only icon; only afterTextChanged does anything.
 */
package cn.com.zenvenix.base.common.ui.edittext;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化时：有内容显示右侧清除图标，无内容只显示左侧图标
 */
class InputTextWatcher implements TextWatcher {
	private CustomEditText editText;

	InputTextWatcher(CustomEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A field without focus shows the left icon even when it holds text.
		if (s.length() > 0 && editText.isFocused()) {
			editText.showRightIcon();
		} else {
			editText.showLeftIcon();
		}
	}
}
