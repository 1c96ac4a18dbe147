/*
 * Input filter that keeps a change unaltered, by returning null, only when its whole source text
 * is exactly "face"; every other insertion is replaced with an empty sequence and so dropped.
 */
package com.fenvavia.xinshoushu.UI;

import android.text.InputFilter;
import android.text.Spanned;

final class FaceInputFilter
  implements InputFilter
{
	private SeparatedEditText owner;

	private FaceInputFilter(SeparatedEditText editText)
	{
	}

	FaceInputFilter(SeparatedEditText editText, byte unused)
	{
		this(editText);
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		if (source.toString().equals("face"))
			return null;
		return source.subSequence(start, start);
	}
}
