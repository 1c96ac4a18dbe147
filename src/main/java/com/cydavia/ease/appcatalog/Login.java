/*
 * Runs the login screen: it checks for an app update and the phone clock, checks the form, sends
 * the login and routes the user after a success. Unless the launch mode is "3", "4" or "5",
 * onCreate starts a version check, and versionListener then shows the update dialog, the clock
 * error dialog or message 3 to the handler. attemptLogin checks the form and calls doLogin, which
 * starts a LoginTask. onLoginResult either counts a failure or stores the account and opens the
 * gesture or main screen. A per-user failure count and lock start time are kept in the
 * "time_code_file" preferences. Three or more failures require a captcha, and past ten failures
 * the server's unlock state is queried through unlockCallback.
 */
package com.cydavia.ease.appcatalog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import belletec.libraries.code.Code;

import com.cydavia.ease.appcatalog.cpic.ActivityCallback;
import com.cydavia.ease.appcatalog.cpic.AppLauncher;
import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.ease.appcatalog.cpic.ProgressDialogUtils;
import com.cydavia.ease.appcatalog.cpic.ServerCheckTask;
import com.cydavia.ease.appcatalog.cpic.User;
import com.cydavia.ease.appcatalog.shared.utils.AppBootstrap;
import com.cydavia.ease.appcatalog.ui.ActivityBase;
import com.cydavia.ease.appcatalog.ui.CreateGesturePasswordActivity;
import com.cydavia.ease.appcatalog.ui.MainActivity;
import com.cydavia.ease.appcatalog.ui.YunweiActivity;
import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.FeedbackDialog;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.cydavia.ease.appcatalog.utils.PasswordMask;
import com.cydavia.sdk.appcatalog.model.SoftInfo;
import com.cydavia.sdk.core.EASEConnectionManager;
import com.example.mysdk.MyPushImp;
import com.example.mysdk.requestBean.bindBean;
import com.talsaria.xgx.browser.R;
import com.welretor.time.RecordTime;
import com.welretor.tools.WelretorTools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.AccountStore;
import unnamed.AppCatalogFacade;
import unnamed.LoginCallback;
import unnamed.LoginTask;
import unnamed.LocalData;
import unnamed.ResultCallback;
import unnamed.StatisticsTask;
import unnamed.UnlockTask;

