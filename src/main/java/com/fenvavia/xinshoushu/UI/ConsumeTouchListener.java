/*
 * Claims every touch event, so the view it is set on never reaches its own onTouchEvent.
 */
package com.fenvavia.xinshoushu.UI;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener
  implements View.OnTouchListener
{
	private SignaturePageView owner;

	ConsumeTouchListener(SignaturePageView pageView)
	{
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		return true;
	}
}
