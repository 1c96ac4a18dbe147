/*
 * Gesture-unlock screen: the pattern drawn on the LockPatternView is compared with the shared
 * AppConfig.gesturePattern, and a match with a live network logs in again through LoginTask using
 * the user name and encrypted password kept in the "login_info" preferences. LoginTask reports
 * back through onLoginResult, which either saves the account and opens MainActivity or reattaches
 * the pattern listener and shows an error dialog. Wrong patterns are counted in errorCount, and
 * after five misses the gesture is cleared and the user is sent to Login. When
 * AppConfig.versionCheckFlag is "1", onCreate first runs a server version check whose SoftInfo
 * result arrives in versionCallback. Dialogs go through showDialog ids: 1 login error, 2 update, 3
 * version-check progress, 4 gesture lockout, 5 no network.
 */
package com.cydavia.ease.appcatalog.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import belletec.frame.log.D;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.Login;
import com.cydavia.ease.appcatalog.cpic.ActivityCallback;
import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.ease.appcatalog.cpic.AppLauncher;
import com.cydavia.ease.appcatalog.cpic.ProgressDialogUtils;
import com.cydavia.ease.appcatalog.cpic.UserPreferences;
import com.cydavia.ease.appcatalog.cpic.ServerCheckTask;
import com.cydavia.ease.appcatalog.shared.utils.AppBootstrap;
import com.cydavia.ease.appcatalog.utils.LockPatternView;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.sdk.appcatalog.model.SoftInfo;
import com.example.mysdk.MyPushImp;
import com.example.mysdk.requestBean.bindBean;
import com.talsaria.xgx.browser.R;
import com.welretor.time.RecordTime;
import com.welretor.tools.WelretorTools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.LoginCallback;
import unnamed.LoginTask;
import unnamed.AccountStore;
import unnamed.StatisticsTask;
import unnamed.LocalData;
import unnamed.ResultCallback;

/*
 * 手势登陆界面
 * 
 */
public class LoginGesturePasswordActivity extends ActivityBase implements LoginCallback{
	/**
	 * Reference pattern, shared with AppConfig.gesturePattern; onPatternDetected compares every
	 * completed drawing against it with List.equals, so cell order matters.
	 */
	protected List<LockPatternView.Cell> chosenPattern = null;
	private UserPreferences tracker;
	/**
	 * Number of wrong drawings so far; it only grows while below 4, so it stays within 0..4 and
	 * picks the warning text in showErrorMessage.
	 */
	private int errorCount = 0;
	private LockPatternView patternView;
	protected TextView statusText;
	private TextView usernameText;
	// 手势管理
	private TextView gestureManagementText;
	private String loginUser;
	private String loginPassword;
	/**
	 * Set just before showDialog(1); onCreateDialog reads it to choose the message of the
	 * login-error dialog.
	 */
	private String loginError = null;
	private ProgressDialog loginProgressDialog = null;
	/**
	 * Created lazily by onCreateDialog(3); a non-null value means dialog 3 has been shown, so
	 * dismissDialog(3) will not throw for an unknown id.
	 */
	private ProgressDialog versionCheckDialog;
	private ServerCheckTask loginTask;
	private Context context = this;
	/**
	 * Download address from the version check, stored before showDialog(2) so the update dialog's
	 * button can pass it to AppLauncher.
	 */
	private String updateUrl = "";
	private TextView otherLoginText;

