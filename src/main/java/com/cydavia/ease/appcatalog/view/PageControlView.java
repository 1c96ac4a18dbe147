/*
 * Row of dot images marking the current ScrollLayout screen. It registers itself as the layout's
 * screen listener and rebuilds every dot on each change.
 */
package com.cydavia.ease.appcatalog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsaria.xgx.browser.R;

/**
 * ScrollLayout 的页码指示点: 每屏一个点, 当前屏的点高亮.
 */
public class PageControlView extends LinearLayout implements ScrollLayout.OnScreenChangeListener {
	private int count;

	public PageControlView(Context context) {
		super(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollLayout(ScrollLayout scrollLayout) {
		// The count is read once here, so children added later get no dot until this is called
		// again.
		count = scrollLayout.getChildCount();
		// Replaces any screen listener already set on that layout.
		scrollLayout.setOnScreenChangeListener(this);
		onScreenChange(scrollLayout.getCurScreen());
	}

	@Override
	public void onScreenChange(int currentIndex) {
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(i == currentIndex ? R.drawable.adv_dian_on : R.drawable.adv_dian_un);
			// Padding values are in pixels.
			dot.setPadding(5, 0, 5, 0);
			addView(dot);
		}
	}
}