public class Login extends ActivityBase implements LoginCallback,
		View.OnClickListener {

	/**
	 * Progress row shown while the version check runs; versionListener hides it again.
	 */
	private LinearLayout progressLayout;
	/**
	 * Running version check; message 3 in messageHandler cancels it once the check has passed.
	 */
	private ServerCheckTask versionCheckTask;
	private static final String TAG = Login.class.getSimpleName();
	
	private TextView yunweiTextView;
	private CheckBox rememberCheckBox;
	private EditText nameInput;
	private EditText passwordInput;
	/**
	 * Text for error dialog 1; onCreateDialog strips an "ERR:" prefix or maps known server
	 * messages to friendlier text.
	 */
	private String loginError = null;
	private ProgressDialog loadingDialog;
	private ProgressDialog loginDialog = null;

	boolean loginInProgress = false;

	private SharedPreferences loginPrefs;
	/**
	 * Credentials of the last doLogin call, read by the success path to bind push, store the
	 * encrypted account and pass them to the next screen.
	 */
	private static String loggedInUser = "";
	private static String loggedInPassword = "";
	private Context loginContext = this;

	Dialog errorDialog = null;

	public static String pendingState;

	private View loginButton;

	Boolean firstLaunch = true;

	private static String savedPassword;

	/** 登录标识 */
	private String loginMode;

	private TextView serverTextView;

	/** 正在连接对话框 */
	private ProgressDialog connectingDialog;
	/**
	 * Handles the version check result; setInputsEnabled(false) unlocks the form whatever the
	 * outcome, and a null result does nothing more.
	 */
	private ResultCallback<SoftInfo> versionListener = new ActivityCallback<SoftInfo>(
			Login.this, Login.this) {
		@Override
		public void onResult(SoftInfo result) {
			setInputsEnabled(false);
			progressLayout.setVisibility(View.GONE);
			if (result != null) {
				try {
					loginButton.setVisibility(View.VISIBLE);
					String softurl = result.getSofturl();
					String update = result.getUpdate();
					String servertime = result.getServertime();
					Log.e(TAG, "mServertime = " + servertime);
					// Server time is parsed so that checkTimeInterval can compare the phone clock
					// against it within the allowed interval.
					long longServertime = AppConfig.parseTime(servertime);
					String timeinterval = result.getTimeinterval();
					boolean canContinue = AppConfig.checkTimeInterval(timeinterval,
							longServertime);
					Logger.info("hfhf", "uptadeType:   " + update);
					// An update takes precedence over the clock check; the download URL is stored
					// before showDialog(5) so the update dialog's button reads it at click time.
					if ("true".equals(update)) {
						if (connectingDialog != null) {
							dismissDialog(11);
						}
						updateUrl = softurl;
						showDialog(5);
					} else {
						if (!canContinue) {
							showTimeErrorDialog();
						} else {
							// Message 3 closes the connecting and loading dialogs and cancels the
							// check task.
							Message msg = Message.obtain();
							msg.what = 3;
							messageHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					Toast.makeText(Login.this, "SN号不存在！",
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onError(Throwable e) {
			String errorInfo = "服务器请求错误。";
			Throwable cause = e.getCause();
			if (cause != null) {
				errorInfo = "服务器请求错误。";
			}
			if (AppConfig.isEmpty(errorInfo)) {
				errorInfo = Login.this.getString(R.string.msg_session_expired);
			}
			if (connectingDialog != null) {
				dismissDialog(11);
			}
			new AlertDialog.Builder(Login.this).setTitle("提示")
					.setMessage("版本检测失败，退出应用！\n" + errorInfo)
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Login.this.finish();
							System.exit(0);
						}
					}).show();

		}

	};

	/**
	 * Server settings used for the "env" flag and the inner and outer server URLs; filled in
	 * initViews from AppConfig.config or from app.conf.
	 */
	private Map<String, String> serverConfig = new HashMap<String, String>();

	/**
	 * Download address taken from the version result and used by createUpdateDialog.
	 */
	private String updateUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Screen size is stored in DeviceInfo2's static fields for other screens to read.
		ActivityHelper.addActivity(this);
		super.onCreate(savedInstanceState);

		DeviceInfo2.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		DeviceInfo2.screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_login);

		((AppCatalog) getApplication()).getCpicManager().configureImageLoader(
				this);

		// Holds per-user failure counts and lock times; it is opened before initViews because the
		// focus listeners set there read it.
		timeCodePrefs = getSharedPreferences("time_code_file", 0);
		timeCodeEditor = timeCodePrefs.edit();

		Intent intent = getIntent();
		loginMode = intent.getStringExtra("login");
		initViews();

		// In modes "3", "4" and "5" no version check runs and the form is unlocked at once.
		if ("3".equals(loginMode) || "4".equals(loginMode)
				|| "5".equals(loginMode)) {
			setInputsEnabled(false);
		} else {
			startVersionCheck();
		}

		setLogoLongClickListener();

	}

	/**
	 * Locks the form, shows the progress row and starts ServerCheckTask with the device id and
	 * version name; versionListener receives the outcome.
	 */
	private void startVersionCheck() {
		if (!isNetworkAvailable(this)) {
		}
		loginButton.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		setInputsEnabled(true);
		versionCheckTask = (ServerCheckTask) new ServerCheckTask(
				getApplicationContext(), this, versionListener,
				AppConfig.taskConfig).execute(DeviceInfo2
				.getDeviceId(getApplicationContext()), getAppVersionName());
	}

	/**
	 * Returns the installed versionName, or an empty string if the package lookup fails.
	 */
	private String getAppVersionName() {
		PackageManager packMag = getPackageManager();
		String VersionName = "";
		try {
			String packgeName = this.getPackageName();
			PackageInfo packInfo = packMag.getPackageInfo(packgeName, 0);
			VersionName = String.valueOf(packInfo.versionName);
			Logger.info("hfhf", VersionName);

		} catch (PackageManager.NameNotFoundException e) {
			VersionName = "";
		}
		return VersionName;
	}

	/**
	 * A long press on the logo opens the feedback dialog; returning true keeps the press from also
	 * counting as a click.
	 */
	private void setLogoLongClickListener() {
		View logoView = findViewById(R.id.logo_tb);
		logoView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				FeedbackDialog feedbackDialog = new FeedbackDialog(Login.this);
				feedbackDialog.open();
				return true;
			}
		});
	}

	/**
	 * Binds the views, loads server settings and the saved login, and sets focus listeners that
	 * update the captcha state for the typed user.
	 */
	private void initViews() {
		AppCatalogFacade.getInstance();
		nameInput = (EditText) findViewById(R.id.name);
		passwordInput = (EditText) findViewById(R.id.password);
		nameInput.setTransformationMethod(new PasswordMask());
		serverTextView = (TextView) findViewById(R.id.tv_server);
		loginButton = (View) this.findViewById(R.id.cpic_login_btn);
		rememberCheckBox = (CheckBox) findViewById(R.id.remember_me);
		yunweiTextView = (TextView) findViewById(R.id.tv_yunwei);
		codeImageView = (ImageView) findViewById(R.id.iv_code);
		codeLayout = (RelativeLayout) findViewById(R.id.layout_code);
		codeInput = (EditText) findViewById(R.id.code);
		progressLayout = (LinearLayout) findViewById(R.id.ll_pro);
		setInputsEnabled(true);
		loginButton.setOnClickListener(this);
		yunweiTextView.setOnClickListener(this);
		codeImageView.setOnClickListener(this);
		serverTextView.setOnClickListener(this);
		loginDialog = new ProgressDialog(Login.this);

		serverConfig = AppConfig.config;
		// Falls back to app.conf when the shared config is not loaded yet, so serverConfig is
		// never taken from an empty map.
		if (serverConfig == null || serverConfig.isEmpty()) {
			serverConfig = LocalData.readProperties(this, "app.conf");
		}

		String env = serverConfig.get("env");
		// The server switch link is only shown when "env" is "FT"; otherwise it stays invisible
		// and cannot be tapped.
		if ("FT".equals(env)) {
			serverTextView.setVisibility(View.VISIBLE);
		} else {
			serverTextView.setVisibility(View.INVISIBLE);
		}

		loginPrefs = getSharedPreferences("loginInfo", 0); // 存在则打开它，否则创建新的Preferences
		String username = loginPrefs.getString("username", "");
		String password = loginPrefs.getString("password", "");
		// Both reads default to an empty string, so username and password are never null here.
		savedPassword = password;
		boolean choseRemember = loginPrefs.getBoolean("isremind", false);
		nameInput.setText(username);
		nameInput.setSelection(username.length());
		// Only launch mode "2" refills the saved password and ticks remember-me; other modes show
		// just the user name.
		if ("2".equals(loginMode) && username != null && password != null) {
			passwordInput.setText(password);
			rememberCheckBox.setChecked(true);
		}
		nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Leaving the name field, or focusing the password field below, normalises the
					// name (trimmed, upper case) so the failure count is looked up under the same
					// key attemptLogin uses.
					currentUser = nameInput.getText().toString()
							.trim()
							.toUpperCase(java.util.Locale.getDefault());
					onAccountChanged(currentUser);
				}
			}
		});
		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 如果是获得焦点
				if (hasFocus) {
					currentUser = nameInput.getText().toString()
							.trim()
							.toUpperCase(java.util.Locale.getDefault());
					onAccountChanged(currentUser);
				}
			}
		});

	}

	/**
	 * The field group below holds the captcha and lock state: loginFailCount mirrors the stored
	 * count for currentUser, and lastServerTime is the lock start time the server returned.
	 */
	private ImageView codeImageView;
	private EditText codeInput;
	private String captchaCode;
	private SharedPreferences timeCodePrefs;
	private int loginFailCount;
	private RelativeLayout codeLayout;
	private String currentUser;
	private SharedPreferences.Editor timeCodeEditor;
	private String lastServerTime;
	private String loginPassword;
	private String loginUser;
	private String lockCheckTime;
	private InputMethodManager inputMethodManager;
	private PopupWindow popupWindow = null;

	/**
	 * Reloads the stored count and lock time for a user; with 3 or more failures the captcha row
	 * is shown with a fresh image. Null or empty names change nothing.
	 */
	public void onAccountChanged(String username) {
		if (username != null && !username.equals("")) {
			loginFailCount = getLoginFailCount(username);
			lastServerTime = getServerTime(username);
			if (loginFailCount >= 3) {
				codeLayout.setVisibility(View.VISIBLE);
				refreshCaptcha();
			} else {
				codeLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The flag is inverted: true locks every input and the buttons (while checking or logging in),
	 * false unlocks them. For example, setInputsEnabled(false) sets each field to enabled.
	 */
	public void setInputsEnabled(boolean enabled) {
		enabled = !enabled;
		nameInput.setFocusableInTouchMode(enabled);
		passwordInput.setFocusableInTouchMode(enabled);
		codeInput.setFocusableInTouchMode(enabled);
		nameInput.setEnabled(enabled);
		passwordInput.setEnabled(enabled);
		codeInput.setEnabled(enabled);
		rememberCheckBox.setEnabled(enabled);
		loginButton.setEnabled(enabled);
		yunweiTextView.setEnabled(enabled);
		yunweiTextView.setFocusableInTouchMode(enabled);
	}

	@Override
	public void onClick(View v) {
		// Routes clicks from the four views registered in initViews; the captcha image makes a new
		// code when tapped.
		switch (v.getId()) {
		case R.id.iv_code:
			refreshCaptcha();
			break;
		case R.id.cpic_login_btn:
			attemptLogin();
			break;
		case R.id.tv_yunwei:
			Intent intent = new Intent(this, YunweiActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_server:
			showServerUrlDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Switches the base URL between the inner (confirm) and outer (cancel) server and saves the
	 * choice as "server" 1 or 0 in "server_url" preferences.
	 */
	private void showServerUrlDialog() {
		final Dialog serverDialog = new Dialog(this);
		serverDialog.setTitle("修改服务器地址");
		LayoutInflater inflater = LayoutInflater.from(this);
		View inflate = inflater.inflate(R.layout.cpic_server_url, null);
		TextView textView = (TextView) inflate.findViewById(R.id.tv_sure);
		TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EASEConnectionManager.setBaseUrl(serverConfig.get("innerserverurl"));
				Toast.makeText(getApplicationContext(), "已经切换到内网!",
						Toast.LENGTH_SHORT).show();
				SharedPreferences ret = getSharedPreferences(
						"server_url",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = ret.edit();
				editor.putInt("server", 1);
				editor.commit();
				serverDialog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EASEConnectionManager.setBaseUrl(serverConfig.get("outerserverurl"));
				Toast.makeText(getApplicationContext(), "已经切换到外网!",
						Toast.LENGTH_SHORT).show();
				SharedPreferences ret = getSharedPreferences(
						"server_url",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = ret.edit();
				editor.putInt("server", 0);
				editor.commit();
				serverDialog.dismiss();
			}
		});
		serverDialog.setContentView(inflate);
		serverDialog.show(); // 显示对话框
	}

	/**
	 * Draws a new captcha image and clears the typed code, so an old answer never matches the new
	 * image.
	 */
	public void refreshCaptcha() {
		codeImageView.setImageBitmap(Code.getInstance().createBitmap()); // 设置验证码图片
		codeInput.setText(""); // 更新文本框
	}

	/**
	 * 校验登录表单，通过后发起登录。
	 */
	public void attemptLogin() {
		// The name is trimmed and upper-cased so failure counts are keyed the same way as in the
		// focus listeners.
		loginUser = nameInput
				.getText().toString().trim()
				.toUpperCase(java.util.Locale.getDefault());
		loginPassword = passwordInput.getText().toString();

		// The stored count is reloaded here because the focus listeners may not have run for this
		// name.
		if (loginUser != null && !loginUser.equals("")) {
			currentUser = loginUser;
			loginFailCount = getLoginFailCount(loginUser);
			lastServerTime = getServerTime(loginUser);

		}
		if (AppConfig.isEmpty(loginUser)) {
			loginError = "ERR:用户名不能为空";
			showDialog(1);
		} else if (Character.isWhitespace(loginUser.charAt(0))) {
			loginError = "ERR:用户名输入有误！";
			showDialog(1);
		} else if (AppConfig.isEmpty(loginPassword)) {
			loginError = "ERR:密码不能为空";
			showDialog(1);
		} else if (loginFailCount >= 3) {
			if (loginFailCount > 10) {
				requestUnlockStatus();
			} else {
				codeLayout.setVisibility(View.VISIBLE);
				// The expected code is read from the shared Code instance, which holds the code of
				// the last image drawn.
				captchaCode = Code.getInstance().getCode();
				String code = codeInput.getText().toString().trim();
				if (AppConfig.isEmpty(code)) {
					loginError = "ERR:请输入验证码";
					showDialog(1);
				} else if (!Code.isCode(captchaCode, code)) {
					loginError = "ERR:验证码输入错误";
					showDialog(1);
				} else {
					doLogin(loginUser, loginPassword);
				}
			}
		} else {
			codeLayout.setVisibility(View.GONE);
			doLogin(loginUser, loginPassword);
		}
	}

	/**
	 * 登陆会话操作
	 * 
	 * @param userName
	 * @param password
	 */
	public void doLogin(String userName, String password) {

		// Hiding the keyboard throws when nothing has focus; the exception is only logged so login
		// goes on.
		try {
			inputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			Logger.error(TAG, Log.getStackTraceString(e));
		}
		// isLogining stops the back key from exiting while the request runs; onLoginResult clears
		// it.
		isLogining = true;
		showLoginProgress();
		setInputsEnabled(true);

		// Clears the facade state and broadcasts the configured exit action before a new session
		// starts.
		AppCatalogFacade.getInstance().reset();
		
		Map<String, String> config = AppConfig.config;
		if (config == null || config.isEmpty()) {
			config = LocalData.readProperties(this, "app.conf");
		}
		// 关闭的action
		String exit_broadcast = config.get("exit_broatcast");
		Intent intent = new Intent();
		intent.setAction(exit_broadcast);
		sendBroadcast(intent);

		String packageName = getPackageName();

		String version = null;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					packageName, 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(TAG, Log.getStackTraceString(e));
		}

		// Starts the login with device id, package name, version and a fresh token; LoginTask
		// reports back through onLoginResult on this activity.
		new LoginTask(this, this).execute(userName, password,
				"",
				"false",
				DeviceInfo2.getDeviceId(getApplicationContext()), packageName,
				version, generateDeviceToken());

		Logger.info(TAG, packageName + version);

		loggedInUser = userName;
		loggedInPassword = password;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 显示登陆进度
	 */
	public void showLoginProgress() {
		// The progress dialog cannot be cancelled; it is closed by onLoginResult or by
		// unlockCallback's onFinish.
		loginDialog.setMessage("登录中...");
		loginDialog.setCancelable(false);
		loginDialog.show();
	}

	/**
	 * 获取用户标识
	 * 
	 * @return
	 */
	protected String generateDeviceToken() {
		// Digests the device id and the current time with fixed parts, so each call gives a new
		// value; any failure returns an empty string.
		String token = "";
		try {
			token = AppBootstrap.digest(DeviceInfo2
					.getDeviceId(getApplicationContext()) + nameInput + "password" + System.currentTimeMillis());
		} catch (Exception e) {
			token = "";
		}
		return token;
	}

	/**
	 * Removing dialog 1 here makes each later showDialog(1) build it again in onCreateDialog, so
	 * it shows the current loginError instead of the first message.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == 1) {
			// 移除 可能重复显示的Dialog
			removeDialog(1);
		}
		super.onPrepareDialog(id, dialog);
	}

	private boolean messageShown = false;

	/**
	 * Message 3 closes the connecting and loading dialogs and cancels the version check; message 4
	 * only shows a toast.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 3:
				if (connectingDialog != null) {
					dismissDialog(11);
				}
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (versionCheckTask != null) {
					versionCheckTask.cancel(true);
				}
				break;
			case 4:
				Toast.makeText(Login.this, "数据库备份完毕",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * 登陆结果回调
	 */
	@Override
	public void onLoginResult(String user, String htmlcode,
			String result) {

		// Above 10 failures the progress dialog is left to unlockCallback's onFinish, since an
		// unlock query follows.
		isLogining = false;
		if (loginFailCount <= 10) {
			loginDialog.dismiss();
		}
		 // A non-null result means the login failed; null means success.
		 try {
			if (result != null) {
				 if (getWindow() != null) {
					// Reaching exactly 10 failures asks the server to start the lock instead of
					// showing the error; unlockCallback then raises the count to 11.
					loginFailCount++;
					if (loginFailCount == 10) {
						requestUnlockStatus();
					} else {
						loginError = result;
						showDialog(1);
					}
					if (loginFailCount >= 3) {
						codeLayout.setVisibility(View.VISIBLE);
						refreshCaptcha();
					}
					// The new count is saved at once so it survives a restart of the app.
					saveLoginFailCount(currentUser, loginFailCount);
				 }
				
			} else {
				// 用户登录成功
				// 保存用户名密码
				// 绑定推送
				String corpcode = LocalData.getSessionInfo(loginContext)
						.getCorpcode();
				// Push is bound with the session's corp code as the only tag.
				bindBean bindBean = new bindBean();
				Set<String> tag = new HashSet<String>();
				tag.add(corpcode);

				bindBean.setTags(tag);
				MyPushImp.getInstance(loginContext)
						.bindPush(bindBean, loggedInUser);


				// 上报登录成功日志
				new StatisticsTask("01", "02").execute();

				// The account stored by AccountStore holds the encrypted user name and password,
				// the save time and fixed channel and permission values.
				String userc = WelretorTools
						.encrypt(
								loggedInUser,
								"ENCRYPTION_KEY_PLACEHOLDER");
				String passwordc = WelretorTools.encrypt(
						loggedInPassword,
						"ENCRYPTION_KEY_PLACEHOLDER");
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("username", userc);
				hashMap.put("password", passwordc);
				hashMap.put("time", System.currentTimeMillis() + "");
				hashMap.put("partchannel", "");
				hashMap.put("permiss", "false");
				if (AccountStore.getInstance(this).saveAccount(
						hashMap)) {
					RecordTime.getSaveTime(loggedInUser,
							"用户信息保存成功!");
				}
				// The preferences keep the user and the value from the callback's second argument;
				// initViews reads them back on the next launch.
				SharedPreferences.Editor editor = loginPrefs.edit();
				editor.putString("username", user);
				editor.putString("password", htmlcode);
				if (rememberCheckBox.isChecked()) {
					// 保存用户名和密码
					editor.putBoolean("isremind", true);
				} else {
					editor.putBoolean("isremind", false);
				}
				editor.commit();
				LocalData.saveCredentials(Login.this, user,
						htmlcode, false);

				User gestureState = AppConfig.gestureState;

				// With no gesture user saved, or in mode "3", the user must create a gesture
				// password first. Otherwise a known user with gesture flag "1" and no gesture set
				// also creates one; a different user with flag "1" creates one too; all other
				// cases go to MainActivity with the credentials.
				if ("".equals(gestureState.getmUserName())
						|| "3".equals(loginMode)) {
					Logger.info("hfhf", "第一次登录");

					// 第一次输密码登录成功，跳转到创建手势界面
					AppConfig.gestureState.setmUserName(loggedInUser);
					AppConfig.gestureState
							.setmUserPassword(loggedInPassword);
					Intent intent = new Intent(Login.this,
							CreateGesturePasswordActivity.class);
					intent.putExtra("type", "Login");
					startActivity(intent);
				} else {
					if (loggedInUser.equals(gestureState.getmUserName())) {
						Logger.info("hfhf", "非第一次登录 与保存用户相同");
						// 非第一次登录::与保存用户相同
						if ("1".equals(gestureState.getmGesturePassword())
								&& "".equals(gestureState.getmUserGesture())) {
							AppConfig.gestureState.setmUserName(loggedInUser);
							AppConfig.gestureState
									.setmUserPassword(loggedInPassword);
							Intent intent = new Intent(Login.this,
									CreateGesturePasswordActivity.class);
							intent.putExtra("type", "Login");
							startActivity(intent);
						} else {
							// 直接进入主页面
							Intent intent = new Intent(Login.this,
									MainActivity.class);
							intent.putExtra("username", loggedInUser);
							intent.putExtra("password", loggedInPassword);
							startActivity(intent);
						}

					} else {
						// 非第一次登录::与保存用户不同
						Logger.info("hfhf", "非第一次登录 与保存用户不同");
						if ("1".equals(AppConfig.gestureState.getmGesturePassword())) {
							// 创建手势密码页面
							Intent intent = new Intent(Login.this,
									CreateGesturePasswordActivity.class);
							intent.putExtra("type", "Login");
							startActivity(intent);
						} else {
							// 直接进入主页面
							Intent intent = new Intent(Login.this,
									MainActivity.class);
							intent.putExtra("username", loggedInUser);
							intent.putExtra("password", loggedInPassword);
							startActivity(intent);
						}

					}
				}

				// A successful login clears the user's failure count and unlocks the form.
				saveLoginFailCount(currentUser, 0);
				setInputsEnabled(false);
			}
		} catch (Throwable fault) {
			Logger.error(TAG, Log.getStackTraceString(fault));
			setInputsEnabled(false);
			loginError = "ERR:" + getString(R.string.login_error);
			showDialog(1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putBoolean("message_shown", messageShown);
	}

	/**
	 * 判断是否有可用的网络
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isNetworkAvailable(Context c) {
		// True only when an active network exists and reports connected.
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Invoked when the activity is restarted after having been stopped. Always
	 * call the superclass method first.
	 */
	@Override
	protected void onRestart() {
		// Coming back to this screen gives a new captcha and reloads the failure state for the
		// last user.
		super.onRestart();
		refreshCaptcha();
		onAccountChanged(currentUser);
		pendingState = null;
	}

	/**
	 * 时间错误提示
	 */
	private void showTimeErrorDialog() {
		// The clock error cannot be dismissed; confirming opens the date settings and ends the
		// process.
		AlertDialog show = new AlertDialog.Builder(this)
				.setTitle(String.valueOf(getString(R.string.app_phone_time_error)))
				.setMessage(getString(R.string.app_phone_time_error_message))
				.setPositiveButton(R.string.dialog_comfirm,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// 调转到时间设置界面
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(Settings.ACTION_DATE_SETTINGS);
								Login.this.startActivity(intent);

								finish();
								System.exit(0);

							}
						}).show();
		show.setCancelable(false);
		show.setCanceledOnTouchOutside(false);
	}

	/**
	 * 创建更新提示对话框
	 */
	public Dialog createUpdateDialog() {
		// The update button starts the download of updateUrl through AppLauncher; the dialog
		// cannot be cancelled, so the old version cannot be used.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.st_update_caution))
				.setMessage(getString(R.string.st_find_new_version))
				.setCancelable(false)
				.setPositiveButton("马上更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								AppLauncher.startDownload(Login.this,
										loginContext, updateUrl,
										getString(R.string.st_new_mam),
										getPackageName(), 888, false, true,
										AppConfig.downloadPath,
										getString(R.string.st_mam));
							}
						});
		return builder.create();
	}

	/**
	 * Static, so the first back press is remembered until a second one exits; nothing resets it in
	 * between.
	 */
	private static Boolean exitPressed = false;
	private Boolean isLogining = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 登录状态不可退出应用
		if (!isLogining && keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPressed == false) {
				exitPressed = true;
				Toast.makeText(Login.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
			} else {
				exitPressed = false;
				((AppCatalog) getApplicationContext()).debugEnabled = false;
				((AppCatalog) getApplication()).getCpicManager().setActivityClass(null);
				Intent it = new Intent();
				it.setAction("CpicAppstore.AppKillProcesses");
				it.setPackage(getPackageName());
				Login.this.sendBroadcast(it);
				AppConfig.clearOnExit(this);
				finish();
				System.exit(0);
			}
		}

		// Returning false here for every key, back included, leaves every key event marked as not
		// handled.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the in-memory count so an increment not yet written is kept.
		saveLoginFailCount(currentUser, loginFailCount);
	}

	/**
	 * 创建登录错误、版本更新和正在连接对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the managed dialogs: 1 for login errors, 5 for an update, 11 for connecting.
		Resources res = getResources();
		Dialog dialog = null;

		switch (id) {
		case 1:
			// 用户名或密码错误提示
			String errString = getResources().getString(
					R.string.login_err_message);
			// For example, "ERR:abc" shows "abc"; a null error keeps the default message.
			if (loginError == null) {
				// 使用默认错误提示
			} else if (loginError.startsWith("ERR:")) {
				errString = loginError.substring(4);
			} else if (getResources().getString(R.string.account_error).equals(
					loginError)) {
				errString = getResources().getString(
						R.string.account_error_message);
			} else if (loginError.startsWith(getResources().getString(
					R.string.internet_error))) {
				errString = getResources().getString(
						R.string.internet_error_message);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
			AlertDialog alert = builder
					.setMessage(errString)
					.setCancelable(false)
					.setTitle(
							res.getString(R.string.login_error))
					.setPositiveButton(res.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// Closing the error unlocks the form and draws a new captcha,
									// since the old code may have been used.
									setInputsEnabled(false);
									refreshCaptcha();
									dialog.dismiss();

								}
							}).create();
			errorDialog = alert;
			alert.setCanceledOnTouchOutside(false);

			dialog = alert;
			break;
		case 5:
			// 有新版本提示
			dialog = createUpdateDialog();
			break;
		case 11:
			// 正在连接服务
			if (connectingDialog == null) {
				connectingDialog = ProgressDialogUtils.createCancelableProgressDialog(this, null,
						getString(R.string.cpic_msg_connecting), true,
						true);
				connectingDialog.setCancelable(false);
				connectingDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								finish();
								System.exit(0);
							}
						});
			}
			Logger.debug(TAG + connectingDialog.hashCode());
			dialog = connectingDialog;
			break;

		default:
			break;
		}

		return dialog;

	}

	/**
	 * 记录用户登陆失败次数
	 * 
	 * @param username
	 * @param count
	 */
	public void saveLoginFailCount(String username, int count) {
		// The count is stored under the plain user name as its key.
		timeCodeEditor.putInt(username, count);
		timeCodeEditor.commit();
	}

	/**
	 * 获取登陆失败次数
	 * 
	 * @param username
	 * @return
	 */
	public int getLoginFailCount(String username) {
		// Users with no record start at 0 failures.
		return timeCodePrefs.getInt(username, 0);
	}

	/**
	 * 记录锁定时间
	 * 
	 * @param username
	 * @param time
	 */
	public void saveServerTime(String username, String time) {
		// The lock start time is stored under "serverTime" plus the user name, next to the count.
		timeCodeEditor.putString("serverTime" + username, time);
		timeCodeEditor.commit();
	}

	/**
	 * 获取锁定时间
	 * 
	 * @param username
	 * @return
	 */
	public String getServerTime(String username) {
		// Returns an empty string when no lock was recorded; isLockExpired then treats the lock as
		// not expired.
		return timeCodePrefs.getString("serverTime" + username, "");
	}

	/**
	 * 失败次数达到10次后，请求解锁状态
	 */
	public void requestUnlockStatus() {
		// Asks the server for its time; the answer is handled by unlockCallback.
		UnlockTask task = new UnlockTask(unlockCallback);
		task.execute();
	}

	private UnlockTask.Callback unlockCallback = new UnlockTask.Callback() {
		@Override
		public void onStart() {
		}

		@Override
		public void onUnlockResult(int result, String time) {
			switch (result) {
			case 1:
				// At exactly 10 failures the returned time becomes the lock start, the count goes
				// to 11 and the lock message is shown.
				if (loginFailCount == 10) {
					// 获取锁定开始时间
					lastServerTime = time;
					saveServerTime(currentUser, lastServerTime);

					loginFailCount++;
					saveLoginFailCount(currentUser, loginFailCount);

					loginError = "ERR:您的帐号已被锁定,请在30分钟后登录！";
					showDialog(1);
				} else if (loginFailCount > 10) {
					lockCheckTime = time;
					loginFailCount++;
					if (isLockExpired(lastServerTime, lockCheckTime)) {
						saveLoginFailCount(currentUser, 0);
						saveServerTime(currentUser, "");
						loginFailCount = 0;
						doLogin(loginUser, loginPassword);
					} else {
						loginError = "ERR:您的帐号已被锁定,请在30分钟后登录！";
						showDialog(1);
					}
				}
				break;
			case 2:
				// Result 2 shows dialog 1 with whatever loginError was last set.
				showDialog(1);
				break;
			}
		}

		@Override
		public void onFinish() {
			// Closes the login progress left open by onLoginResult above 10 failures.
			loginDialog.dismiss();
		}
	};

	/**
	 * Both times are parsed as numbers and their difference divided by 60 must reach 30. For
	 * example, "1000" and "2800" give 1800 / 60 = 30, so it has expired; "2799" gives 29, so not.
	 * An unparseable time, such as an empty string, is logged and counts as not expired.
	 */
	public boolean isLockExpired(String lastTime, String newTime) {
		boolean isExpired = false;
		try {
			long oldTime = Long.parseLong(lastTime);
			long checkTime = Long.parseLong(newTime);
			long diff = checkTime - oldTime;
			diff = diff / 60;
			if (diff >= 30) {
				isExpired = true;
			}
		} catch (Exception e) {
			Logger.error(TAG, Log.getStackTraceString(e));
		}
		return isExpired;
	}

}
