/*
 * Runs an offline sign-in screen that checks the typed credentials against users stored on the
 * device, then opens OffLineActivity. onCreate picks the layout from the SSO flag, sizes the form
 * from the screen size plus fixed pixel margins for certain device models, prefills the last saved
 * username and wires the button to LoginClickListener. doOfflineLogin checks the input and
 * compares encrypted credentials with UserDatabase entries. It then either launches the next
 * screen or puts a prefixed message in errorMessage and calls showDialog(1). onCreateDialog reads
 * that shared field, and onPrepareDialog drops the cached dialog so each failure shows its own
 * text.
 */
package com.cydavia.ease.appcatalog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavia.ease.appcatalog.cpic.CpicCleanup;
import com.cydavia.ease.appcatalog.cpic.DeviceInfo;
import com.cydavia.ease.appcatalog.shared.config.AppLifecycle;
import com.cydavia.ease.appcatalog.shared.config.ConfigReader;
import com.cydavia.ease.appcatalog.utils.AppUtils;
import com.cydavia.sdk.app.common.ProgressHelper;
import com.cydavia.sdk.storage.UserDatabase;
import com.talsaria.xgx.browser.R;
import com.secure.codec.Encryptor;

import java.util.HashMap;
import java.util.Map;

public class OffLineLogin extends ActivityBase {

	/**
	 * Static, so the first-Back state outlives this activity instance: the first Back press sets
	 * it and only a second press exits, clearing it again.
	 */
	private static Boolean backPressed = false;
	
	EditText emailField;
	EditText passwordField;
	ProgressBar progressBar;
	TextView statusText;
	TextView hintText;
	boolean ssoEnabled = false;

	private TextView emailLabel;
	private TextView passwordLabel;

	LinearLayout progressLayout;
	ImageButton loginButton;

	Context context;
	/**
	 * Last saved login info from ConfigReader; only its "email" entry is read, to prefill the
	 * username.
	 */
	private Map savedUsers;

	/**
	 * Set before every showDialog(1); a leading "ERR:" means the text after those four characters
	 * is shown and the progress area is hidden, otherwise the generic login error string is used.
	 */
	String errorMessage;
	Dialog dialog;

