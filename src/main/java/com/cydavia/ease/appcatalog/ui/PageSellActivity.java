package com.cydavia.ease.appcatalog.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import belletec.libraries.baidu.tj.BaiduTJ;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.BaseActivity;
import com.cydavia.ease.appcatalog.cpic.ActivityCallback;
import com.cydavia.ease.appcatalog.Login;
import com.cydavia.ease.appcatalog.cpic.ActivityCallback;
import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.ease.appcatalog.cpic.AppLauncher;
import com.cydavia.ease.appcatalog.cpic.ClickTracker;
import com.cydavia.ease.appcatalog.cpic.ProgressDialogUtils;
import com.cydavia.ease.appcatalog.utils.AppAlias;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.cydavia.ease.appcatalog.webview.MAMCordovaActivity;
import com.cydavia.ease.appcatalog.ui.webview.WebViewParamsStore;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.cydavia.sdk.appcatalog.model.ClickOnApp;
import com.cydavia.sdk.appcatalog.model.DependOnPackagesInfo;
import com.cydavia.sdk.appcatalog.model.InstallInfo;
import com.cydavia.sdk.appcatalog.model.VideoDetail;
import com.talsaria.xgx.browser.R;
import com.welretor.time.RecordTime;
import com.welretor.tools.WelretorTools;
import com.turntochild.i09.ITurnToChildAppService;
import com.turntochild.sxltcy.IturnToChildAppService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SellAppAdapter;
import unnamed.AppCatalogFacade;
import unnamed.CheckDialogHelper;
import unnamed.DependCallback;
import unnamed.DependencyCheckTask;
import unnamed.LocalData;
import unnamed.ResultCallback;
import unnamed.ServerConfig;
import unnamed.StatisticsTask;
import unnamed.TraceDownloadTask;
import unnamed.ClickOnAppTask;
import unnamed.TurnToAppTask;

/**
 * 已售
 */
public class PageSellActivity extends BaseActivity {

	/**
	 * Application context set in onCreate. The handler unbinds through it, and the jump threads
	 * bind through getApplicationContext(), because a connection must be unbound through the same
	 * context that bound it.
	 */
	private Context context;
	/**
	 * Dismissed and set to null in the click handler just before AppLauncher.startDownload runs,
	 * so a later dismiss is not called twice on the same window.
	 */
	private PopupWindow popupWindow = null;
	private final String TAG = PageSellActivity.class.getSimpleName();
	private LinearLayout sellLayout;
	private GridView gridView;
	private LinearLayout emptyLayout;
	/**
	 * The activity itself, set first thing in initViews. It is used wherever an activity rather
	 * than the application is needed: the AlertDialog and Dialog builders, LayoutInflater, the
	 * Login intent, and the fromApp package name in buildParams.
	 */
	private Context activityContext;

	private SellAppAdapter gridAdapter;

	/**
	 * Reset to false whenever a grid tap starts a download or update, together with updateStarted.
	 */
	private boolean updateHandled = false;

	/**
	 * Replaced by handler messages 25, 31 to 35 and 39, each with its own loading text, and
	 * dismissed by message 6. Only the most recent dialog is reachable through this field.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Static, so it is shared by every instance in the process and survives this activity. A grid
	 * tap that starts a download sets it to true, and onResume uses it as one of the gates for
	 * ClickTracker.track.
	 */
	public static Boolean updateStarted = false;

	/**
	 * Built by handler message 9 just before the dependency check starts, and dismissed by message
	 * 10 from videoCallback on both success and error.
	 */
	private ProgressDialog dependDialog;

	/**
	 * Lookups below call configMap.get(key).equals(...) directly, so each key consulted before the
	 * matching branch must be present in the map.
	 */
	private Map<String, String> configMap = new HashMap<String, String>(); //配置文件中有关应用包名、服务的配置

	/**
	 * Set by showCheckDialog and handed to CheckDialogHelper together with the two text views of
	 * the check dialog.
	 */
	private ProgressBar progressBar;

