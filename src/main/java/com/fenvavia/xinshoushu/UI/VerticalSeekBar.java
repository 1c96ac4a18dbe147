/*
 * A SeekBar turned vertical by swapping width and height during measuring and size changes, then
 * rotating the canvas 90 degrees before the stock drawing. A touch sets the dragging flag that
 * SeekListener checks and sets progress from the touch's Y position. animateTo clears that flag
 * and moves the bar in five steps through ProgressAnimator.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.fenvavia.xinshoushu.Interface.DialogStateListener;

public final class VerticalSeekBar extends SeekBar {

	boolean dragging;
	DialogStateListener progressCallback;

	int remainingSteps;
	float stepSize;
	float currentProgress;
	private int targetProgress;

	private VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context) {
		super(context);
		this.setOnSeekBarChangeListener(new SeekListener(this));
	}

	public final synchronized void animateTo(int virtualProgress, int duration, boolean animate) {
		this.dragging = false;
		this.currentProgress = getProgress();
		this.targetProgress = virtualProgress;
		this.remainingSteps = 5;
		// Splits the distance into five equal float steps: going from 20 to 70 gives 10 per step.
		this.stepSize = (this.targetProgress - this.currentProgress) / this.remainingSteps;
		this.post(new ProgressAnimator(this));
	}

	public final void setProgressCallback(DialogStateListener progressCallback) {
		this.progressCallback = progressCallback;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		canvas.rotate(90f);
		canvas.translate(0f, -getWidth());
		super.onDraw(canvas);
	}


	@Override
	protected final synchronized void onMeasure(int widthMeasureSpec,
										  int heightMeasureSpec) {
		// Measures with the specs swapped and then swaps the result back, so the parent's height
		// limit governs the bar's length.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	// touch events handled.
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {return false;	}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.dragging = true;
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// With max 100, height 400 and touch y 100 this gives 100 - (100 - 25) = 25, so
				// progress grows downward; the literal 100 matches getMax only while max stays
				// 100.
				setProgress(100 - (this.getMax() - (int) (this.getMax() * event.getY() / getHeight())));
				this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
				break;
		}
		return true;
	}
}