	/**
	 * Receives the ServerCheckTask result started by checkVersion; each path dismisses the
	 * progress dialog 3 before showing anything else.
	 */
	private ResultCallback<SoftInfo> versionCallback = new ActivityCallback<SoftInfo>(this, this){
		@Override
		public void onSuccess(SoftInfo result) {
			if(result != null){
				try {
					
					String mUrl = result.getSofturl();
					String uptadeType = result.getUpdate();
					String mServertime = result.getServertime();
					Log.e("LoginGesturePasswordActivity", "mServertime = " + mServertime);
					long time = AppConfig.parseTime(mServertime);
					
					// Compares the server time with the device clock using the server-supplied
					// interval; the outcome matters only when no update is required.
					boolean isServerTimeValid = AppConfig.checkTimeInterval(result.getTimeinterval(), time);
					
					Logger.e("LoginGesturePasswordActivity", "uptadeType:   "+uptadeType);
					// An update flag of exactly "true" takes precedence: the URL is kept and the
					// update dialog is shown, and the clock check is skipped.
					if ("true".equals(uptadeType)){
						if (versionCheckDialog != null) {
							dismissDialog(3);
						}
						updateUrl = mUrl;
						showDialog(2);
					} else {
						if(versionCheckDialog != null){
							dismissDialog(3);
						}
						// Example: no update needed but the clock differs from the server by more
						// than the interval, so the user is sent to the date-settings dialog.
						if (!isServerTimeValid) {
							showTimeErrorDialog();
						}
					}
				} catch (Exception e) {
					// Any parse or lookup failure is only logged and shown as a toast; no dialog
					// follows.
					Logger.d("LoginGesturePasswordActivity", Log.getStackTraceString(e));
					Toast.makeText(LoginGesturePasswordActivity.this, "SN号不存在！", Toast.LENGTH_LONG).show();
				}
			}
		}
		
		@Override
		public void onFailure(Throwable error) {
			String message = error.getCause()!=null?"服务器请求错误。":"服务器请求错误。";
			if(AppConfig.isEmpty("服务器请求错误。")){
				message = getString(R.string.msg_session_expired);
			}
			
			if(versionCheckDialog != null){
				dismissDialog(3);
			}
			
			// A failed version check cannot be skipped: the alert is non-cancelable and its only
			// button ends the activity and the process.
			new AlertDialog.Builder(LoginGesturePasswordActivity.this)
            .setTitle("提示")
            .setMessage("版本检测失败，退出应用！\n" + message)
            .setCancelable(false)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					LoginGesturePasswordActivity.this.finish();
					System.exit(0);
				}
        	})
            .show();
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_login);
		// Takes the shared list itself, so clearing AppConfig.gesturePattern elsewhere also
		// empties the reference used here.
		chosenPattern = AppConfig.gesturePattern;
		tracker = new UserPreferences(this, "GESTURE");
		D.d("LoginGesturePasswordActivity", "gesture  :  " + AppConfig.gestureState.toString());
		D.d("LoginGesturePasswordActivity", "mChosenPattern  :  " + chosenPattern);
		
		AppConfig.lockTime = "1";
		
		// A gesture-password state of "0" sets the global gesture-login flag for other screens to
		// read.
		if("0".equals(AppConfig.gestureState.getmGesturePassword())){
			AppConfig.gestureLoginFlag = "1";
		}