	/**
	 * Kept in a field so the cancel listener that handler message 9 attaches to dependDialog can
	 * cancel the running check.
	 */
	private DependencyCheckTask dependencyTask = null;
	/**
	 * Created by showCheckDialog (message 5). It is dismissed by message 6, by the unbind messages
	 * after a jump, and inside buildParams once the parameters are built.
	 */
	private Dialog checkDialog;
	/**
	 * Static flag string; onResume skips click tracking while it equals "lock".
	 */
	public static String lockState = "";
	/**
	 * Static and initialised to an empty AppDescriptor rather than null; openWebApp passes it to
	 * openRelatedApp.
	 */
	public static AppDescriptor selectedApp = new AppDescriptor();
	/**
	 * Serialized list read from the "sell" extra; the same list object backs the grid adapter.
	 */
	private List<AppDescriptor> appList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the platform throws,
		// so this call has to stay ahead of the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = getApplicationContext();
		Logger.trace("page", "PageSellActivity onCreate");
		setContentView(R.layout.page_sell);
		// initViews must run before initData, because initData reads gridView, emptyLayout and
		// activityContext, which are null until initViews assigns them.
		initViews();
		initData();
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// Registers this activity with the manager so that popUntil in onKeyDown can unwind it
		// along with the rest of the stack on logout.
		AppCatalog app = (AppCatalog) getApplication();
		app.getCpicManager().pushActivity(this);
		Intent intent = getIntent();
		// Prefers the shared AppConfig.config. It falls back to reading app.conf only when that
		// map is null or empty, so a populated global config always wins.
		configMap = AppConfig.config;
		if (configMap == null || configMap.isEmpty()) {
			configMap = LocalData.readProperties(activityContext, "app.conf");
		}
		// The "sell" extra is a precondition; the size() call on the next line dereferences the
		// list directly.
		appList = (List<AppDescriptor>) intent.getSerializableExtra("sell");
		Logger.e("page", "sellList = " + appList.size());
		// The empty layout is hidden and the grid shown regardless of list size, so an empty list
		// gives an empty grid rather than the empty view.
		emptyLayout.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		setupGrid(appList);
	}

	private void initViews() {
		activityContext = this;
		sellLayout = (LinearLayout) findViewById(R.id.page_sell_fl);
		gridView = (GridView) findViewById(R.id.page_sell_gridview);
		emptyLayout = (LinearLayout) findViewById(R.id.page_sell_ll);

	}

	/**
	 * 设置Grid
	 * 
	 * @param list
	 */
	public void setupGrid(List<AppDescriptor> list) {
		// Creates a fresh adapter on every call, so calling setupGrid again replaces the data
		// instead of appending to it.
		gridAdapter = new SellAppAdapter(this, list);
		gridView.setAdapter(gridAdapter);
		// A ColorDrawable with colour 0 is fully transparent, which removes the default highlight
		// drawn behind a pressed tile.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Does nothing until setupGrid has created the adapter. Otherwise it asks the grid to redraw
	 * from the adapter's current data, which onResume relies on after the user returns from an
	 * install or update.
	 */
	public void refreshGrid() {
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Routes a tile tap. Null app slots map to two fixed activities, and real apps go to the web,
	 * market, download or jump paths depending on their type and install state.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		// 防止用户快速点击
		private boolean busy = false;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The flag is set here and cleared again before onItemClick returns on both branches
			// below.
			if (busy)
				return;

			busy = true;

			// getApp returns null for positions past the real apps. These trailing tiles are told
			// apart by their offset from getAppCount().
			AppDescriptor app = gridAdapter.getApp(position);
			if (app == null) {
				// Example: with 5 apps, position 5 opens PayMessageActivity and position 6 opens
				// VocationShow; any other null slot does nothing.
				if (position == gridAdapter.getAppCount()) {
					Logger.e(TAG, "打开实时代扣");
					Intent intentDK = new Intent(PageSellActivity.this, PayMessageActivity.class);
					startActivity(intentDK);
				} else if (position == gridAdapter.getAppCount() + 1) {
					Logger.e(TAG, "打开职业信息");
					Intent intent2 = new Intent(PageSellActivity.this, VocationShow.class);
					startActivity(intent2);
				}
				busy = false;
			} else {
				// 重置点击统计的开关
				ClickTracker.reset();
				ClickTracker.enabled = false;

				// The checks run in a fixed order: a web app goes to openWebApp and a market app
				// to openMarketApp before install state is looked at, so only native apps reach
				// the download and jump branches.
				if (app.isWebApp()) {
					openWebApp(app);
				} else if (app.isMarketApp()) {
					openMarketApp(PageSellActivity.this, app);
				} else {
					if (app.isInstalled(getApplicationContext())) {
						// An installed app whose update status is "update" is downloaded again
						// instead of opened.
						if ("update".equals(app.getUpdateStatus())) {
							if (popupWindow != null) {
								popupWindow.dismiss();
								popupWindow = null;
							}
							// Both the update and the fresh-install paths call startDownload with
							// the same arguments, including AppConfig.downloadPath and the app
							// name as file name.
							AppLauncher.startDownload(PageSellActivity.this, PageSellActivity.this, app.getActionURI(), app.getName(), app.getBundleId(), app.getPsk(), app.isURILaunchable(), true,
									AppConfig.downloadPath, app.getName());
							updateStarted = true;
							updateHandled = false;
						} else {
							// Only the add-people package goes through the dependency check first;
							// its config value is compared with the app's bundle id.
							if (app.getBundleId().equals(configMap.get("apppackage_addpeople"))) {
								// Message 9 builds the dependency progress dialog on the handler
								// before the task starts, so its cancel listener can find
								// dependencyTask.
								handler.sendEmptyMessage(9);
								dependencyTask = new DependencyCheckTask(
										PageSellActivity.this.getApplicationContext(),
										PageSellActivity.this, videoCallback, AppConfig.taskConfig);
								// The task argument is the number 6 passed as a string; its result
								// arrives in videoCallback.
								dependencyTask.execute("" + 6);
							} else {
								// Any other installed app is jumped to directly, with only its
								// bundle id filled into the DependOnPackagesInfo.
								DependOnPackagesInfo info = new DependOnPackagesInfo();
								info.setAppname(app.getBundleId());
								jumpToApp(info);
							}
						}
					} else {
						// Not installed: the same download call as the update branch, after
						// closing any open popup.
						if (popupWindow != null) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						AppLauncher.startDownload(PageSellActivity.this, PageSellActivity.this, app.getActionURI(),
								app.getName(), app.getBundleId(), app.getPsk(), app.isURILaunchable(), true,
								AppConfig.downloadPath, app.getName());
						updateStarted = true;
						updateHandled = false;
					}
				}
				// Cleared synchronously for real apps as well, since the download and jump work
				// runs in other tasks and threads.
				busy = false;
			}
		}
	}

	@Override
	protected void onPause() {
		Logger.e("page", "PageSellActivity onPause");
		super.onPause();
	}

	/**
	 * Time of the last back press in milliseconds, 0 until the first press.
	 */
	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A second back press within 2000 ms logs the user out and ends the process; the first
		// only shows a toast.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at t=10000 stores 10000 and shows the toast; a press at t=11500
			// gives 1500, which is not above 2000, so the exit branch runs.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {

				lastBackPressTime = System.currentTimeMillis();

				Toast.makeText(this, "再按一次注销用户", Toast.LENGTH_SHORT).show();


			} else {

				// Exit order: clear the saved config, pop every activity registered with the
				// manager, finish this one, then end the process. Ending the process also resets
				// the static fields of this class.
				AppConfig.clearOnExit(this);
				AppCatalog app = (AppCatalog) getApplication();
				app.getCpicManager().popUntil((Class) null);

				finish();

				System.exit(0);
			}

		}
		// Returns false for every key, including back, so the event is not reported as handled
		// here.
		return false;
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, as do the grid refresh and the tracking calls that follow.
		System.gc();
		Logger.trace("page", "PageSellActivity onResume");
		refreshGrid();
		// 统计点击次数
		if (AppCatalogFacade.getInstance().isLoggedIn() && updateStarted && !"lock".equals(lockState)) {
			ClickTracker.track(PageSellActivity.this); //点击统计
		}
		// 统计下载次数
		if (ServerConfig.pendingInstall) {
			// The download URL, app version and download signature become trackDownload's uri,
			// softId and softName. trackDownload clears pendingInstall, so a later resume does not
			// report the same install again.
			trackDownload(ServerConfig.downloadUrl, ServerConfig.appVersion, ServerConfig.downloadSign); //下载统计
			Logger.i(TAG, "应用安装" + ServerConfig.downloadUrl);
		}
		super.onResume();
	}

	/**
	 * Expects a URI of at least three '&'-separated key=value pairs in a fixed order. Only the
	 * values are used, and an empty or null URI does nothing.
	 */
	public void openWebApp(AppDescriptor app) {
		String uri = app.getUri();
		Logger.e(TAG, uri + "webApp  视频");

		if (uri != null && !"".equals(uri)) {
			// Example: "type=A&url=B&inno=C" gives type "A", httpUrl "B" and innoUrl "C". A pair
			// without '=' or fewer than three pairs makes the indexing throw.
			String[] uris = uri.split("&");

			String type = uris[0].split("=")[1];
			String httpUrl = uris[1].split("=")[1];
			String innoUrl = uris[2].split("=")[1];

			// The type value is matched against the config entries apppackage_sxtb and video; any
			// other type opens nothing.
			if (configMap.get("apppackage_sxtb").equals(type)) {
				openRelatedApp(selectedApp, httpUrl, innoUrl);
			} else if (configMap.get("video").equals(type)) {
				Intent intent = new Intent(this, VideoListActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * When app is null, shows a dialog whose confirm button starts Login and finishes this
	 * activity.
	 */
	public void openRelatedApp(AppDescriptor app, String name, String bundleId) {
		if (app == null) {
			new AlertDialog.Builder(activityContext).setTitle(String.valueOf("必要关联数据不存在")).setMessage(
					String.valueOf("必要关联数据不存在,请重新登录！")).setPositiveButton(
					R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(activityContext,
									Login.class);
							startActivity(intent);
							PageSellActivity.this.finish();
						}

					}).show();
		}
	}

	/**
	 * Opens a market web app in MAMCordovaActivity. Before that it records a BaiduTJ event and,
	 * for some aliases, a StatisticsTask.
	 */
	private void openMarketApp(Activity activity, AppDescriptor app) {

		String name = app.getName();
		String type = app.getAlias_nm();
		int resultCode = app.getIs_title();
		int isUseCache = app.getIs_use_cache();
		String eventId = "";
		String eventName = "";
		Logger.verbose(TAG, "alias = " + type);
		// Each recognised alias sets an event id and name; the StatisticsTask codes are "02" plus
		// a sub-code, and the wdbd and hsy aliases send no StatisticsTask.
		if (AppAlias.webapp_phone_bdqs.is(type)) { //"保单签收"
			eventId = "open_BDQS";
			eventName = "打开保单签收次数";
			new StatisticsTask("02", "01").execute();
		} else if (AppAlias.webapp_phone_xqsf.is(type)) {//"续期收费"
			eventId = "open_XQSF";
			eventName = "打开续期收费次数";
			new StatisticsTask("02", "02").execute();
		} else if (AppAlias.webapp_phone_wdbd.is(type)) {
			eventId = "open_WDBD";
			eventName = "打开我的保单次数";
		} else if (AppAlias.webapp_phone_wdyj.is(type)) {
			eventId = "open_WDYJ";
			eventName = "打开我的佣金次数";
			new StatisticsTask("02", "04").execute();
		} else if (AppAlias.webapp_phone_tkk.is(type)) {
			eventId = "open_TKK";
			eventName = "打开条款库次数";
			new StatisticsTask("02", "03").execute();
		} else if (AppAlias.webapp_phone_hsy.is(type)) {
			eventId = "open_HSY";
			eventName = "打开好声音次数";
		} else if (AppAlias.weapp_phone_sjrm.is(type)) {
			eventId = "open_SJRM";
			eventName = "打开手机热卖次数";
			new StatisticsTask("02", "05").execute();
		}
		// Sent even when no alias matched, in which case the id and name are both the empty
		// string.
		BaiduTJ.onEvent(activity, eventId, eventName, 1);
		// 得到申请到的Token和Random
		String sessionToken = LocalData.getSessionToken(activity.getApplicationContext());
		String sessionRandom = LocalData.getLoginString(activity.getApplicationContext(), "sessionRandom");
		String loginName = LocalData.getLoginString(activity.getApplicationContext(), "loginName");

		String URL = app.getUri() + "?sessionToken=" + sessionToken + "&sessionRandom=" + sessionRandom + "&empNo="
				+ loginName + "&userId=" + loginName;

		Intent intent = new Intent(activity, MAMCordovaActivity.class);
		intent.putExtra("url", URL);
		intent.putExtra("title", name);
		intent.putExtra("alias", type);
		intent.putExtra("is_title", resultCode);
		intent.putExtra("is_use_cache", isUseCache);
		// NEW_TASK is set because startActivity is called on the passed-in activity argument,
		// which may be any Context holder.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Stores null parameters for the web view before it starts, so the page does not pick up
		// values left from an earlier launch.
		new WebViewParamsStore(this).saveParams(null);

		activity.startActivity(intent);
	}

	/**
	 * Target folder for resource downloads. Its canonical form bounds where DownloadTask may
	 * write, and videoCallback checks files under it.
	 */
	private static final String APPS_DIR = Environment.getExternalStorageDirectory() + "/appcatalog/";

	private String appsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appcatalog/assets";
	private String configPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appcatalog/assets/config.xml";
	/**
	 * The task currently copying a file. The read loop checks this field, not its own instance, so
	 * cancelling the task stored here stops the copy.
	 */
	private DownloadTask downloadTask;
	/**
	 * The horizontal progress dialog created once by onCreateDialog(0) and reused for every file
	 * in videoList.
	 */
	private ProgressDialog downloadDialog;

	/**
	 * The last started TurnToAppTask; it is cancelled before a new one replaces it.
	 */
	private TurnToAppTask turnToAppTask = null;
	/**
	 * Binder for the sxltcy target app, non-null only between onServiceConnected and either
	 * onServiceDisconnected or handler message 50.
	 */
	private IturnToChildAppService sxltcyService = null;
	/**
	 * Like every connection below, stores the binder and then wakes the threads blocked on
	 * serviceLock in jumpToApp; disconnection clears the field.
	 */
	private ServiceConnection sxltcyConnection = new

	ServiceConnection() {

		@Override
		public void onServiceConnected(final ComponentName name, IBinder service) {
			// Wraps the raw IBinder in the AIDL proxy so the jump thread can call turnToChildApps
			// on it.
			sxltcyService = IturnToChildAppService.Stub.asInterface(service);
			// notifyAll must be called while holding the monitor; waiting threads recheck their
			// own field, so a wake-up meant for another app does no harm.
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the field makes the next jump wait for a fresh connection instead of
			// calling a dead proxy.
			sxltcyService = null;
			Logger.e(TAG, "finance service fail...");
		}
	};
	/**
	 * Binder for the tpysx target app, bound for the apppackage_tpysx branch and cleared and
	 * unbound by handler message 49.
	 */
	private com.turntochild.tpysx.IturnToChildAppService tpysxService = null;
	private ServiceConnection tpysxConnection = new

	ServiceConnection() {

		@Override
		public void onServiceConnected(final ComponentName name, IBinder service) {
			tpysxService = com.turntochild.tpysx.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			tpysxService = null;
			Logger.e(TAG, "finance service fail...");
		}
	};
	/**
	 * Binder for the finance target app (apppackage_finance), unbound by handler message 47.
	 */
	private com.turntochild.finance.IturnToChildAppService financeService = null;
	private ServiceConnection financeConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(final ComponentName name, IBinder service) {
			financeService = com.turntochild.finance.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			financeService = null;
			Logger.e(TAG, "finance service fail...");
		}
	};
	/**
	 * Binder for the mobilecrm target app (apppackage_mobilecrm), unbound by handler message 46.
	 */
	private com.turntochild.mobilecrm.IturnToChildAppService mobileCrmService = null;
	private ServiceConnection mobileCrmConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(final ComponentName name, IBinder service) {
			mobileCrmService = com.turntochild.mobilecrm.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mobileCrmService = null;
			Logger.e(TAG, "mobilecrm service fail...");
		}
	};
	/**
	 * Binder for the insurancenews target app (apppackage_insurancenews), unbound by handler
	 * message 45.
	 */
	private com.turntochild.insurancenews.IturnToChildAppService insuranceNewsService = null;
	private ServiceConnection insuranceNewsConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(final ComponentName name, IBinder service) {
			insuranceNewsService = com.turntochild.insurancenews.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			insuranceNewsService = null;
			Logger.e(TAG, "insurancenews service fail...");
		}
	};
	/**
	 * Binder for the ecar target app (apppackage_ecar), unbound by handler message 44.
	 */
	private com.turntochild.ecar.IturnToChildAppService ecarService = null;
	private ServiceConnection ecarConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(final ComponentName name, IBinder service) {
			ecarService = com.turntochild.ecar.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ecarService = null;
			Logger.e(TAG, "ecar service fail...");
		}
	};

	/**
	 * Binder behind baseConnection, which handler message 0 unbinds.
	 */
	private com.turntochild.IturnToChildAppService baseService = null;
	private ServiceConnection baseConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			baseService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			baseService = com.turntochild.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}
	};
	/**
	 * Binder used by turnToJhs for the apppackage_jhs target, unbound by handler message 2.
	 */
	private com.turntochild.plan.IturnToChildAppService planService = null;
	private ServiceConnection planConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			planService = com.turntochild.plan.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			planService = null;
		}
	};

	/**
	 * Binder for the news target whose package and service come from the appserver_ and
	 * apppackage_ news entries, unbound by handler message 43.
	 */
	private com.turntochild.oanews.IturnToChildAppService oaNewsService = null;
	private ServiceConnection oaNewsConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			oaNewsService = com.turntochild.oanews.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			oaNewsService = null;
		}
	};

	/**
	 * Binder for the apppackage_sxtb target, the first branch tried in jumpToApp, unbound by
	 * handler message 1.
	 */
	private com.turntochild.sxtb.IturnToChildAppService sxtbService = null;
	private ServiceConnection sxtbConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			sxtbService = com.turntochild.sxtb.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			sxtbService = null;
		}
	};

	/**
	 * Binder for the apppackage_lightapp target, unbound by handler message 42.
	 */
	private com.turntochild.lightapp.IturnToChildAppService lightAppService = null;
	private ServiceConnection lightAppConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			lightAppService = com.turntochild.lightapp.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			lightAppService = null;
		}
	};

	/**
	 * Binder for the apppackage_bxgj target, unbound by handler message 3.
	 */
	private com.turntochild.bxgj.IturnToChildAppService bxgjService = null;
	private ServiceConnection bxgjConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bxgjService = com.turntochild.bxgj.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			bxgjService = null;
		}
	};

	/**
	 * Binder for the apppackage_cxtx target, unbound by handler message 4.
	 */
	private com.turntochild.cxtx.IturnToChildAppService cxtxService = null;
	private ServiceConnection cxtxConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			cxtxService = com.turntochild.cxtx.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			cxtxService = null;
		}
	};

	// 移动CRM
	private com.turntochild.ydcrm.IturnToChildAppService ydcrmService = null;
	/**
	 * Connection used by turnToCrm for the apppackage_ydcrm target; handler message 7 unbinds it.
	 */
	private ServiceConnection ydcrmConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ydcrmService = com.turntochild.ydcrm.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ydcrmService = null;
		}
	};
	/**
	 * Binder for the add-people target; this is the app reached after the dependency check,
	 * unbound by handler message 8.
	 */
	private com.turntochild.addpeople.IturnToChildAppService addPeopleService = null;
	private ServiceConnection addPeopleConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			addPeopleService = com.turntochild.addpeople.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			addPeopleService = null;
		}
	};
	/**
	 * Binder for the apppackage_cjd target, unbound by handler message 11.
	 */
	private com.turntochild.cjd.IturnToChildAppService cjdService = null;
	private ServiceConnection cjdConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			cjdService = com.turntochild.cjd.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			cjdService = null;
		}
	};

	/**
	 * Binder for the apppackage_ydlp target, unbound by handler message 12.
	 */
	private com.turntochild.ydlp.IturnToChildAppService ydlpService = null;
	private ServiceConnection ydlpConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ydlpService = com.turntochild.ydlp.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ydlpService = null;
		}
	};

	/**
	 * Binder for the apppackage_xqgl target, unbound by handler message 13.
	 */
	private com.turntochild.xqgl.IturnToChildAppService xqglService = null;
	private ServiceConnection xqglConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			xqglService = com.turntochild.xqgl.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			xqglService = null;
		}
	};

	/**
	 * Binder for the apppackage_sxtbnew target, unbound by handler message 14.
	 */
	private com.turntochild.sxtbnew.IturnToChildAppService sxtbNewService = null;
	private ServiceConnection sxtbNewConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			sxtbNewService = com.turntochild.sxtbnew.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			sxtbNewService = null;
		}
	};

	/**
	 * Binder for the target configured under apppackage_myclientsapp, unbound by handler message
	 * 15.
	 */
	private com.turntochild.wkh.IturnToChildAppService wkhService = null;
	private ServiceConnection wkhConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			wkhService = com.turntochild.wkh.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			wkhService = null;
		}
	};

	/**
	 * Binder for the apppackage_hsy target, the one jump that sends the three-element channel
	 * parameters; unbound by handler message 16.
	 */
	private com.turntochild.hsy.IturnToChildAppService hsyService = null;
	private ServiceConnection hsyConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			hsyService = com.turntochild.hsy.IturnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "好声音绑定连接" + hsyService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			hsyService = null;
		}
	};

	//学平险
	private com.turntochild.xpx.IturnToChildAppService xpxService = null;
	/**
	 * Handler message 17 unbinds this connection when xpxService is set.
	 */
	private ServiceConnection xpxConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(final ComponentName name, IBinder service) {
			xpxService = com.turntochild.xpx.IturnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "学平险绑定连接" + xpxService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(final ComponentName name) {
			xpxService = null;
		}

	};

	//财富U保
	private ITurnToChildAppService cfubService = null;
	/**
	 * Binder for the apppackage_cfub target, using the ITurnToChildAppService type from the i09
	 * package; unbound by handler message 18.
	 */
	private ServiceConnection cfubConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			cfubService = ITurnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "财富U保绑定连接" + cfubService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			cfubService = null;
		}
	};
	/**
	 * Binder used by turnToTkk for the apppackage_tkk target, unbound by handler message 19.
	 */
	private com.turntochild.tkk.IturnToChildAppService tkkService = null;
	private ServiceConnection tkkConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			tkkService = com.turntochild.tkk.IturnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "条款库绑定连接" + tkkService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			tkkService = null;
		}
	};

	/**
	 * Binder for the apppackage_rssj target, unbound by handler message 20.
	 */
	private com.turntochild.rssj.IturnToChildAppService rssjService = null;
	private ServiceConnection rssjConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			rssjService = com.turntochild.rssj.IturnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "人生四季绑定连接" + rssjService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			rssjService = null;
		}
	};

	/**
	 * Binder for the apppackage_jqyx target, whose AIDL type lives in the arcm package; unbound by
	 * handler message 21.
	 */
	private com.turntochild.arcm.IturnToChildAppService jqyxService = null;
	private ServiceConnection jqyxConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			jqyxService = com.turntochild.arcm.IturnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "精确营销绑定连接" + jqyxService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			jqyxService = null;
		}
	};

	/**
	 * Binder for the apppackage_llf target, unbound by handler message 22.
	 */
	private com.turntochild.llf.ITurnToChildAppService llfService = null;
	private ServiceConnection llfConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			llfService = com.turntochild.llf.ITurnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "老来福绑定连接" + llfService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			llfService = null;
		}
	};

	/**
	 * Binder for the apppackage_gjdz target, whose AIDL type lives in the kzh package; unbound by
	 * handler message 23.
	 */
	private com.turntochild.kzh.ITurnToChildAppService gjdzService = null;
	private ServiceConnection gjdzConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			gjdzService = com.turntochild.kzh.ITurnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "高级定制绑定连接" + gjdzService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			gjdzService = null;
		}
	};
	//新计划书
	private com.turntochild.lifeplan.IturnToChildAppService jhsNewService = null;
	/**
	 * Binder for the apppackage_jhsnew target, unbound by handler message 24.
	 */
	private ServiceConnection jhsNewConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			jhsNewService = com.turntochild.lifeplan.IturnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "新计划书绑定连接" + jhsNewService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			jhsNewService = null;
		}
	};

	/**
	 * Binder for the apppackage_sxcb target, unbound by handler message 26.
	 */
	private com.turntochild.sxcb.IturnToChildAppService sxcbService = null;
	private ServiceConnection sxcbConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			sxcbService = com.turntochild.sxcb.IturnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "神行车保绑定连接" + sxcbService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			sxcbService = null;
		}
	};

	/**
	 * Binder for the apppackage_yj target, unbound by handler message 27.
	 */
	private com.turntochild.wdyj.IturnToChildAppService yjService = null;
	private ServiceConnection yjConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			yjService = com.turntochild.wdyj.IturnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "我的佣金绑定连接" + yjService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			yjService = null;
		}
	};

	//门店
	private com.turntochild.md.IturnToChildAppService mdService = null;
	/**
	 * Binder for the apppackage_md target, unbound by handler message 28.
	 */
	private ServiceConnection mdConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(
				ComponentName name, IBinder service) {
			mdService = com.turntochild.md.IturnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "门店绑定连接" + mdService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mdService = null;
		}
	};

	//移动实验室
	private com.turntochild.ydsys.IturnToChildAppService ydsysService = null;
	/**
	 * Binder for the apppackage_ydsys target, unbound by handler message 36.
	 */
	private ServiceConnection ydsysConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(
				ComponentName name, IBinder service) {
			ydsysService = com.turntochild.ydsys.IturnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "移动实验室连接" + ydsysService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ydsysService = null;
		}
	};

	//培训
	private com.turntochild.mdpx.IturnToChildAppService pxService = null;
	/**
	 * Binder for the apppackage_px target, unbound by handler message 38.
	 */
	private ServiceConnection pxConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(
				ComponentName name, IBinder service) {
			pxService = com.turntochild.mdpx.IturnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "培训连接" + pxService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			pxService = null;
		}
	};

	//录单助理
	private com.turntochild.sxtb.IturnToChildAppService offlineSxtbService = null;
	/**
	 * Uses the same sxtb AIDL type as sxtbService but a separate connection, for the
	 * apppackage_offline_sxtb target; unbound by handler message 40.
	 */
	private ServiceConnection offlineSxtbConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(
				ComponentName name, IBinder service) {
			offlineSxtbService = com.turntochild.sxtb.IturnToChildAppService.Stub.asInterface(service);
			Logger.notice(TAG, "录单助理连接" + offlineSxtbService);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			offlineSxtbService = null;
		}
	};

	//轻应用
	private com.turntochild.madf.IturnToChildAppService madfService = null;
	/**
	 * Binder for the apppackage_madf target, unbound by handler message 41.
	 */
	private ServiceConnection madfConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(
				ComponentName name, IBinder service) {
			madfService = com.turntochild.madf.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			madfService = null;
		}
	};

	/**
	 * Binder for the apppackage_dcwj target; handler message 48 clears it and unbinds.
	 */
	private com.turntochild.dcwj.IturnToChildAppService dcwjService = null;
	private ServiceConnection dcwjConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			dcwjService = com.turntochild.dcwj.IturnToChildAppService.Stub.asInterface(service);
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			dcwjService = null;
		}
	};

	/**
	 * A single monitor shared by all the connections above. Every onServiceConnected calls
	 * notifyAll on it, and each jump thread waits on it in a loop until its own service field is
	 * non-null.
	 */
	private Object serviceLock = new Object();

	/**
	 * Receives the TraceDownloadTask result started by trackDownload; only the server's result
	 * text is logged.
	 */
	private ResultCallback<InstallInfo> installCallback = new ActivityCallback<InstallInfo>(this, this) {

		@Override
		public void onSuccess(InstallInfo appsInfo) {
			// Message 6 closes the progress and check dialogs first, so the UI is released whether
			// or not the result can be read.
			handler.sendEmptyMessage(6);
			if (appsInfo != null) {
				try {
					String log = appsInfo.getResult();
					Logger.i(TAG, log + "安装日志");
				} catch (Exception e) {
					Toast.makeText(PageSellActivity.this, "网络异常!", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onError(Throwable t) {
			Logger.d(TAG, "App应用安装Log跟踪报错:" + t.getMessage());
			handler.sendEmptyMessage(6);
			Toast.makeText(PageSellActivity.this, "网络异常，请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Receives ClickOnAppTask results from trackClick; it behaves like installCallback but shows
	 * its toasts through activityContext.
	 */
	private ResultCallback<ClickOnApp> clickCallback = new ActivityCallback<ClickOnApp>(this, this) {

		@Override
		public void onSuccess(ClickOnApp appsInfo) {
			handler.sendEmptyMessage(6);
			if (appsInfo != null) {

				try {
					String log = appsInfo.getResult();
					Logger.i(TAG, log + "点击日志");
				} catch (Exception e) {
					Toast.makeText(activityContext, "网络异常!", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onError(Throwable t) {
			Logger.d(TAG, "App应用安装Log跟踪报错:" + t.getMessage());
			handler.sendEmptyMessage(6);
			Toast.makeText(activityContext, "网络异常，请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 解绑子应用服务并控制各进度对话框
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler is created while the activity's fields are initialised on the main
			// thread, so these cases run there. Worker threads post to it instead of touching
			// dialogs or unbinding themselves. Unbind cases check their service field first, so a
			// message for a service that never connected does nothing.
			switch (msg.what) {
			// Unbind cases follow one pattern: a non-null field means the bind succeeded, so the
			// connection is unbound through the application context and checkDialog, if any, is
			// closed.
			case 0:
				if (baseService != null){
					context.unbindService(baseConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 1:
				if (sxtbService != null){
					context.unbindService(sxtbConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 2:
				if (planService != null){
					context.unbindService(planConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 3:
				if (bxgjService != null){
					context.unbindService(bxgjConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 4:
				if (cxtxService != null){
					context.unbindService(cxtxConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 5:
				// Shows the related-app check dialog; videoCallback posts this before it starts
				// TurnToAppTask.
				showCheckDialog();
				break;
			// Shared cleanup for callbacks and errors: closes whichever of the two dialogs exists,
			// without clearing the fields.
			case 6:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (checkDialog != null) {
					checkDialog.dismiss();
				}
				break;
			case 7:
				if (ydcrmService != null){
					context.unbindService(ydcrmConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 8:
				if (addPeopleService != null){
					context.unbindService(addPeopleConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 9:
				// The dependency dialog is shown with the depend_on_res text and cannot be
				// cancelled by the user.
				dependDialog = ProgressDialogUtils.createProgressDialog(PageSellActivity.this, null, getString(R.string.depend_on_res), true);
				dependDialog.setCancelable(false);

				// Because the dialog is not cancelable, this listener only runs if code calls
				// cancel() on it; it then cancels the dependency task.
				dependDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (dependencyTask != null) {
							dependencyTask.cancel(true);
						}
					}
				});
				break;
			case 10:
				if (dependDialog != null) {
					dependDialog.dismiss();
				}
				break;
			case 11:
				if (cjdService != null){
					context.unbindService(cjdConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 12:
				if (ydlpService != null){
					context.unbindService(ydlpConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 13:
				if (xqglService != null){
					context.unbindService(xqglConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 14:
				if (sxtbNewService != null){
					context.unbindService(sxtbNewConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 15:
				if (wkhService != null){
					context.unbindService(wkhConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 16:
				if (hsyService != null){
					context.unbindService(hsyConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 17:
				if (xpxService != null){
					context.unbindService(xpxConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 18:
				if (cfubService != null){
					context.unbindService(cfubConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 19:
				if (tkkService != null){
					context.unbindService(tkkConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 20:
				if (rssjService != null){
					context.unbindService(rssjConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 21:
				if (jqyxService != null){
					context.unbindService(jqyxConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 22:
				if (llfService != null){
					context.unbindService(llfConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 23:
				if (gjdzService != null){
					context.unbindService(gjdzConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 24:
				if (jhsNewService != null){
					context.unbindService(jhsNewConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 25:
				// Loading dialogs for messages 25, 31 to 35 and 39 differ only in text. Each
				// replaces the previous progressDialog reference, and message 6 dismisses
				// whichever is current.
				progressDialog = ProgressDialogUtils.createProgressDialog(PageSellActivity.this, null, getString(R.string.load_ping_data), true);
				progressDialog.setCancelable(false);
				break;
			case 26:
				if (sxcbService != null){
					context.unbindService(sxcbConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 27:
				if (yjService != null){
					context.unbindService(yjConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 28:
				if (mdService != null){
					context.unbindService(mdConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 31:
				progressDialog = ProgressDialogUtils.createProgressDialog(PageSellActivity.this, null, getString(R.string.load_mycard_data), true);
				progressDialog.setCancelable(false);
				break;
			case 32:
				progressDialog = ProgressDialogUtils.createProgressDialog(PageSellActivity.this, null, getString(R.string.load_notification_data), true);
				progressDialog.setCancelable(false);
				break;
			case 33:
				progressDialog = ProgressDialogUtils.createProgressDialog(PageSellActivity.this, null, getString(R.string.sxtbsubarea_data), true);
				progressDialog.setCancelable(false);
				break;
			case 34:
				progressDialog = ProgressDialogUtils.createProgressDialog(PageSellActivity.this, null, getString(R.string.cpic_msg_connecting), true);
				progressDialog.setCancelable(false);
				break;
			case 35:
				progressDialog = ProgressDialogUtils.createProgressDialog(PageSellActivity.this, null, "请求运维热线信息...", true);
				progressDialog.setCancelable(false);
				break;
			case 36:
				if (ydsysService != null){
					context.unbindService(ydsysConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 38:
				if (pxService != null){
					context.unbindService(pxConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 39:
				progressDialog = ProgressDialogUtils.createProgressDialog(PageSellActivity.this, null, "正在检查仿真培训信息...", true);
				progressDialog.setCancelable(false);
				break;
			case 40:
				if (offlineSxtbService != null){
					context.unbindService(offlineSxtbConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 41:
				if (madfService != null){
					context.unbindService(madfConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 42:
				if (lightAppService != null){
					context.unbindService(lightAppConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 43:
				if (oaNewsService != null){
					context.unbindService(oaNewsConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 44:
				if (ecarService != null){
					context.unbindService(ecarConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 45:
				if (insuranceNewsService != null){
					context.unbindService(insuranceNewsConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 46:
				if (mobileCrmService != null){
					context.unbindService(mobileCrmConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 47:
				if (financeService != null){
					context.unbindService(financeConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			// Messages 48 to 50 clear the service field before unbinding, so the next jump to that
			// app waits for a new onServiceConnected.
			case 48:
				if (dcwjService != null){
					dcwjService = null;
					context.unbindService(dcwjConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 49:
				if (tpysxService != null){
					tpysxService = null;
					context.unbindService(tpysxConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			case 50:
				if (sxltcyService != null){
					sxltcyService = null;
					context.unbindService(sxltcyConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}break;
			default:
				break;
			}
		}
	};

	/**
	 * Managed dialog id 0 is the download progress bar. The platform calls onCreateDialog only the
	 * first time showDialog(0) is used, so later files update the same dialog in
	 * DownloadTask.finish.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			downloadDialog = new ProgressDialog(this);
			// The text uses videoCount and videoIndex as they stand at creation, for example "3
			// files, downloading number 1" on the first show.
			downloadDialog.setMessage("共有" + videoCount + "个资源文件,正在下载第" + videoIndex + "个");
			downloadDialog.setIndeterminate(false);
			downloadDialog.setMax(100);
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Not cancelable by the user; the listener below runs only if code cancels the dialog,
			// and then stops the current task and resets the bar to 0.
			downloadDialog.setCancelable(false);
			downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (downloadTask != null) {
						downloadTask.cancel(true);
						downloadDialog.setProgress(0);
					}
				}
			});
			// Shown here directly as well as through showDialog, so it is visible as soon as it is
			// built.
			downloadDialog.show();
			dialog = downloadDialog;
			break;
		}
		return dialog;
	}

	/**
	 * Downloads one URL into targetPath on a background thread, reporting percent progress to
	 * downloadDialog. It returns "allLoad" on success and "" on failure, and finish starts the
	 * next file in videoList.
	 */
	class DownloadTask extends AsyncTask<String, String, String> {
		String targetPath;
		HttpURLConnection connection;
		InputStream input;
		FileOutputStream output;

		public DownloadTask(String targetPath) {
			super();
			this.targetPath = targetPath;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground, so the progress dialog exists before
			// the first progress update.
			showDialog(0);
		}

		@Override
		protected String doInBackground(String... params) {
			return download(params);
		}

		/**
		 * Only url[0] is used. The stream fields are class members so the finally block can close
		 * whatever was opened before an exception.
		 */
		protected String download(String... url) {

			String allLoad = null;
			int num = 0;
			File file = new File(targetPath);
			// Refuses any target whose canonical path is not strictly inside APPS_DIR, so a video
			// name containing "../" cannot write elsewhere; the result is "" and nothing is
			// deleted.
			if (!isInsideDir(file, new File(APPS_DIR))) {
				Logger.d(TAG, "invalid target path: " + targetPath);
				return "";
			}
			try {
				// Creates the download folder on first use; mkdirs also creates missing parents.
				if (!(new File(APPS_DIR).exists())) {
					new File(APPS_DIR).mkdirs();
				}
				connection = (HttpURLConnection) new URL(url[0]).openConnection();
				// A 10-second connect timeout; no read timeout is set, so a stalled transfer waits
				// in read().
				connection.setConnectTimeout(10000);
				connection.setRequestMethod("GET");
				connection.connect();
				// getContentLength returns -1 when the server sends no length.
				int fileLength = connection.getContentLength();
				// Example: an existing 204800-byte file with Content-Length 204800 sets num to 0,
				// reports 100 and reads nothing; any other length deletes the file and downloads
				// again.
				if (file.exists()) {
					if (file.length() != fileLength) {
						num = 1;
						file.delete();
					} else {
						num = 0;
						publishProgress("100");
					}
				} else {
					num = 1;
				}
				if (num != 0) {
					output = new FileOutputStream(file);
					input = connection.getInputStream();
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					// Copies in 1024-byte chunks until read() returns -1 (end of stream).
					while ((count = input.read(data)) > 0) {
						// Stops copying when the current task has been cancelled; the result still
						// becomes "allLoad" because no exception is thrown.
						if (PageSellActivity.this.downloadTask.isCancelled())
							break;
						total += count;
						// Example: after 51200 of 204800 bytes, 51200*100/204800 = 25 is
						// published. total is a long, so the product does not overflow for large
						// files.
						publishProgress("" + (int) (total * 100 / fileLength));
						output.write(data, 0, count);
					}
				}
				// Set only when the try body finishes without throwing, including the skip path
				// for a file that is already complete.
				allLoad = "allLoad";
			} catch (Exception e) {
				Logger.d(TAG, Log.getStackTraceString(e));
				allLoad = "";
			} finally {
				// Closes input, output and connection in that order; an IOException while closing
				// is only logged and does not change the result.
				try {
					if (input != null) {
						input.close();
					}
					if (output != null) {
						output.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (IOException ignore) {
					Logger.d(TAG, Log.getStackTraceString(ignore));
				}
			}
			// Any failure removes the partial file, so a later isFileComplete check does not treat
			// it as present.
			if (!allLoad.equals("allLoad")) {
				file.delete();
			}
			return allLoad;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			// Runs on the main thread; the string value is parsed back into the int that the bar
			// expects.
			downloadDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			finish(result);
		}

		/**
		 * On success moves the counter and the queue on to the next file. On failure offers the
		 * Wi-Fi settings screen.
		 */
		protected void finish(String result) {
			if ("allLoad".equals(result)) {
				if (downloadDialog != null) {
					// Example with videoCount 3: videoIndex goes 1 to 2 to 3. After the third file
					// it equals the count, is reset to 0 and then incremented back to 1.
					if (videoCount == videoIndex) {
						videoIndex = 0;
					}
					videoIndex++;
					downloadDialog.setMessage("共有" + videoCount + "个资源文件,正在下载第" + videoIndex + "个");
					downloadDialog.setProgress(0);
					// Removes the file just finished; the head of videoList is always the file in
					// progress, so the next task takes index 0.
					videoList.remove(0);
					if(videoList.size()>0){
						VideoDetail videoDetail = videoList.get(0);
						// Each file gets a new task because an AsyncTask can run only once; the
						// field is replaced so cancellation targets the new task.
						downloadTask = (DownloadTask) new DownloadTask(APPS_DIR + videoDetail.getVideoName()).execute(videoDetail.getVideoUrl());
					}else{
						// Closes the managed dialog once the queue is empty.
						dismissDialog(0);
					}
				}
			} else {
				// Shown for any "" result, including an invalid target path as well as a network
				// error.
				new AlertDialog.Builder(PageSellActivity.this).setTitle(String.valueOf("网络无效")).setMessage(
						String.valueOf("无网络连接，请设置网络")).setNegativeButton(
						R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								downloadTask.cancel(true);
								downloadDialog.dismiss();
							}

						}).setPositiveButton(
						R.string.yes,

						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(Settings.ACTION_WIFI_SETTINGS);
								PageSellActivity.this.startActivity(intent);
								// Finishes this activity after opening the Wi-Fi settings screen.
								PageSellActivity.this.finish();
							}

						}).show();
			}
		}
	}

	/**
	 * Total files in the last dependency list and the 1-based number shown in the download dialog;
	 * see the worked example in finish.
	 */
	private int videoCount = 0;
	private int videoIndex = 1;

	/**
	 * 视频下载资源地址集合
	 */
	private List<VideoDetail> videoList = new ArrayList<VideoDetail>();
	/**
	 * Receives the resource list from DependencyCheckTask. It either starts downloads or, when
	 * nothing is missing, asks TurnToAppTask for the add-people jump.
	 */
	private ResultCallback<List<VideoDetail>> videoCallback = new ActivityCallback<List<VideoDetail>>(this) {

		@Override
		public void onSuccess(List<VideoDetail> videoDetails) {
			// Message 10 closes the dependency dialog before anything else runs.
			handler.sendEmptyMessage(10);
			if (videoDetails.size() > 0) {
				videoCount = videoDetails.size();
				boolean isComplete = false;
				for (VideoDetail videoDetail : videoDetails) {
					// Checks each file under APPS_DIR against its declared size and stops at the
					// first that is missing or a different length.
					isComplete = isFileComplete(APPS_DIR + videoDetail.getVideoName(), Long.valueOf(videoDetail.getFileSize()));
					if (!isComplete)
						break;
				}
				// The whole list becomes the download queue, even entries that are already
				// complete.
				videoList = videoDetails;
				if (!isComplete) {
					VideoDetail videoDetail = videoDetails.get(0);
					// Downloads start from index 0. DownloadTask itself skips files whose length
					// matches the server's Content-Length.
					downloadTask = (DownloadTask) new DownloadTask(APPS_DIR + videoDetail.getVideoName()).execute(videoDetail.getVideoUrl());
				} else {
					// All files complete: shows the check dialog, then replaces any running
					// TurnToAppTask with a new one.
					handler.sendEmptyMessage(5);
					if (turnToAppTask != null) {
						turnToAppTask.cancel(true);
					}
					turnToAppTask = new TurnToAppTask(dependencyCallback);

					Map<String, String> info = LocalData.getSavedLogin(getApplicationContext());
					String loginweb = null;
					if (info != null) {
						loginweb = info.get("email");
					}
					// Passes the add-people package and the saved login "email" value, which is
					// null when no login is stored; the result goes to dependencyCallback.
					turnToAppTask.execute(configMap.get("apppackage_addpeople"), loginweb);
				}
			} else {
				// An empty list needs no downloads and takes the same path as a complete list.
				handler.sendEmptyMessage(5);
				if (turnToAppTask != null) {
					turnToAppTask.cancel(true);
				}
				turnToAppTask = new TurnToAppTask(dependencyCallback);

				Map<String, String> info = LocalData.getSavedLogin(getApplicationContext());
				String loginweb = null;
				if (info != null) {
					loginweb = info.get("email");
				}
				turnToAppTask.execute(configMap.get("apppackage_addpeople"), loginweb);
			}
		}

		@Override
		public void onError(Throwable throwable) {
			// On error, closes the dependency dialog and shows a network toast; no download or
			// jump starts.
			Logger.d(TAG, throwable.getMessage());
			handler.sendEmptyMessage(10);
			Toast.makeText(PageSellActivity.this, String.valueOf("网络异常，请检查您的网络是否正常！"), Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first; any IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(File file, File dir) {
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// Example: dir "/s/appcatalog" contains "/s/appcatalog/a.mp4" but not
			// "/s/appcatalogX/a.mp4", because the separator is part of the prefix.
			return filePath.startsWith(dirPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Only the first length argument is used. With no argument, a null array or a missing file the
	 * result is false, otherwise the file length must equal it exactly.
	 */
	public static boolean isFileComplete(String path, Long... fileLength) {
		boolean isComplete = false;
		File f = new File(path);
		if (f.exists() && fileLength != null && fileLength.length > 0) {
			long expectedLength = fileLength[0];
			if (f.length() == expectedLength) {
				isComplete = true;
			}
		}
		return isComplete;
	}

	/**
	 * Final step of the add-people path: a successful TurnToAppTask result is passed straight to
	 * jumpToApp.
	 */
	private DependCallback dependencyCallback = new DependCallback() {

		@Override
		public void onSuccess(DependOnPackagesInfo dependencyInfo) {
			jumpToApp(dependencyInfo);
		}

		@Override
		public void onError(Throwable throwable) {
			Logger.d(TAG, throwable.getMessage());
			// Message 6 closes the check dialog that message 5 opened before the task ran.
			handler.sendEmptyMessage(6);
			Toast.makeText(PageSellActivity.this, String.valueOf("网络异常，请检查您的网络是否正常！"), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 只有唯一匹配的服务时返回显式Intent，否则返回null
	 */
	private Intent resolveService(Context context, Intent intent) {
		// Finds services in the package that match the intent's action.
		List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);
		Intent explicitIntent;
		// Exactly one match gives a copy of the intent with its component set, which makes it
		// explicit for bindService. Zero or two or more matches give null.
		if (list != null && list.size() == 1) {
			ResolveInfo info = list.get(0);
			String packageName = info.serviceInfo.packageName;
			String className = info.serviceInfo.name;
			ComponentName component = new ComponentName(packageName, className);
			explicitIntent = new Intent(intent);
			if (explicitIntent != null) {
				explicitIntent.setComponent(component);
			}
		} else {
			explicitIntent = null;
		}
		return explicitIntent;
	}

	/**
	 * Picks the target app by comparing its package name with the apppackage_* config values in a
	 * fixed order, and runs the first match; a name that matches none does nothing. Most branches
	 * start a thread that binds, waits, calls turnToChildApps and posts the matching unbind
	 * message.
	 */
	private void jumpToApp(DependOnPackagesInfo dependencyInfo) {
		Logger.e(TAG, "跳转应用名称 = " + dependencyInfo.getAppname());
		// Three shapes feed buildParams: params is {"", package}, uriParam is {package}, and
		// channelParams adds the agent's sale channel (or "") as a third element. The array length
		// selects the JSON fields.
		final String[] params = { "", dependencyInfo.getAppname() };
		final String[] uriParam = { dependencyInfo.getAppname() };
		String[] channelParams = ServerConfig.agentInfo.getSaleChannel() != null
				? new String[] { "", dependencyInfo.getAppname(), ServerConfig.agentInfo.getSaleChannel() }
				: new String[] { "", dependencyInfo.getAppname(), "" };
		// 如果点击的到神形贴（配置文件中添加了此条信息）
		if (configMap.get("apppackage_sxtb").equals(dependencyInfo.getAppname())) {
			// The wait below must not run on the main thread, because onServiceConnected is
			// delivered there; blocking it would stop the notify from ever arriving.
			new Thread() {
				public void run() {

					String AppServer_SXTB = configMap.get("appserver_sxtb");

					Intent intent = new Intent(AppServer_SXTB);
					intent.setPackage(dependencyInfo.getAppname());
					// When the action or package does not match exactly one service, the thread
					// only logs and ends; no unbind message is posted and checkDialog stays open.
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						// Bound through the application context so the handler can unbind through
						// the same context after this activity has moved on.
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, sxtbConnection, Context.BIND_AUTO_CREATE);
						// The wait is skipped when bindService returns false or the binder is
						// already set. The loop re-checks the field because any connection's
						// notifyAll wakes every waiter.
						if (bound && sxtbService == null) {
							Logger.trace(TAG, "========Turn to mIturnToChildAppService_SXTB AIDL Svice is null=====");
							synchronized (serviceLock) {
								try {
									while (sxtbService == null) serviceLock.wait();
								} catch (InterruptedException e) {
									Logger.d(TAG, Log.getStackTraceString(e));
								}
							}
						}
						try {
							Logger.trace("跳转到：" + dependencyInfo.getAppname());

							// The sxtb jump sends the two-element params, so the JSON carries
							// businessparams "", turnToApp and SxtbSubarea.
							String businessParam = buildParams(params);
							sxtbService.turnToChildApps(businessParam);
						} catch (Exception e) {
							Logger.d(TAG, Log.getStackTraceString(e));
						} finally {
							// Posted whether or not the call threw; message 1 unbinds only if
							// sxtbService is set.
							handler.sendEmptyMessage(1);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_jhs").equals(dependencyInfo.getAppname())) {

			// The plan app's binding runs in turnToJhs with the two-element params.
			turnToJhs(params);
			Logger.d(TAG, "计划书");

		} else if (configMap.get("apppackage_bxgj").equals(dependencyInfo.getAppname())) {
			// 如果是保险管家（配置文件中添加了此条信息）
			new Thread() {

				public void run() {
					String AppServer_BXGJ = configMap.get("appserver_bxgj");

					Intent intent = new Intent(AppServer_BXGJ);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						// Same pattern as the sxtb branch, but sending the one-element uriParam,
						// which produces businessparams "" and only turnToApp.
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, bxgjConnection, Context.BIND_AUTO_CREATE);
						if (bound && bxgjService == null) {
							Logger.trace(TAG, "========Turn to mIturnToChildAppService_BXGJ AIDL Svice is null=====");
							synchronized (serviceLock) {
								try {
									while (bxgjService == null) serviceLock.wait();
								} catch (InterruptedException e) {
									Logger.d(TAG, Log.getStackTraceString(e));
								}
							}
						}
						try {
							Logger.trace(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							bxgjService.turnToChildApps(businessParam);
						} catch (Exception e) {
							Logger.d(TAG, Log.getStackTraceString(e));
						} finally {
							handler.sendEmptyMessage(3);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_cxtx").equals(dependencyInfo.getAppname())) {
			// 如果是创新团险（配置文件中添加了此条信息）
			new Thread() {

				public void run() {
					String AppServer_CXTX = configMap.get("appserver_cxtx");

					Intent intent = new Intent(AppServer_CXTX);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, cxtxConnection, Context.BIND_AUTO_CREATE);
						if (bound && cxtxService == null) {
							Logger.trace(TAG, "========Turn to mIturnToChildAppService_CXTX AIDL Svice is null=====");
							synchronized (serviceLock) {
								try {
									while (cxtxService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							cxtxService.turnToChildApps(businessParam);
						} catch (Exception e) {
							// If bindService failed, the call above throws on the null field and
							// returning here skips nothing, because the finally block still posts
							// message 4, whose null check then skips the unbind.
							return;
						} finally {
							handler.sendEmptyMessage(4);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_ydcrm").equals(dependencyInfo.getAppname())) {
			// 如果是移动CRM（配置文件中添加了此条信息）
			turnToCrm(params);
		} else if (configMap.get("apppackage_addpeople").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_ADDPEOPLE = configMap.get("appserver_addpeople");

					Intent intent = new Intent(AppServer_ADDPEOPLE);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						// Reached after the dependency check in videoCallback and
						// dependencyCallback; message 8 unbinds afterwards.
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, addPeopleConnection, Context.BIND_AUTO_CREATE);
						if (bound && addPeopleService == null) {
							Logger.d(TAG, "========Turn to mIturnToChildAppService_ADDPEOPLE AIDL Svice is null=====");
							synchronized (serviceLock) {
								try {
									while (addPeopleService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							addPeopleService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(8);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_cjd").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_CJD = configMap.get("appserver_cjd");

					Intent intent = new Intent(AppServer_CJD);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, cjdConnection, Context.BIND_AUTO_CREATE);
						if (bound && cjdService == null) {
							Logger.debug("XYZ========Turn to mIturnToChildAppService_CJD AIDL Svice is null=====");
							synchronized (serviceLock) {
								try {
									while (cjdService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							cjdService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(11);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_ydlp").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_ydlp = configMap.get("appserver_ydlp");

					Intent intent = new Intent(AppServer_ydlp);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, ydlpConnection, Context.BIND_AUTO_CREATE);
						Logger.d(TAG, "MAM");
						if (bound && ydlpService == null) {
							synchronized (serviceLock) {
								try {
									while (ydlpService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							ydlpService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(12);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_sxtbnew").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {

					String AppServer_SXTB = configMap.get("appserver_sxtbnew");

					Intent intent = new Intent(AppServer_SXTB);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, sxtbNewConnection, Context.BIND_AUTO_CREATE);
						if (bound && sxtbNewService == null) {
							Logger.d(TAG, "========Turn to mIturnToChildAppService_SXTB AIDL Svice is null=====");
							synchronized (serviceLock) {
								try {
									while (sxtbNewService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							sxtbNewService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(14);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_xqgl").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_xqgl = configMap.get("appserver_xqgl");

					Intent intent = new Intent(AppServer_xqgl);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, xqglConnection, Context.BIND_AUTO_CREATE);
						if (bound && xqglService == null) {
							Logger.d(TAG, "========Turn to mIturnToChildAppService_xqgl AIDL Svice is null=====");
							synchronized (serviceLock) {
								try {
									while (xqglService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							xqglService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(13);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_myclientsapp").equals(dependencyInfo.getAppname())) {
			new Thread() {

				public void run() {
					String AppServer_WKH = configMap.get("appserver_myclientsapp");

					Intent intent = new Intent(AppServer_WKH);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, wkhConnection, Context.BIND_AUTO_CREATE);
						if (bound && wkhService == null) {
							synchronized (serviceLock) {
								try {
									while (wkhService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							wkhService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(15);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_hsy").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_hsy = configMap.get("appserver_hsy");
					Logger.debug("获取到的好声音服务名称:" + AppServer_hsy);

					Intent intent = new Intent(AppServer_hsy);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, hsyConnection, Context.BIND_AUTO_CREATE);
						Logger.debug("好声音绑定服务= " + sucess);
						if (sucess && hsyService == null) {
							synchronized (serviceLock) {
								try {
									while (hsyService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							// The only jump here that sends channelParams, adding chanelType with
							// the agent's sale channel.
							String businessParam = buildParams(channelParams);
							hsyService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(16);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_cfub").equals(dependencyInfo.getAppname())) {
			// 如果是财富U保
			new Thread() {
				public void run() {
					String AppServer_CFUB = configMap.get("appserver_cfub");
					Logger.d(TAG, "财富U保服务名称:" + AppServer_CFUB);
					Intent intent = new Intent(AppServer_CFUB);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, cfubConnection, Context.BIND_AUTO_CREATE);
						Logger.notice(TAG, "财富U保服务= " + sucess);
						if (sucess && cfubService == null) {
							synchronized (serviceLock) {
								try {
									while (cfubService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							cfubService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(18);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_tkk").equals(dependencyInfo.getAppname())) {
			// The tkk binding runs in turnToTkk with the two-element params.
			turnToTkk(params);
			Logger.d(TAG, "条款库传参");
		} else if (configMap.get("apppackage_rssj").equals(dependencyInfo.getAppname())) {
			// 如果是人生四季（配置文件中添加了此条信息）
			new Thread() {
				public void run() {
					String AppServer_RSSJ = configMap.get("appserver_rssj");
					Logger.d(TAG, "人生四季服务名称:" + AppServer_RSSJ);
					Intent intent = new Intent(AppServer_RSSJ);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, rssjConnection, Context.BIND_AUTO_CREATE);
						Logger.d(TAG, "人生四季服务= " + sucess);
						if (sucess && rssjService == null) {
							synchronized (serviceLock) {
								try {
									while (rssjService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							rssjService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(20);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_jqyx").equals(dependencyInfo.getAppname())) {
			// 如果是精确营销
			new Thread() {
				public void run() {
					String AppServer_JQYX = configMap.get("appserver_jqyx");
					Logger.d(TAG, "精确营销服务名称:" + AppServer_JQYX);
					Intent intent = new Intent(AppServer_JQYX);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, jqyxConnection, Context.BIND_AUTO_CREATE);
						Logger.notice(TAG, "精确营销服务= " + sucess);
						if (sucess && jqyxService == null) {
							synchronized (serviceLock) {
								try {
									while (jqyxService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							jqyxService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(21);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_llf").equals(dependencyInfo.getAppname())) {
			// 如果是老来福（配置文件中添加了此条信息）
			new Thread() {
				public void run() {
					String AppServer_LLF = configMap.get("appserver_llf");
					Logger.d(TAG, "老来福务名称:" + AppServer_LLF);
					Intent intent = new Intent(AppServer_LLF);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, llfConnection, Context.BIND_AUTO_CREATE);
						Logger.notice(TAG, "老来福服务= " + sucess);
						if (sucess && llfService == null) {
							synchronized (serviceLock) {
								try {
									while (llfService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							llfService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(22);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_gjdz").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_GJDZ = configMap.get("appserver_gjdz");
					Logger.d(TAG, "高级定制务名称:" + AppServer_GJDZ);
					Intent intent = new Intent(AppServer_GJDZ);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, gjdzConnection, Context.BIND_AUTO_CREATE);
						Logger.notice(TAG, "高级定制服务= " + sucess);
						if (sucess && gjdzService == null) {
							synchronized (serviceLock) {
								try {
									while (gjdzService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							gjdzService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(23);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_jhsnew").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_JHSNEW = configMap.get("appserver_jhsnew");
					Logger.notice(TAG, "新计划书务名称:" + AppServer_JHSNEW);
					Intent intent = new Intent(AppServer_JHSNEW);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean flag = PageSellActivity.this.getApplicationContext().bindService(it, jhsNewConnection, Context.BIND_AUTO_CREATE);
						Logger.d(TAG, "新计划服务= " + flag);
						if (flag && jhsNewService == null) {
							synchronized (serviceLock) {
								try {
									while (jhsNewService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							jhsNewService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(24);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_sxcb").equals(dependencyInfo.getAppname())) {
			// 如果是神行车保
			new Thread() {
				public void run() {
					String AppServer_SXCB = configMap.get("appserver_sxcb");
					Logger.d(TAG, "神行车保服务名称:" + AppServer_SXCB);
					Intent intent = new Intent(AppServer_SXCB);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, sxcbConnection, Context.BIND_AUTO_CREATE);
						Logger.notice(TAG, "神行车保= " + sucess);
						if (sucess && sxcbService == null) {
							synchronized (serviceLock) {
								try {
									while (sxcbService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							sxcbService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(26);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_yj").equals(dependencyInfo.getAppname())) {
			// 如果是我的佣金
			new Thread() {
				public void run() {
					String AppServer_YJ = configMap.get("appserver_yj");
					Logger.d(TAG, "我的佣金服务名称:" + AppServer_YJ);
					Intent intent = new Intent(AppServer_YJ);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, yjConnection, Context.BIND_AUTO_CREATE);
						Logger.notice(TAG, "我的佣金= " + sucess);
						if (sucess && yjService == null) {
							synchronized (serviceLock) {
								try {
									while (yjService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							yjService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(27);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_md").equals(dependencyInfo.getAppname())) {
			// 如果是我的门店
			new Thread() {
				public void run() {
					String AppServer_MD = configMap.get("appserver_md");
					Logger.d(TAG, "我的门店服务名称:" + AppServer_MD);
					Intent intent = new Intent(AppServer_MD);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, mdConnection, Context.BIND_AUTO_CREATE);
						Logger.notice("XYZ==我的门店= " + sucess);
						if (sucess && mdService == null) {
							synchronized (serviceLock) {
								try {
									while (mdService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							mdService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(28);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_ydsys").equals(dependencyInfo.getAppname())) {
			// 如果是移动实验室
			new Thread() {
				public void run() {
					String AppServer_ydsys = configMap.get("appserver_ydsys");
					Logger.d(TAG, "移动实验室服务名称:" + AppServer_ydsys);
					Intent intent = new Intent(AppServer_ydsys);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, ydsysConnection, Context.BIND_AUTO_CREATE);
						Logger.notice(TAG, "移动实验室= " + sucess);
						if (sucess && ydsysService == null) {
							synchronized (serviceLock) {
								try {
									while (ydsysService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							ydsysService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(36);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_mamfzpx").equals(dependencyInfo.getAppname())) {
			// This target is not bound. A dialog only tells the user to open the app from the home
			// screen, and its button closes it.
			final Dialog dialog = new Dialog(activityContext, R.style.dialog2);
			LayoutInflater layoutInflator = LayoutInflater.from(activityContext);
			View view = layoutInflator.inflate(R.layout.ydsys_dialog, null);
			dialog.setContentView(view);

			TextView title = (TextView) view.findViewById(R.id.ydsys_title);
			title.setText("提示：");
			TextView ts = (TextView) view.findViewById(R.id.ydsys_ts);
			ts.setText("尊敬的用户，请您退出至Pad主屏幕点击“仿真培训系统”\n进行登录！");
			Button btn = (Button) view.findViewById(R.id.ydsys_btn);
			dialog.show();
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (configMap.get("apppackage_px").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_px = configMap.get("appserver_px");
					Logger.d(TAG, "移培训服务名称:" + AppServer_px);
					Intent intent = new Intent(AppServer_px);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, pxConnection, Context.BIND_AUTO_CREATE);
						Logger.notice(TAG, "培训= " + sucess);
						if (sucess && pxService == null) {
							synchronized (serviceLock) {
								try {
									while (pxService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							pxService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(38);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_offline_sxtb").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_offline_sxtb = configMap.get("appserver_offline_sxtb");
					Logger.d(TAG, "录单助理名称:" + AppServer_offline_sxtb);
					Intent intent = new Intent(AppServer_offline_sxtb);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, offlineSxtbConnection, Context.BIND_AUTO_CREATE);
						Logger.d(TAG, "录单助理= " + sucess);
						if (sucess && offlineSxtbService == null) {
							synchronized (serviceLock) {
								try {
									while (offlineSxtbService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							// Like sxtb, this jump sends the two-element params, so SxtbSubarea is
							// included.
							String businessParam = buildParams(params);
							offlineSxtbService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(40);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_madf").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_MADF = configMap.get("appserver_madf");
					Logger.d(TAG, "轻应用名称:" + AppServer_MADF);
					Intent intent = new Intent(AppServer_MADF);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, madfConnection, Context.BIND_AUTO_CREATE);
						Logger.d(TAG, "轻应用= " + sucess);
						if (sucess && madfService == null) {
							synchronized (serviceLock) {
								try {
									while (madfService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							// The madf jump also uses the two-element params.
							String businessParam = buildParams(params);
							madfService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(41);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_lightapp").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_LIGHTAPP = configMap.get("appserver_lightapp");
					Intent intent = new Intent(AppServer_LIGHTAPP);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, lightAppConnection, Context.BIND_AUTO_CREATE);
						if (bound && lightAppService == null) {
							synchronized (serviceLock) {
								try {
									while (lightAppService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							lightAppService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(42);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_cpicnews").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_oanews = configMap.get("appserver_cpicnews");
					Intent intent = new Intent(AppServer_oanews);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, oaNewsConnection, Context.BIND_AUTO_CREATE);
						if (bound && oaNewsService == null) {
							synchronized (serviceLock) {
								try {
									while (oaNewsService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							oaNewsService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(43);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_ecar").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					Logger.d(TAG, "开始处理“车E保”跳转");
					String AppServer_ecar = configMap.get("appserver_ecar");
					Intent intent = new Intent(AppServer_ecar);
					Logger.d(TAG, "AppServer_ecar = " + AppServer_ecar);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean sucess = PageSellActivity.this.getApplicationContext().bindService(it, ecarConnection, Context.BIND_AUTO_CREATE);
						Logger.d(TAG, "bls = " + sucess);
						if (sucess && ecarService == null) {
							synchronized (serviceLock) {
								Logger.d(TAG, "Ecar lock");
								try {
									while (ecarService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}

						// Logged once the wait is over or skipped; ecarService may still be null
						// if bindService returned false.
						Logger.e(TAG, "车E保服务绑定完毕");
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							ecarService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(44);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_insurancenews").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					//保险资讯
					String AppServer_insurancenews = configMap.get("appserver_insurancenews");
					Intent intent = new Intent(AppServer_insurancenews);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, insuranceNewsConnection, Context.BIND_AUTO_CREATE);
						if (bound && insuranceNewsService == null) {
							synchronized (serviceLock) {
								try {
									while (insuranceNewsService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							insuranceNewsService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(45);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_mobilecrm").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					//移动CRM
					String AppServer_mobilecrm = configMap.get("appserver_mobilecrm");
					Intent intent = new Intent(AppServer_mobilecrm);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, mobileCrmConnection, Context.BIND_AUTO_CREATE);
						if (bound && mobileCrmService == null) {
							synchronized (serviceLock) {
								try {
									while (mobileCrmService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							mobileCrmService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(46);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_finance").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					//综合金融
					String AppServer_finance = configMap.get("appserver_finance");
					Intent intent = new Intent(AppServer_finance);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, financeConnection, Context.BIND_AUTO_CREATE);
						if (bound && financeService == null) {
							synchronized (serviceLock) {
								try {
									while (financeService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							financeService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(47);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_dcwj").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_dcwj = configMap.get("appserver_dcwj");
					Intent intent = new Intent(AppServer_dcwj);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, dcwjConnection, Context.BIND_AUTO_CREATE);
						if (bound && dcwjService == null) {
							synchronized (serviceLock) {
								try {
									while (dcwjService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.d(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							dcwjService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(48);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_tpysx").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_tpysx = configMap.get("appserver_tpysx");
					Intent intent = new Intent(AppServer_tpysx);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, tpysxConnection, Context.BIND_AUTO_CREATE);
						if (bound && tpysxService == null) {
							synchronized (serviceLock) {
								try {
									while (tpysxService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.trace(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							tpysxService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(49);
						}
					}
				}
			}.start();
		}else if (configMap.get("apppackage_sxltcy").equals(dependencyInfo.getAppname())) {
			new Thread() {
				public void run() {
					String AppServer_sxltcy = configMap.get("appserver_sxltcy");
					Intent intent = new Intent(AppServer_sxltcy);
					intent.setPackage(dependencyInfo.getAppname());
					intent = resolveService(PageSellActivity.this, intent);
					if (intent == null) {
						Log.e(TAG, "current intent is null");
					} else {
						Intent it = new Intent(intent);
						// Message 50 clears sxltcyService and unbinds once the call returns or
						// throws.
						boolean bound = PageSellActivity.this.getApplicationContext().bindService(it, sxltcyConnection, Context.BIND_AUTO_CREATE);
						if (bound && sxltcyService == null) {
							synchronized (serviceLock) {
								try {
									while (sxltcyService == null) serviceLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.trace(TAG, "跳转到：" + dependencyInfo.getAppname());
							String businessParam = buildParams(uriParam);
							sxltcyService.turnToChildApps(businessParam);
						} catch (Exception e) {
							return;
						} finally {
							handler.sendEmptyMessage(50);
						}
					}
				}
			}.start();
		}
	}

	/**
	 * 构造参数 turnToApp 包名 sessionToken 临时Token sessionRandom 临时Random userid 员工号
	 * devicesn 安装串 fromApp 来源应用包名
	 * 
	 * @param param
	 * @return 加密后的参数
	 */
	private String buildParams(String[] param) {
		// Builds a JSON-RPC 2.0 request from stored session values plus 1 to 3 positional values,
		// and encrypts it with WelretorTools. As a side effect it records timing, closes
		// checkDialog and reports the click. It returns the encrypted text, or "" if building
		// fails before encryption.
		String sessionToken = LocalData.getSessionToken(getApplicationContext());
		String p13info = LocalData.getLoginString(getApplicationContext(), "p13info");
		String sessionRandom = LocalData.getLoginString(getApplicationContext(), "sessionRandom");
		String userId = LocalData.getLoginString(getApplicationContext(), "loginName");
		String devicesn = LocalData.getLoginString(getApplicationContext(), "devicesn");
		String fromApp = activityContext.getPackageName();
		Logger.i(TAG, "" + fromApp);
		String result = "";
		try {
			JSONObject paramList = new JSONObject();
			// Fixed envelope: method, id "1", jsonrpc "2.0" and a "!version" of "1"; the caller's
			// values go into the nested params object.
			paramList.put("method", "com.cydavia.easesdk.authenticateserver");
			paramList.put("id", "1");
			paramList.put("jsonrpc", "2.0");
			paramList.put("!version", "1");
			JSONObject params = new JSONObject();
			params.put("sessionToken", sessionToken);
			params.put("sessionRandom", sessionRandom);
			params.put("userid", userId);
			params.put("devicesn", devicesn);
			params.put("fromApp", fromApp);
			params.put("p13info", p13info);
			// Length 1 puts turnToApp only. Length 2 adds businessparams from element 0 and
			// SxtbSubarea. Length 3 also adds chanelType from element 2. Null elements are
			// skipped, or given "" for businessparams.
			switch (param.length) {
			case 1:
				params.put("businessparams", "");
				// 待跳转应用的包名
				if (param[0] != null) {
					params.put("turnToApp", param[0]);
				}
				break;
			case 2:
				// 业务参数
				if (param[0] != null) {
					params.put("businessparams", param[0]);
				} else {
					params.put("businessparams", "");
				}
				// 待跳转应用的包名
				if (param[1] != null) {
					params.put("turnToApp", param[1]);
				}
				params.put("SxtbSubarea", ServerConfig.sxtbSubarea);
				break;
			case 3:
				// 业务参数
				if (param[0] != null) {
					params.put("businessparams", param[0]);
				} else {
					params.put("businessparams", "");
				}
				// 待跳转应用的包名
				if (param[1] != null) {
					params.put("turnToApp", param[1]);
				}
				params.put("SxtbSubarea", ServerConfig.sxtbSubarea);
				// 渠道号
				if (param[2] != null) {
					params.put("chanelType", param[2]);
				}
				break;
			}

			// Logs the subarea and the full plain JSON before it is encrypted.
			Logger.dump(TAG, ServerConfig.sxtbSubarea + "分区通道参数");
			paramList.put("params", params);
			Logger.dump(TAG, paramList.toString() + "所有参数");
			// Encrypted here so that result is set before the version lookup below, which can
			// still throw.
			result = WelretorTools.encrypt(paramList.toString(), "YOUR_ENCRYPTION_KEY");
			Map<String, String> info = LocalData.getSavedLogin(getApplicationContext());
			String loginweb = null;
			if (info != null) {
				loginweb = info.get("email");
			}
			// Records a timestamp for the saved login "email" value, labelled with the current
			// SxtbSubarea.
			RecordTime.getSaveTime(loginweb, "神行太保" + ServerConfig.sxtbSubarea);
			String touchTime = "";
			// The click time is formatted in the device's default time zone as yyyy-MM-dd
			// HH:mm:ss.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date myDate = new Date();
			touchTime = sdf.format(myDate);
			// 将跳转的包与版本名输入日志表里面
			String version = null;
			// Looks up the target's installed version name for click reporting, using the same
			// positional layout as above.
			switch (param.length) {
			case 1:
				PackageManager pm1 = getPackageManager();
				// getPackageInfo throws NameNotFoundException for a package that is not installed.
				// The catch below absorbs it, so the encrypted result is still returned but no
				// click is reported.
				version = pm1.getPackageInfo(param[0], 0).versionName;
				if (checkDialog != null) {
					checkDialog.dismiss();
				}
				trackClick(param[0], version, touchTime);
				Logger.notice(TAG, "点击统计次数的：" + param[0] + version + touchTime);
				break;
			case 2:
				PackageManager pm2 = getPackageManager();
				version = pm2.getPackageInfo(param[1], 0).versionName;
				// Example: params {"", "com.a"} reports the click for com.a, while {"X", "com.a"}
				// reports it for "X" with com.a's version. The caller's array element is
				// overwritten in place.
				if (!"".equals(param[0])) {
					param[1] = param[0];
				}
				if (checkDialog != null) {
					checkDialog.dismiss();
				}
				// trackClick receives package, version and click time in its uri, softId and
				// softName slots, in that order.
				trackClick(param[1], version, touchTime);
				Logger.notice(TAG, "点击统计次数的：" + param[1] + version + touchTime);
				break;
			case 3:
				PackageManager pm3 = getPackageManager();
				version = pm3.getPackageInfo(param[1], 0).versionName;
				if (!"".equals(param[0])) {
					param[1] = param[0];
				}
				if (checkDialog != null) {
					checkDialog.dismiss();
				}
				trackClick(param[1], version, touchTime);
				Logger.notice(TAG, "点击统计次数的：" + param[1] + version + touchTime);
				break;
			}

		} catch (JSONException e) {
			Logger.d(TAG, Log.getStackTraceString(e));
		} catch (Exception e) {
			Logger.d(TAG, Log.getStackTraceString(e));
		}

		return result;
	}

	/**
	 * Binds the apppackage_jhs service with the package-scoped intent; resolveService is used only
	 * to check that exactly one service matches. Runs on its own thread and posts message 2 when
	 * done.
	 */
	public void turnToJhs(String[] params) {
		final String[] uriParam = params;
		new Thread() {
			public void run() {
				String AppServer_jhs = configMap.get("appserver_jhs");
				Intent intent = new Intent(AppServer_jhs);
				intent.setPackage(configMap.get("apppackage_jhs"));
				Intent resolved = resolveService(PageSellActivity.this, intent);
				if (resolved == null) {
					Log.e(TAG, "current intent is null");
				} else {
					new Intent(resolved);
					boolean bound = PageSellActivity.this.getApplicationContext().bindService(intent, planConnection, Context.BIND_AUTO_CREATE);
					if (bound && planService == null) {
						Logger.d(TAG, "========Turn to mIturnToChildAppService_JHS AIDL Svice is null=====");
						synchronized (serviceLock) {
							try {
								while (planService == null) serviceLock.wait();
							} catch (InterruptedException e) {
							}
						}
					}
					try {
						// Reads params[1], so callers must pass at least two elements; jumpToApp
						// passes {"", package}.
						Logger.d(TAG, "跳转到：" + params[1]);
						String businessParam = buildParams(uriParam);
						planService.turnToChildApps(businessParam);
					} catch (Exception e) {
						return;
					} finally {
						handler.sendEmptyMessage(2);
					}
				}
			}
		}.start();
	}

	// 跳转到移动CRM
	public void turnToCrm(String[] params) {
		final String[] uriParam = params;
		new Thread() {
			public void run() {
				String AppServer_ydcrm = configMap.get("appserver_ydcrm");
				Intent intent = new Intent(AppServer_ydcrm);
				intent.setPackage(configMap.get("apppackage_ydcrm"));
				Intent resolved = resolveService(PageSellActivity.this, intent);
				if (resolved == null) {
					Log.e(TAG, "current intent is null");
				} else {
					new Intent(resolved);
					boolean bound = PageSellActivity.this.getApplicationContext().bindService(intent, ydcrmConnection, Context.BIND_AUTO_CREATE);
					if (bound && ydcrmService == null) {
						Logger.d(TAG, "========Turn to mIturnToChildAppService_CRM AIDL Svice is null=====");
						synchronized (serviceLock) {
							try {
								while (ydcrmService == null) serviceLock.wait();
							} catch (InterruptedException e) {
							}
						}
					}
					try {
						Logger.d(TAG, "跳转到：" + params[1]);
						String businessParam = buildParams(uriParam);
						ydcrmService.turnToChildApps(businessParam);
					} catch (Exception e) {
						return;
					} finally {
						handler.sendEmptyMessage(7);
					}
				}
			}
		}.start();
	}

	// 跳转到条款库
	public void turnToTkk(String[] params) {
		final String[] uriParam = params;
		new Thread() {
			public void run() {
				String AppServer_tkk = configMap.get("appserver_tkk");
				Logger.d(TAG, "独立条款库服务名称:" + AppServer_tkk);
				Intent intent = new Intent(AppServer_tkk);
				intent.setPackage(configMap.get("apppackage_tkk"));
				Intent resolved = resolveService(PageSellActivity.this, intent);
				if (resolved == null) {
					Log.e(TAG, "current intent is null");
				} else {
					new Intent(resolved);
					boolean success = PageSellActivity.this.getApplicationContext().bindService(intent, tkkConnection, Context.BIND_AUTO_CREATE);
					Logger.notice(TAG, "条款库服务= " + success);
					if (success && tkkService == null) {
						synchronized (serviceLock) {
							try {
								while (tkkService == null) serviceLock.wait();
							} catch (InterruptedException e) {
							}
						}
					}
					try {
						Logger.d(TAG, "跳转到：" + params[1]);
						String businessParam = buildParams(uriParam);
						tkkService.turnToChildApps(businessParam);
					} catch (Exception e) {
						return;
					} finally {
						handler.sendEmptyMessage(19);
					}
				}
			}
		}.start();
	}

	/**
	 * 应用下载轨迹
	 * 
	 * @param uri
	 * @param softId
	 * @param softName
	 */
	public void trackDownload(String uri, String softId, String softName) {
		if (ServerConfig.pendingInstall) {
			String token = LocalData.getSessionToken(getApplicationContext());
			String loginweb = null;
			Map<String, String> info = LocalData.getSavedLogin(getApplicationContext());
			if (info != null) {
				loginweb = info.get("email");
			}
			String deviceId = DeviceInfo2.getDeviceId(this);
			String userId = loginweb;
			String packageName = softName;

			// Task arguments in order: device id, uri, session token, user (saved "email"), softId
			// and softName as packageName; the result goes to installCallback.
			new TraceDownloadTask(getApplicationContext(), PageSellActivity.this, installCallback, AppConfig.taskConfig).execute(DeviceInfo2.getDeviceId(getApplicationContext()), uri, token, userId, softId, packageName);

			Logger.trace(TAG, "下载应用的轨迹：" + uri + softId + deviceId + userId + packageName);
			ServerConfig.pendingInstall = false;
		}
	}

	/**
	 * 应用点击轨迹
	 * 
	 * @param uri
	 * @param softId
	 * @param softName
	 */
	public void trackClick(String uri, String softId, String softName) {
		String token = LocalData.getSessionToken(getApplicationContext());
		Map<String, String> info = LocalData.getSavedLogin(getApplicationContext());
		String loginweb = null;
		if (info != null) {
			loginweb = info.get("email");
		}
		String deviceId = DeviceInfo2.getDeviceId(getApplicationContext());
		String userId = loginweb;
		String packageName = softName;
		// Arguments are passed in the same order as in trackDownload; the result goes to
		// clickCallback, which closes dialogs through message 6.
		new ClickOnAppTask(getApplicationContext(), PageSellActivity.this, clickCallback, AppConfig.taskConfig).execute(deviceId, uri, token, userId, softId, packageName);
	}

	// 验证列表和验证进度
	public void showCheckDialog() {
		checkDialog = new Dialog(this);
		LayoutInflater layoutInflator = LayoutInflater.from(this);
		View view = layoutInflator.inflate(R.layout.progressbarutil, null);
		checkDialog.setContentView(view);
		checkDialog.setTitle(String.valueOf("正在检测关联应用..."));
		CheckDialogHelper dialogHelper = new CheckDialogHelper(activityContext);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar_showdialog);
		TextView layout_app_name = (TextView) view.findViewById(R.id.text_dialog);
		TextView layout_texts = (TextView) view.findViewById(R.id.texts_dialog);
		// CheckDialogHelper receives the bar and both text views with the "applist" key; the field
		// progressBar keeps the bar for later use.
		dialogHelper.bind(progressBar, layout_app_name, layout_texts, "applist");
		checkDialog.show();
		// Cancelling with back simply dismisses the dialog; a running task is not stopped.
		checkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}
}
