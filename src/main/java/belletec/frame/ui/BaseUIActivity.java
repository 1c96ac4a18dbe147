/*
 * Connects each screen to shared helpers. In onCreate it records the class's simple name as TAG,
 * calls MobileParams.newInstance, and creates a UIHelper that owns the screen's tasks; onDestroy
 * destroys that helper. On each resume it takes any pending flag for its own class from
 * IsRefreshManager and passes it to doRefresh. refresh lets other code request doRefresh on the UI
 * thread.
 */
package belletec.frame.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import belletec.frame.helper.MobileParams;
import belletec.frame.log.D;
import belletec.frame.manager.IsRefreshManager;

public abstract class BaseUIActivity extends Activity implements UIInterface {
	public UIHelper helper = null;
	public String TAG = D.TAG;
	protected int windowType = 0;

	public BaseUIActivity getThis() {
		return this;
	}

	/**
	 * set the window feature
	 * 
	 * @param windowType
	 *            0 or 2: hide the title bar; 1: hide the title bar and
	 *            use full screen
	 */
	protected void setWindowFeature(int windowType) {
		// requestWindowFeature must be called before setContentView, so this method belongs early
		// in onCreate.
		this.windowType = windowType;
		switch (windowType) {
		case 0:
		case 2:
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			break;
		case 1:
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		MobileParams.newInstance(this);
		helper = new UIHelper(this, this);
		helper.create();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// get removes the flag, so a flag stored once triggers only one resume. doRefresh is still
		// called, with an empty string, when no flag is pending.
		String flag = IsRefreshManager.instance().get(this.getClass());
		this.doRefresh(flag);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.destroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MobileParams.newInstance(this);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		}
	}

	/**
	 * Handles a refresh request on the UI thread
	 */
	protected abstract void doRefresh(String flag, Object... args);

	@Override
	public void refresh(final String flag, final Object... args) {
		// A null flag drops the request. The args are final so the Runnable can read them when it
		// runs later.
		if (flag != null) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					doRefresh(flag, args);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
