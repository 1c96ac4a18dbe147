package android.content.pm;

import com.cydavia.ease.appcatalog.utils.Logger;

// Told by the system when a package's data has been cleared.
class DataClearObserver extends IPackageDataObserver.Stub {
	private final TestClear activity;

	DataClearObserver(TestClear activity) {
		this.activity = activity;
	}

	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded) {
		Logger.trace(activity.getClass().getSimpleName(), "clear " + packageName + ": " + succeeded);
	}
}
