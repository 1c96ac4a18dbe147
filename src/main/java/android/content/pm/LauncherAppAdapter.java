/*
 * Adapts the activity's apps list of ResolveInfo entries to an adapter view, showing each entry's
 * icon in the first child and its label in the second child of an item layout.
 */
package android.content.pm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// The grid of launcher apps: icon and label of each.
class LauncherAppAdapter extends BaseAdapter {
	private final TestClear activity;

	LauncherAppAdapter(TestClear activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.apps.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given; otherwise one is inflated through TestClear, and
		// that layout must hold an ImageView at child 0 and a TextView at child 1.
		LinearLayout item = convertView == null ? TestClear.inflateItem(activity) : (LinearLayout) convertView;
		ResolveInfo info = (ResolveInfo) activity.apps.get(position);
		((ImageView) item.getChildAt(0)).setImageDrawable(info.loadIcon(activity.packageManager));
		((TextView) item.getChildAt(1)).setText(info.loadLabel(activity.packageManager));
		return item;
	}
}
