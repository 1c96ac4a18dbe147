/*
 * Shows a row of TabbarItem cells in a single-row GridView inside a FrameLayout. Each item creates
 * its own view and styles it as selected or unselected according to selectedIndex. inite builds
 * the grid lazily on the first addTabbarItem or setOnItemClickListener call. Before that, items,
 * adapter and grid are null, setCurrentTab only stores the index, and clear and getTabCont treat
 * the bar as empty. Tapping a different cell goes through setSelectedIndex, which restyles every
 * cell via notifyDataSetChanged and then queues the listener call on TaskQueueMain.
 */
package com.alipay.wireless.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.alipay.wireless.task.TaskProcessor;
import com.alipay.wireless.task.TaskQueueMain;

import java.util.ArrayList;
import java.util.List;

/**
 * TabbarWidget.
 * 
 */
public class TabbarWidget extends FrameLayout {

	public interface OnItemClickListener {
		void onItemClick(int postion, TabbarItem item);
	}

	/**
	 * Index styled as selected by TabbarAdapter. It is not checked against the item count.
	 */
	private int selectedIndex;
	private List<TabbarItem> items;
	private BaseAdapter adapter;
	private GridView tabbar;
	private OnItemClickListener onItemClickListener;

	public TabbarWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabbarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabbarWidget(Context context) {
		super(context);
	}

	/**
	 * Runs its body once, guarded by tabbar being null. The grid stays non-clickable until a
	 * listener is set.
	 */
	private void inite() {
		if (tabbar == null) {
			super.setVerticalScrollBarEnabled(false);
			super.setHorizontalScrollBarEnabled(false);
			tabbar = new TabGridView(this.getContext());
			tabbar.setVerticalScrollBarEnabled(false);
			tabbar.setHorizontalScrollBarEnabled(false);
			tabbar.setGravity(Gravity.CENTER);
			tabbar.setVerticalSpacing(0);
			this.addView(tabbar);

			items = new ArrayList<TabbarItem>();
			adapter = new TabbarAdapter();
			tabbar.setAdapter(adapter);
			selectedIndex = 0;
			tabbar.setClickable(false);
		}
	}

	public void addTabbarItem(TabbarItem item) {
		inite();
		items.add(item);
		// One column per item keeps all tabs in a single row.
		tabbar.setNumColumns(items.size());
	}

	public final void setOnItemClickListener(OnItemClickListener l) {
		inite();
		onItemClickListener = l;
		// Each call installs a new grid-level listener that forwards to onItemClickListener.
		tabbar.setOnItemClickListener(new TabbarItemClickListener());
		tabbar.setClickable(true);
	}

	/**
	 * Restyles cells but does not call the listener, unlike setSelectedIndex.
	 */
	public final void setCurrentTab(int index) {
		selectedIndex = index;
		this.show();
	}

	public void setSelectedIndex(final int index) {
		setCurrentTab(index);
		// The listener runs as a queued task rather than inline. It looks up the item by the
		// captured index when the task runs.
		TaskQueueMain.getInstance().addTask(new TaskProcessor() {

			@Override
			protected void doProcess(ITaskCallback callback) {
				if (onItemClickListener != null) {
					TabbarItem item = items.get(index);
					onItemClickListener.onItemClick(index, item);
				}
			}
		});
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getTabCont() {
		return items != null ? items.size() : 0;
	}

	public void clear() {
		if (items == null) {
			return;
		}
		items.clear();
		adapter.notifyDataSetChanged();
	}

	private void show() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private class TabbarItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				final int position, long id) {
			// Tapping the already selected cell does nothing.
			if (selectedIndex != position) {
				setSelectedIndex(position);
			}
		}
	}

	private class TabbarAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int itemCount = items.size();

			TabbarItem item = items.get(position);
			// A recycled view is passed as-is to the item at this position. createItem runs only
			// when the grid has no view to reuse.
			if (convertView == null) {
				convertView = item.createItem();
			}

			if (selectedIndex == position) {
				item.setSelectedStyle(convertView, position, itemCount);
			} else {
				item.fillUnSelectedStyle(convertView, position, itemCount);
			}

			return convertView;
		}
	}

	private class TabGridView extends GridView {

		public TabGridView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public TabGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public TabGridView(Context context) {
			super(context);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Consuming MOVE events keeps the grid from scrolling, while DOWN and UP still reach
			// it so taps register.
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				return true;
			}
			return super.dispatchTouchEvent(ev);
		}
	}
}