//		登录信息(用户名 密码)
		SharedPreferences logininfo = getSharedPreferences("login_info", 0);
		// Either value may be null when nothing was saved; the user name is shown as is and the
		// password is decrypted only at login time.
		loginUser = logininfo.getString("user", null);
		loginPassword = logininfo.getString("password", null);
		
		patternView = (LockPatternView) findViewById(R.id.gesturepwd_login_lockview);
		statusText = (TextView) findViewById(R.id.gesturepwd_login_text);
		loginProgressDialog = new ProgressDialog(this);
		usernameText = (TextView) findViewById(R.id.gesture_username_tv);
		usernameText.setText(loginUser);
		
		gestureManagementText = (TextView) findViewById(R.id.gesture_management_tv);
		gestureManagementText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(LoginGesturePasswordActivity.this, GestureManagementActivity.class);
				// Tells GestureManagementActivity which screen opened it; this one finishes so it
				// is not left on the back stack.
				intent.putExtra("type", LoginGesturePasswordActivity.class.getSimpleName());
				startActivity(intent);
				finish();
			}
			
		});
		
		
		otherLoginText = (TextView) findViewById(R.id.login_other_tv);
		otherLoginText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//清空密码
				AppConfig.gesturePattern.clear();
				Intent intent = new Intent(LoginGesturePasswordActivity.this, Login.class);
				intent.putExtra("login", "3");
				startActivity(intent);
				finish();
			}
			
		});
		
		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(true);
		// The drawn path is hidden unless the stored gesture-locus preference is exactly "1".
		patternView.setInStealthMode(!"1".equals(tracker.loadUser().getmGestureLocus()));
		// Count 0 puts the status text and view into the neutral starting state.
		showErrorMessage(0);
		
		if("1".equals(AppConfig.versionCheckFlag)){
			checkVersion();
		}

	}
	
	private void checkVersion() {
		
		// Without a connection only a toast is shown, and no version check runs at all.
		if (isNetworkAvailable(this)) {
			
			// Shows the non-cancelable progress dialog before the task starts; versionCallback
			// dismisses it on both success and failure.
			showDialog(3);
			loginTask = (ServerCheckTask) new ServerCheckTask(getApplicationContext(), this, versionCallback, AppConfig.taskConfig)
				.execute(new String[] { 
				DeviceInfo2.getDeviceId(getApplicationContext()), getAppVersionName() });

		} else {
			Toast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showTimeErrorDialog () {
		
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(String.valueOf(getString(R.string.app_phone_time_error)))
		.setMessage(getString(R.string.app_phone_time_error_message))
		.setPositiveButton(R.string.dialog_comfirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				// NEW_TASK opens system date settings separately, after which this activity
				// finishes and the process exits, so the check runs again on the next start.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.provider.Settings.ACTION_DATE_SETTINGS);
				startActivity(intent);
				finish();
				System.exit(0);
			}
		}).show();
		// Flags are applied to the dialog returned by show(), which is already on screen.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	private String getAppVersionName() {
		String versionName = "";
		PackageManager pm = getPackageManager();
		try {
			
			PackageInfo packageInfo = pm
					.getPackageInfo(getPackageName(), 0);
			// String.valueOf turns a null versionName into the text "null"; a missing package
			// leaves the empty string.
			versionName = String.valueOf(packageInfo.versionName);
			Logger.e("LoginGesturePasswordActivity", versionName);
			
		} catch (PackageManager.NameNotFoundException e) {
			Logger.d("LoginGesturePasswordActivity", Log.getStackTraceString(e));
		}
		return versionName;
	}

	// 检测网络
	public static boolean isNetworkAvailable(Context ctx) {

		ConnectivityManager connectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = connectivity.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected; a connecting or
		// absent network gives false.
		if (netWorkInfo != null && netWorkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/*
	 * 登录
	 */
	public void loginWithStoredCredentials() {
		showLoginProgress();

		// Removing the listener blocks further drawings while the login is pending; onLoginResult
		// reattaches it on failure.
		patternView.setOnPatternListener(null);
		patternView.setTactileFeedbackEnabled(false);
		
		patternView.clearPattern();
		Map<String, String> serverConf = null;
		serverConf = AppConfig.config;
		// Falls back to the bundled app.conf when the in-memory configuration was never loaded or
		// is empty.
		if (serverConf == null || serverConf.isEmpty()) {
			serverConf = LocalData.readProperties(this, "app.conf");
		}

		// The broadcast action name comes from the "exit_broatcast" key of that configuration and
		// is sent before logging in.
		String exitBroadcast = serverConf.get("exit_broatcast");
	    Intent intent = new Intent();
	    intent.setAction(exitBroadcast);
	    sendBroadcast(intent);
		
		String versionName = null;
		
		String package_name = getPackageName();
			try {
				Logger.e("LoginGesturePasswordActivity", "loginUsername : " + loginUser);
				versionName = getPackageManager().getPackageInfo(package_name, 0).versionName;
				LoginTask loginTask = new LoginTask(this, this);
				// Argument order is the one LoginTask expects: user, decrypted password, empty
				// field, "false", device id, package, version and a fresh token.
				loginTask.execute(new String[] { loginUser, WelretorTools.decrypt(loginPassword,"ENCRYPTION_KEY"), "", "false",
						DeviceInfo2.getDeviceId(getApplicationContext()),
						package_name, versionName, generateToken() });
				
			} catch (Exception e) {
				// A failure here is only logged; the progress dialog opened above stays up because
				// no result callback follows.
				Logger.d("LoginGesturePasswordActivity", Log.getStackTraceString(e));
			}
		
		Logger.f("LoginGesturePasswordActivity", package_name+versionName);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = null;
		Dialog dialog = null;
		// Android builds each managed dialog once per id and reuses it, so dialog 1's text comes
		// from loginError at its first showDialog(1).
		switch (id) {
		case 1:
			builder = new AlertDialog.Builder(this);

			String message = getResources().getString(R.string.login_err_message);

			// Example: "ERR:Timeout" shows "Timeout"; an exact account_error text or one starting
			// with internet_error is replaced by its longer explanation.
			if (loginError.startsWith("ERR:")) {
				message = loginError.substring(4);
			} else if (getResources().getString(R.string.account_error).equals(loginError)) {
				message = getResources().getString(R.string.account_error_message);
			} else if (loginError.startsWith(getResources().getString(R.string.internet_error))) {
				message = getResources().getString(R.string.internet_error_message);
			}

			builder.setMessage(message).setCancelable(false).setTitle(R.string.login_error)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);

			break;
		case 2:
			dialog = createUpdateDialog();
			break;
		case 3:
			// Built only once and stored, so versionCallback can tell from the field whether
			// dismissDialog(3) is allowed.
			if (versionCheckDialog == null) {

				versionCheckDialog = ProgressDialogUtils.createCancelableProgressDialog(this, null, getString(R.string.vesion_check2), true, false);
				versionCheckDialog.setCancelable(false);
				versionCheckDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						
						LoginGesturePasswordActivity.this.finish();
						System.exit(0);
					}
				});
			}
			dialog = versionCheckDialog;
			break;
			
		case 4:

			builder = new AlertDialog.Builder(this);
			message = "你已连续5次输错手势，手势解锁已关闭，请重新登录!";

			builder.setMessage(message).setCancelable(false).setTitle(R.string.prompt)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
					// Lockout: the stored gesture and the shared pattern are cleared, and Login is
					// opened with the "login" extra "5".
					AppConfig.gestureState.setmUserGesture("");
					AppConfig.gesturePattern.clear();
					Intent intent = new Intent(LoginGesturePasswordActivity.this, Login.class);
					intent.putExtra("login", "5");
					startActivity(intent);
					dialog.dismiss();;
					LoginGesturePasswordActivity.this.finish();
				}
			});
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			break;
			
		case 5:

			builder = new AlertDialog.Builder(this);
			message = "网络异常，请检查您的网络是否正常!";

			builder.setMessage(message).setCancelable(false).setTitle("登录错误")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
					// Without a network the only way out is to end the activity and the process.
					dialog.dismiss();
					LoginGesturePasswordActivity.this.finish();
					System.exit(0);
				}
			});
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			break;

		}

		return dialog;
	}
	
	public Dialog createUpdateDialog() {

		AlertDialog.Builder updateDialogBuilder = new AlertDialog.Builder(LoginGesturePasswordActivity.this);
		updateDialogBuilder
				.setTitle(getString(R.string.st_update_caution))
				.setMessage(getString(R.string.st_find_new_version))
				.setCancelable(false)
				.setPositiveButton("立即更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								
								Context context = LoginGesturePasswordActivity.this;
								
								// Hands the stored updateUrl and the download folder from
								// AppConfig to AppLauncher, which performs the download.
								AppLauncher.startUpdate(
										context,
										LoginGesturePasswordActivity.this,
										updateUrl,
										getString(R.string.st_new_mam),
										getPackageName(), 888, 
										false, 
										true,
										AppConfig.downloadPath, 
										getString(R.string.st_mam));
							}
						});

		AlertDialog updateDialog = updateDialogBuilder.create();

		return updateDialog;
	}
	
	/**
	 * 生存token
	 */
	protected String generateToken() {
		String token = "";
		try {
			
			// Device id, user name, a fixed word and the current milliseconds are joined and
			// digested, so each call yields a different token.
			String message = DeviceInfo2.getDeviceId(getApplicationContext()) +
								AppConfig.gestureState.getmUserName() + "password"  + System.currentTimeMillis();
			// On any exception the token stays the empty string and is sent as such.
			token = AppBootstrap.digest(message);
		} catch (Exception e) {
		}
		return token;
	}

	/*
	 * 处理 error message
	 */
	private void showErrorMessage(int errorCount) {
		// Zero restores white text and the Correct mode and clears the view immediately, with no
		// delayed reset.
		if (errorCount == 0) {
			statusText.setTextColor(Color.WHITE);
			statusText.setText("");
			
			patternView.resetInput();
			patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
			patternView.clearPattern();
		} else {
			// Counts 1 to 4 each pick their own red warning; any other nonzero count changes only
			// the display mode.
			if (errorCount == 1) {
				statusText.setTextColor(Color.RED);
				statusText.setText(R.string.deblocking_wrong1);
			} else if (errorCount == 2) {
				statusText.setTextColor(Color.RED);
				statusText.setText(R.string.deblocking_wrong2);
			} else if (errorCount == 3) {
				statusText.setTextColor(Color.RED);
				statusText.setText(R.string.deblocking_wrong3);
			} else if (errorCount == 4) {
				statusText.setTextColor(Color.RED);
				statusText.setText(R.string.deblocking_wrong4);
			}
			
			patternView.resetInput();
			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			// The wrong drawing stays visible in Wrong mode for one second, then resetPatternTask
			// clears it.
			resetPatternDelayed();
		}
	}

	private void resetPatternDelayed() {
		// Removing first keeps only one reset pending and restarts the one-second delay after each
		// new miss.
		patternView.removeCallbacks(resetPatternTask);
		patternView.postDelayed(resetPatternTask, 1000);
	}

	private Runnable resetPatternTask = new Runnable() {
		public void run() {
			patternView.clearPattern();
		}
	};

	protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
		public void onPatternStart() {
			// Cancels a pending clear so it cannot wipe a drawing the user has just started.
			patternView.removeCallbacks(resetPatternTask);
			handlePatternStart();
		}

		public void onPatternCleared() {
			patternView.removeCallbacks(resetPatternTask);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern != null) {
				// The reference pattern is required here; a null one throws instead of treating
				// every drawing as wrong.
				if (chosenPattern == null)
					throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
				// Counts 0 to 3: a match logs in, a miss increments and shows warnings 1 to 4.
				// Example: four misses lead to count 4, and the fifth miss goes to the branch
				// below.
				if(errorCount < 4){
					if (chosenPattern.equals(pattern)) {
						if(isNetworkAvailable(LoginGesturePasswordActivity.this)){
							loginWithStoredCredentials();
						}else{
							//网络异常，无法登录
							showDialog(5);
						}
						
					} else {
						errorCount++;
						showErrorMessage(errorCount);
					}
					
				}else if(errorCount == 4){
					// Last chance: a correct drawing still logs in, but a miss shows lockout
					// dialog 4 without changing the count.
					if (chosenPattern.equals(pattern)) {
						if(isNetworkAvailable(LoginGesturePasswordActivity.this)){
							loginWithStoredCredentials();
						}else{
							//网络异常，无法登录
							showDialog(5);
						}
					} else {
						showDialog(4);
					}
					
				}else{
					showDialog(4);
				}
			}
		}

		private void handlePatternStart() {

		}
	};
	
	public void showLoginProgress() {
		loginProgressDialog.setMessage("登录中...");
		loginProgressDialog.setCancelable(false);
		loginProgressDialog.show();
	}
	
	@Override
	public void onLoginResult(String userId, String password, String errorMessage) {
		// A null error message is the only success signal; any non-null text, even an empty one,
		// is a failure.
		boolean success = (errorMessage == null);
				
		loginProgressDialog.dismiss();

		try {
			if (success) {
				
				// The session's corporate code becomes the single push tag bound for this user id.
				String corpcode = LocalData.getSessionInfo(context).getCorpcode();
				bindBean bindBean=new bindBean();
				Set<String> senset=new HashSet<>();
				senset.add(corpcode);
				bindBean.setTags(senset);
				MyPushImp.getInstance(context).bindPush(bindBean,userId);
	            //登录成功,上传统计信息
	            new StatisticsTask("01", "02").execute(new String[] {});
	            
				//登录成功后，将登录信息保存在用户信息表中
				String enusername = WelretorTools.encrypt(userId, "YOUR_ENCRYPTION_KEY");
				String enpassword = WelretorTools.encrypt(password, "YOUR_ENCRYPTION_KEY");
				HashMap<String, String> loginmap = new HashMap<String, String>();
				loginmap.put("username", enusername);
				loginmap.put("password", enpassword);
				loginmap.put("time", System.currentTimeMillis() + "");
				loginmap.put("partchannel", "");
				loginmap.put("permiss", "false");
				// The account is kept with encrypted user name and password plus a login time; the
				// time is recorded only when saving succeeds.
				boolean flag = AccountStore.getInstance(this).saveAccount(loginmap);
				if (flag) {
					RecordTime.getSaveTime(AppConfig.gestureState.getmUserName(), "用户信息保存成功!");
				}
				// 保存登录信息
				LocalData.saveCredentials(this, userId, password, false);
				UserPreferences tracker = new UserPreferences(this, "GESTURE");

				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("username", userId);
				intent.putExtra("password", password);
				startActivity(intent);
				finish();
				
			} else {
				
				// The failure dialog is shown only while the activity still has a window; without
				// one the listener also stays detached.
				if (getWindow() != null) {
					patternView.setOnPatternListener(patternListener);
					patternView.setTactileFeedbackEnabled(true);
					this.loginError = errorMessage;
					showDialog(1);
				}
			}
		} catch (Throwable e) {
			Logger.d("LoginGesturePasswordActivity", e.getMessage());
			patternView.setOnPatternListener(patternListener);
			// The ERR: prefix makes dialog 1 strip it and show the login_error text itself.
			this.loginError = "ERR:" + getString(R.string.login_error);
			showDialog(1);
		}
	}
	
	/**返回键事件监听**/
	@Override
	public void onBackPressed() {
		((AppCatalog)getApplicationContext()).debugEnabled = false;
		// The application's debug flag is switched off before normal back handling ends this
		// screen.
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
