/*
 * ListView with a fixed background that, on each press, picks the selector drawable from the
 * touched row's position, so the highlight matches where that row sits in the list. Touches
 * outside any row leave the current selector, and every event still reaches ListView.
 */
package cn.com.zenvenix.base.common.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.zenvenix.base.R;

public class MenuListView extends ListView {
	
	public MenuListView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.menu_listview_default);
	}
	
	public MenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.menu_listview_default);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int itemnum = pointToPosition(x, y);  
	        if (itemnum == AdapterView.INVALID_POSITION)  
	            break;  
	        else {  
	            // A single-row list uses the full shape; otherwise row 0 gets the top shape, the
	            // last row the bottom shape and the rest the centre shape. With three rows: 0 top,
	            // 1 centre, 2 bottom.
	            if(itemnum == 0){  
	                if (itemnum == (getAdapter().getCount() - 1)) {  
	                    setSelector(R.drawable.menu_listview);  
	                } else {  
	                    setSelector(R.drawable.menu_listview_top);  
	                }  
	            }  
	              
	            else if (itemnum == (getAdapter().getCount() - 1)){  
	                setSelector(R.drawable.menu_listview_bottom);  
	            }  
	            else  
	                setSelector(R.drawable.menu_listview_center);  
	        }  
	        break;
		}

		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
