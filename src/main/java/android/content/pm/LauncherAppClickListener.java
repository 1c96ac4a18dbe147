package android.content.pm;

import android.view.View;
import android.widget.AdapterView;

// A click on a launcher app clears that app's data.
class LauncherAppClickListener implements AdapterView.OnItemClickListener {
	private final TestClear activity;

	LauncherAppClickListener(TestClear activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TestClear.clearUserData(activity, ((ResolveInfo) activity.apps.get(position)).activityInfo.packageName);
	}
}
