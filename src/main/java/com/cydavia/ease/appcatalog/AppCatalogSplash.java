package com.cydavia.ease.appcatalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cydavia.ease.appcatalog.shared.core.AppLifecycle;
import com.cydavia.ease.appcatalog.shared.core.ConfigReader;
import com.cydavia.ease.appcatalog.shared.utils.EulaUtils;
import com.cydavia.ease.appcatalog.utils.AppUtils;
import com.talsaria.xgx.browser.R;

import java.util.Map;

/**
 * Splash screen.
 * <p>
 * <p>
 * If an EULA is available, the user is asked to accept it before the
 * login screen is launched.
 *
 */
public class AppCatalogSplash extends Activity {
	/** set to true when the eula has been displayed */
	boolean eulaShown = false;

	/** text for end user license agreement */
	String eulaText = "";

	/** hash of the eula text */
	String eulaHash = null;

	/** show the eula once if there is one, otherwise continue towards the login screen */
	static void showEulaIfNeeded(final AppCatalogSplash splash) {
		// Guards against repeated calls, since every resume schedules a check. The flag survives
		// recreation through onSaveInstanceState, so the EULA is shown at most once per splash
		// session.
		if (!splash.eulaShown) {
			// The flag is set before the EULA is read, so a second call while the dialog is open
			// cannot stack another dialog.
			splash.eulaShown = true;
			final Map eula = EulaUtils.readEula(splash.getApplicationContext());
			final String text = (String) eula.get("eula");
			// A missing "eula" entry skips the dialog and goes straight to launch scheduling.
			if (text != null) {
				splash.eulaText = text;
				splash.eulaHash = (String) eula.get("hash");
				// Id 10 must match the case handled in onCreateDialog.
				splash.showDialog(10);
			} else {
				splash.scheduleLaunch();
			}
		}
	}

	/** launch the login screen when ready, otherwise post a delayed task */
	final void scheduleLaunch() {
		AppLifecycle.getInstance();
		if (AppLifecycle.isReady()) {
			this.launchLogin();
		} else {
			// If the lifecycle is not ready yet, the check runs again after 1000 ms.
			new Handler().postDelayed(new SplashLaunchTask(this), 1000L);
		}
	}

	/** launch the login screen */
	private void launchLogin() {
		AppUtils.refresh(getApplicationContext());
		boolean notification = false;
		final Bundle extras = this.getIntent().getExtras();
		if (extras != null && extras.containsKey("notification")) {
			notification = extras.getBoolean("notification", false);
		}

		AppLifecycle.getInstance();
		Intent i;
		if (AppLifecycle.isReady()) {
			ConfigReader.getInstance();
			i = new Intent(this, Login.class);
		} else {
			ConfigReader.getInstance();
			i = new Intent(this, Login.class);
		}

		// The extra is forwarded only when it was present and true, so Login sees it absent rather
		// than false.
		if (notification) {
			i.putExtra("notification", notification);
		}

		this.startActivity(i);
	}

	/** fill in the email address if prefs have been configured then show login */
	final void prefillEmailAndLaunch() {
		AppLifecycle.getInstance();
		// Preferences are read only while the lifecycle is not ready. A null config leaves the
		// email unchanged.
		if (!AppLifecycle.isReady()) {
			final Map config = ConfigReader.readPreferences(this.getApplicationContext());
			if (config != null) {
				AppLifecycle.setEmail((String) config.get("email"));
			}
		}
		this.launchLogin();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the flag so that rotation or recreation does not show the EULA again.
			eulaShown = savedInstanceState.getBoolean("eula_shown");
		}
		try {
			setContentView(R.layout.cpic_splash);
		} catch (final OutOfMemoryError error) {
			final AlertDialog dialog = new AlertDialog.Builder(this)
			.create();
			dialog.setTitle(R.string.error);
			dialog
			.setMessage(this.getString(R.string.out_of_memory));
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, this
					.getResources().getString(R.string.ok),
					(Message) null);
			dialog.show();
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
		case 10:
			/* local copies of state for the listener to act upon */
			final String hash = eulaHash;

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
			.setMessage(this.eulaText)
			.setCancelable(false)
			.setPositiveButton(
					R.string.accept,
					new EulaAcceptListener(this, hash))
					.setNegativeButton(
							R.string.decline,
							new EulaDeclineListener(this));
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A delayed task is posted 1000 ms after every resume, not only the first one.
		new Handler().postDelayed(new SplashResumeTask(this), 1000L);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("eula_shown", eulaShown);
	}
}
