/*
 * A ViewPager whose swipe paging follows its enabled state. When disabled, it neither intercepts
 * nor consumes touch events, so touches still reach its child pages but the pages cannot be
 * swiped.
 */
package com.cydavia.ease.appcatalog.push.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressLint("ClickableViewAccessibility")
public class PushMessageViewPager extends ViewPager {
    public PushMessageViewPager(Context context) {
        super(context);
    }

    public PushMessageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves the gesture to the children instead of the pager.
        if (this.isEnabled()) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isEnabled()) {
            return super.onTouchEvent(event);
        }
        return false;
    }
}