	/**
	 * Checks run in order and stop at the first failure: empty username, username starting with
	 * whitespace, empty password, unknown user, wrong password; each failure sets errorMessage and
	 * shows dialog 1.
	 */
	static void doOfflineLogin(OffLineLogin login, String username, String password) {
		if (AppUtils.isEmpty(username)) {
			login.errorMessage = "ERR:用户名不能为空";
			login.showDialog(1);
		} else if (Character.isWhitespace(username.charAt(0))) {
			login.errorMessage = "ERR:用户名输入有误！";
			login.showDialog(1);
		} else if (AppUtils.isEmpty(password)) {
			login.errorMessage = "ERR:密码不能为空";
			login.showDialog(1);
		} else {
			// Inputs and the button are disabled before the lookup so the form cannot be edited or
			// submitted again while it runs.
			login.emailField.setFocusableInTouchMode(false);
			login.emailField.setEnabled(false);
			login.passwordField.setFocusableInTouchMode(false);
			login.passwordField.setEnabled(false);
			login.loginButton.setEnabled(false);
			Context context = login.context;
			ProgressHelper progressHelper = new ProgressHelper();
			try {
				// stored credentials are encrypted, so the encrypted values are compared
				String encryptedName = Encryptor.encrypt(username, "ENCRYPTION_KEY_PLACEHOLDER");
				String encryptedPassword = Encryptor.encrypt(password, "ENCRYPTION_KEY_PLACEHOLDER");
				// Users are keyed by the encrypted username, so a plain name never matches a
				// stored entry.
				if (UserDatabase.getInstance(login.context).hasUser(encryptedName)) {
					HashMap user = UserDatabase.getInstance(login.context).getUser(encryptedName);
					String savedPassword = user.get("password") == null ? "" : (String) user.get("password");
					String permission;
					// A missing or empty "permiss" value becomes "false", so OffLineActivity
					// always receives a non-empty string.
					if (user.get("permiss") == null) {
						permission = "false";
					} else {
						permission = (String) user.get("permiss");
					}
					if (permission.equals("")) {
						permission = "false";
					}
					if (encryptedPassword.equals(savedPassword)) {
						progressHelper.showProgress(login.progressBar, login.statusText, login.hintText, "login");
						// Records the username as the last login, which onCreate later reads back
						// to prefill the email field.
						ConfigReader.saveLoginInfo(login.context, username, "", false);
						Intent intent = new Intent(login, OffLineActivity.class);
						intent.putExtra("username", username);
						intent.putExtra("permiss", permission);
						login.startActivity(intent);
						// Finishing removes the login screen from the back stack once
						// OffLineActivity is started.
						login.finish();
					} else {
						login.errorMessage = "ERR:密码错误，请重新输入。";
						login.showDialog(1);
					}
				} else {
					login.errorMessage = "ERR:未找到该用户信息，请确认用户名是否正确，并完成首次在线登录。";
					login.showDialog(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Screen size goes into static DeviceInfo fields; the form sizes below are fractions of
		// these values.
		DeviceInfo.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		DeviceInfo.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		AppLifecycle.init();
		ssoEnabled = AppLifecycle.isSsoEnabled();

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ssoEnabled ? R.layout.login_sso : R.layout.offline_login);
		context = this;
		savedUsers = ConfigReader.readLoginInfo(context);

		View parentView = findViewById(R.id.off_loginBox);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// The box takes half the width and 80% of the height, swapped to 80% and half on large
		// screens; for example, on a 1280x800 screen the normal case sets minimums of 640x640
		// pixels.
		double widthMult = .50;
		double heightMult = .80;

		boolean isXlarge = AppUtils.isLargeScreen(this);
		if (isXlarge) {
			widthMult = .80;
			heightMult = .50;
		}

		int bgWidth = (int) (screenWidth * widthMult);
		int bgHeight = (int) (screenHeight * heightMult);
		parentView.setMinimumWidth(bgWidth);
		parentView.setMinimumHeight(bgHeight);
		

		emailField = (EditText) findViewById(R.id.off_email);
		passwordField = (EditText) findViewById(R.id.off_password);
		emailLabel = (TextView) findViewById(R.id.off_txtemail);
		passwordLabel = (TextView) findViewById(R.id.txtpassword);
		loginButton = (ImageButton) findViewById(R.id.cpic_login_btn_offline);
		RelativeLayout eidtLayout = (RelativeLayout) findViewById(R.id.logineidt);
		// Example: on 1280x800 the edit area is 601x348 pixels with a top margin of 184 (800 *
		// 0.23).
		int logw = (int) (DeviceInfo.screenWidth * 0.470f);
		int logh = (int) (DeviceInfo.screenHeight * 0.435f);

		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				logw, logh);
		
		listParams.setMargins(0, (int) (DeviceInfo.screenHeight * 0.23f), 0, 0);
		listParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		eidtLayout.setLayoutParams(listParams);

		// margins are tuned per device model
		int emdw = (int) (DeviceInfo.screenWidth * 0.155f);
		RelativeLayout.LayoutParams emailParams = new RelativeLayout.LayoutParams(
				emdw, LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels; each model check below replaces the default only when
		// Build.MODEL matches exactly.
		emailParams.setMargins(175, 165, 0, 0);

		if (Build.MODEL.equals("MediaPad 10 FHD")) {

			emailParams.setMargins(250, 250, 0, 0);

		}
		if (Build.MODEL.equals("SM-P601")) {

			emailParams.setMargins(330, 340, 0, 0);

		}
		if(Build.MODEL.equals("lepad_001b")){
			emailParams.setMargins(175, 175, 0, 0);
		}
		if (Build.MODEL.equals("YOGA Tablet 2-1050LC")) {

			emailParams.setMargins(220, 265, 0, 0);

		}

		RelativeLayout.LayoutParams emxtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		emxtParams.setMargins(80, 170, 0, 0);

		if (Build.MODEL.equals("MediaPad 10 FHD")) {

			emxtParams.setMargins(110, 255, 0, 0);

		}

		if (Build.MODEL.equals("SM-P601")) {

			emxtParams.setMargins(130, 345, 0, 0);

		}
		if(Build.MODEL.equals("lepad_001b")){
			emxtParams.setMargins(80, 175, 0, 0);
		}
		if (Build.MODEL.equals("YOGA Tablet 2-1050LC")) {

			emxtParams.setMargins(80, 270, 0, 0);

		}

		emailField.setLayoutParams(emailParams);
		emailLabel.setLayoutParams(emxtParams);

		RelativeLayout.LayoutParams passworParams = new RelativeLayout.LayoutParams(
				emdw, LayoutParams.WRAP_CONTENT);
		// The password field is placed below the email field, so its top margin is only the gap
		// between them.
		passworParams.addRule(RelativeLayout.BELOW, R.id.off_email);
		passworParams.setMargins(175, 5, 0, 0);

		if (Build.MODEL.equals("MediaPad 10 FHD")) {

			passworParams.setMargins(250, 5, 0, 0);

		}
		if (Build.MODEL.equals("SM-P601")) {

			passworParams.setMargins(330, 5, 0, 0);

		}
		if(Build.MODEL.equals("lepad_001b")){
			passworParams.setMargins(175, 15, 0, 0);
		}
		if (Build.MODEL.equals("YOGA Tablet 2-1050LC")) {

			passworParams.setMargins(220, 10, 0, 0);

		}

		RelativeLayout.LayoutParams paxtParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paxtParams.addRule(RelativeLayout.BELOW, R.id.off_txtemail);
		paxtParams.setMargins(80, 15, 0, 0);

		if (Build.MODEL.equals("MediaPad 10 FHD")) {

			paxtParams.setMargins(110, 25, 0, 0);

		}

		if (Build.MODEL.equals("SM-P601")) {

			paxtParams.setMargins(130, 25, 0, 0);

		}
		if(Build.MODEL.equals("lepad_001b")){
			paxtParams.setMargins(80, 20, 0, 0);
		}

		passwordField.setLayoutParams(passworParams);
		passwordLabel.setLayoutParams(paxtParams);



		RelativeLayout.LayoutParams brLayoutA = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		brLayoutA.setMargins(410, 170, 0, 0);

		if (Build.MODEL.equals("MediaPad 10 FHD")) {

			brLayoutA.setMargins(610, 260, 0, 0);

		}

		if (Build.MODEL.equals("SM-P601")) {

			brLayoutA.setMargins(820, 350, 0, 0);

		}
		if(Build.MODEL.equals("lepad_001b")){
			brLayoutA.setMargins(410, 180, 0, 0);
		}
		if (Build.MODEL.equals("YOGA Tablet 2-1050LC")) {

			brLayoutA.setMargins(550, 283, 0, 0);

		}

		loginButton.setLayoutParams(brLayoutA);


		progressBar = (ProgressBar) findViewById(R.id.progressBar1_off);
		statusText = (TextView) findViewById(R.id.text_off);
		hintText = (TextView) findViewById(R.id.texts_off);
		progressLayout = (LinearLayout) findViewById(R.id.index_progress_off);

		loginButton.setOnClickListener(new LoginClickListener(this));

		// When a username was saved, focus moves to the password field so the user only has to
		// type the password.
		if (savedUsers != null) {
			String lastUsername = (String) savedUsers.get("email");
			
			emailField.setText(lastUsername);

			if (!AppUtils.isEmpty(lastUsername)) {
				passwordField.requestFocus();
			}

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			String errMsg = getResources().getString(R.string.login_err_message);
			// Messages without the "ERR:" prefix are not shown; the resource text is used instead
			// and the progress area stays visible.
			if (errorMessage.startsWith("ERR:")) {

				errMsg = errorMessage.substring(4);
				progressLayout.setVisibility(View.GONE);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(errMsg).setCancelable(false)
					.setTitle(R.string.login_error)
					.setPositiveButton(R.string.ok, new DialogOkListener(this));
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			// The dialog cannot be cancelled or closed by touching outside; only its OK button or
			// DialogKeyListener2 acts on it.
			dialog.setOnKeyListener(new DialogKeyListener2(this));
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!backPressed) {
				backPressed = true;
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(OffLineLogin.this, "再按一次退出程序", 0).show();
			} else {
				backPressed = false;
				((AppCatalog) getApplication()).finishAllActivities();
				CpicCleanup.cleanUp();
				Intent i = new Intent();
				i.setAction("CpicAppstore.AppKillProcesses");
				OffLineLogin.this.sendBroadcast(i);

				AppUtils.exitApp(OffLineLogin.this);
				if (ActivityAppList.instance != null) {
					ActivityAppList.instance.finish();
				}
				finish();
				System.exit(0);
			}

		}

		return false;
	}


	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == 1) {
			// Clearing the cached dialog makes the next showDialog(1) call onCreateDialog again,
			// so a new errorMessage is shown instead of the previous text.
			removeDialog(1);
		}
		super.onPrepareDialog(id, dialog);
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
