/*
 * Dialog that logs each touch's coordinates and pointer count, then hands the event to the default
 * Dialog handling. Both constructors are private, so only code inside this class can create one.
 */
package com.fenvavia.xinshoushu.demo;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

public final class MyDialog extends Dialog
{

    private MyDialog(Context context) 
    {
        super(context);
    }

    private MyDialog(Context context, int theme)
    {
        super(context, theme);
    }
    
    public final boolean onTouchEvent(MotionEvent event) 
    {
        Log.v("MyDialog", "touch event:" + event.getX() + "," + event.getY());
        Log.v("MyDialog", "getPointerCount:" + event.getPointerCount());
        return super.onTouchEvent(event);
    }
}
