/*
 * Runs the main screen of an app catalog. After login, either from a saved "parameters" extra or
 * by running a login task for the "usename" extra, it fetches the user's apps with AppListTask and
 * splits them into 15-item grid pages inside a ScrollLayout. Tapping an entry launches, installs
 * or updates it. Launches go through per-package threads, chosen by matching the entry's package
 * against keys in appConfig, which is loaded from "app.conf". Those threads can build an encrypted
 * JSON-RPC request through requestAuth. State is shared through static fields (appCache,
 * pendingApps, adapters, rmcpApp, ppsjApp) and SessionHolder. Background tasks report through
 * DownloadCallback objects and numbered uiHandler messages.
 */
package com.cydavia.ease.appcatalog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavia.ease.appcatalog.cpic.ActivityTracker;
import com.cydavia.ease.appcatalog.cpic.AppInstaller;
import com.cydavia.ease.appcatalog.cpic.BitmapUtils;
import com.cydavia.ease.appcatalog.cpic.DeviceInfo;
import com.cydavia.ease.appcatalog.cpic.IconLoadTask;
import com.cydavia.ease.appcatalog.cpic.LoadingDialogs;
import com.cydavia.ease.appcatalog.cpic.PhoneListAdapter;
import com.cydavia.ease.appcatalog.cpic.ProgressWebView;
import com.cydavia.ease.appcatalog.cpic.SessionCleaner;
import com.cydavia.ease.appcatalog.shared.config.AppLifecycle;
import com.cydavia.ease.appcatalog.shared.config.ConfigReader;
import com.cydavia.ease.appcatalog.shared.task.AppListTask;
import com.cydavia.ease.appcatalog.shared.task.AppTrackTask;
import com.cydavia.ease.appcatalog.shared.task.CompanyInfoTask;
import com.cydavia.ease.appcatalog.shared.task.DownloadCallback;
import com.cydavia.ease.appcatalog.shared.task.LaunchCallback;
import com.cydavia.ease.appcatalog.shared.task.StartAppTask;
import com.cydavia.ease.appcatalog.shared.task.StatisticsTask;
import com.cydavia.ease.appcatalog.shared.task.StatusTask;
import com.cydavia.ease.appcatalog.shared.task.SubareaTask;
import com.cydavia.ease.appcatalog.shared.task.UserInfoTask;
import com.cydavia.ease.appcatalog.shared.task.UserLoginTask;
import com.cydavia.ease.appcatalog.shared.task.UserTask;
import com.cydavia.ease.appcatalog.utils.AppGridAdapter;
import com.cydavia.ease.appcatalog.utils.AppLog;
import com.cydavia.ease.appcatalog.utils.AppUtils;
import com.cydavia.ease.appcatalog.utils.PageControlView;
import com.cydavia.ease.appcatalog.utils.ResourceUtils;
import com.cydavia.ease.appcatalog.utils.ScrollLayout;
import com.cydavia.sdk.core.session.ActivityRegistry;
import com.cydavia.sdk.core.session.SessionManager;
import com.cydavia.sdk.core.util.ProgressBinder;
import com.cydavia.sdk.core.util.SessionHolder;
import com.cydavia.sdk.core.util.TraceLog;
import com.cydavia.sdk.data.model.AppState;
import com.cydavia.sdk.data.model.EntryInfo;
import com.cydavia.sdk.data.model.SessionInfo;
import com.cydavia.sdk.data.model.UpdateEntry;
import com.cydavia.sdk.data.model.UserInfo;
import com.fenrimex.mdf.dc.utils.DataCollectionUtils;
import com.talsaria.xgx.browser.R;
import com.remote.RemoteBridge;
import com.support.apps.store.xml.InstallXmlWriter;
import com.support.apps.store.xml.model.InstallItem;
import com.support.apps.store.xml.model.InstallState;
import com.support.apps.store.xml.model.UserModel;
import com.support.crypto.TokenCipher;
import com.support.track.SubareaStore;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

/**
 * Static fields here outlive any single instance and are read or written by helper classes,
 * callbacks and lifecycle methods alike, so changing one affects every path that touches it.
 */
public class ActivityAppList extends ActivityBase {
	

	/**
	 * Holds only the adapter of the last page created by buildPages; every page's adapter is also
	 * kept in the adapters list.
	 */
	static AppGridAdapter gridAdapter; //网格视图适配器
	/**
	 * When non-null, onResume appends the rmcp and ppsj entries as needed and passes the whole
	 * list to saveAppList.
	 */
	static List pendingApps;
	static List cachedApps;
	/**
	 * Set from the "usename" intent extra in onCreate; a non-null value is what starts the login
	 * task there.
	 */
	static String userName; //获取登录用户名
	/**
	 * Read from the "password" extra in onCreate next to userName; the login task shown below is
	 * given only userName and the device id.
	 */
	static String password; //获取登录密码
	
	/**
	 * Null means the list has not been fetched yet: loadAppList shows the connecting dialog and
	 * starts AppListTask only while it is null, and buildPages counts pages from its size.
	 */
	public static List appCache;
	public static ActivityAppList instance;
	public static CompanyFile companyFile;
	
	/**
	 * Class-wide monitor for the check-then-start block in loadAppList, so the null test on
	 * appCache and the task launch happen as one step.
	 */
	private static Object lock = new Object();
	/**
	 * Fixed entry bound to the rmcp icon and label in onResume, appended to pendingApps there, and
	 * opened by openWebApp when a web app points at the configured sxtb package.
	 */
	public static AppState rmcpApp = new AppState();
	/**
	 * Fixed entry bound to the ppsj icon and label in onResume and appended to pendingApps there.
	 */
	public static AppState ppsjApp = new AppState();
	public static boolean pendingFlag = false;
	/**
	 * When true and lockReason is not "lock", the next onResume reloads the list and refreshes all
	 * adapters once, then clears both flags.
	 */
	public static Boolean resumeRefresh = false;
	public static String lockReason = "";
	/**
	 * Directory on external storage that saveAppList passes to InstallXmlWriter.
	 */
	static final String appDir = Environment.getExternalStorageDirectory() + "/appcatalog/";
	public static List loadedApps = new ArrayList();
	
	//检测服务器是否可连接
	static String[] serverHosts = new String[]{
		"www.appstore.example"
	};
	/**
	 * One slot per entry of serverHosts, so its length follows that array.
	 */
	static double[] serverPings = new double[serverHosts.length];
	static HashMap hostCache = new HashMap();
	
	/**
	 * Each AppGridAdapter created by buildPages is added here so refreshAdapters can notify every
	 * page at once.
	 */
	private static List adapters = new ArrayList();
	
	static int counter = 0;
	
	public static boolean debugFlag = false;

	private ProgressBar progressBar;
	/**
	 * Rebuilt on each buildInstallItems call; it holds one map for each native app that needs
	 * installing or updating and has a non-null download URI.
	 */
	private List installMaps;
	SessionInfo sessionInfo;
	PageGridHelper gridHelper;
	private TextView panelHandle;
	private TextView userNameText;
	private TextView agencyText;
	private TextView empNoText;
	private TextView deviceIdText;
	private TextView deviceSimText;
	TextView ppsjText;
	ImageButton backButton;
	private ImageButton identityButton;
	private ImageButton xsyjButton;
	private ImageButton telephoneButton;
	private ImageButton settingButton;
	private ImageButton exitButton;
	ImageView rmcpIcon,rmcpIcon2,userImage,ppsjIcon;
	ProgressWebView notifyWebView;
	TextView rmcpText;
	Dialog checkDialog;
	ProgressDialog progressDialog,connectDialog,loadingDialog;
	ImageView ppsjIcon2;
	PopupWindow operationPopup;
	ImageButton detailButton;
	
	ConnectivityManager connectivityManager;
	WifiManager wifiManager;
	IntentFilter networkFilter;
	NetworkReceiver networkReceiver;
	TelephonyManager telephonyManager;
	
	TextView titleText,hintText,infoText,tipText;
	TextView statusText;
	Button confirmButton,cancelButton,moreButton;
	TextView versionText;
	String extraPackage;
	String lastPackage;
	String currentPackage;
	String targetPackage;
	
	private ScrollLayout scrollLayout;
	private PageControlView pageControl;
	private PageChangeHandler pageAdapter;
	MessageHandler messageHandler;

	// 主页面pageview
	public int pageIndex = 0;
	/**
	 * showTimeDialog expects five dash-separated parts in this string, year-month-day-hour-minute.
	 */
	String serverTime="";
	/**
	 * Last UserTask started by launchApp; openApp cancels it before starting another launch.
	 */
	UserTask currentTask = null;
	
	/**
	 * Maps config keys such as "apppackage_sxtb" to package names. launchEntry casts each lookup
	 * to String and calls equals on it, so every key it tests before a match must be present.
	 */
	Map appConfig = new HashMap();
	PopupWindow tipPopup = null;
	
	boolean firstResume = true;
	List visibleApps = new ArrayList();
	List allApps = new ArrayList();
	
	/**
	 * Set in onCreate so the first onResume that would reload skips it, because onCreate has
	 * already called loadAppList.
	 */
	boolean skipResume = false;
	
	/**
	 * Resource-package config file; filterUpdates reads its "versioncode" to decide whether the
	 * resource package needs downloading.
	 */
	String configFile="/mnt/sdcard/appcatalog/assets/config.xml";
	String assetsDir="/mnt/sdcard/appcatalog/assets";
	
	/**
	 * totalFiles and currentFile fill the text of the progress dialog built in onCreateDialog for
	 * id 0.
	 */
	int totalFiles = 0;
	int currentFile = 1;
	
	boolean updating = false;
	
	PopupWindow notifyPopup = null;
	private GridView gridView = null;
	
	Boolean hasRmcp = false;
	Boolean hasPpsj = false;
	
	/**
	 * Gate for the offline sxtb launch: launchEntry clears it before starting that thread and
	 * ignores further taps until resetMdmAllowed sets it back to true.
	 */
	boolean mdmAllowed = true;
	
	/**
	 * Each background task gets its own callback object built around this activity, and results
	 * come back through these objects.
	 */
	private DownloadCallback appsCallback = new AppListCallback(this, this);
	DownloadCallback startCallback = new StartAppCallback(this, this);
	LaunchCallback launchCallback = new DefaultLaunchCallback(this);
	private DownloadCallback loginCallback = new LoginCallback(this, this);
	private DownloadCallback subareaCallback = new SubareaCallback(this, this);
	private DownloadCallback appTrackCallback = new AppTrackCallback(this, this);
	private DownloadCallback questionCallback = new StatisticsCallback(this, this);
	StatusTask statusTask = null;
	DownloadCallback downloadCallback = new DownloadResultCallback(this, this);
	private DownloadCallback userInfoCallback = new UserInfoCallback(this, this);
	private DownloadCallback countCallback = new CompanyInfoCallback(this, this);
	Object syncLock = new Object();
	
	// 远程服务及其绑定连接
	com.remote.camera.IRemoteService cameraService = null;
	ServiceConnection cameraConnection = new CameraConnection(this);
	com.remote.wifi.IRemoteService wifiService = null;
	ServiceConnection wifiConnection = new WifiConnection(this);
	com.remote.bluetooth.IRemoteService bluetoothService = null;
	ServiceConnection bluetoothConnection = new BluetoothConnection(this);
	com.remote.usb.IRemoteService usbService = null;
	ServiceConnection usbConnection = new UsbConnection(this);
	com.remote.storage.IRemoteService storageService = null;
	ServiceConnection storageConnection = new StorageConnection(this);
	com.remote.location.IRemoteService locationService = null;
	ServiceConnection locationConnection = new LocationConnection(this);
	com.remote.apps.IRemoteService appsService = null;
	ServiceConnection appsConnection = new AppsConnection(this);
	com.remote.browser.IRemoteService browserService = null;
	ServiceConnection browserConnection = new BrowserConnection(this);
	com.remote.contacts.IRemoteService contactsService = null;
	ServiceConnection contactsConnection = new ContactsConnection(this);
	com.remote.messaging.IRemoteService messagingService = null;
	ServiceConnection messagingConnection = new MessagingConnection(this);
	com.remote.phone.IRemoteService phoneService = null;
	ServiceConnection phoneConnection = new PhoneConnection(this);
	RemoteBridge bridgeService = null;
	ServiceConnection bridgeConnection = new BridgeConnection(this);
	com.remote.network.IRemoteService networkService = null;
	ServiceConnection networkConnection = new NetworkConnection(this);
	com.remote.password.IRemoteService passwordService = null;
	ServiceConnection passwordConnection = new PasswordConnection(this);
	com.remote.screen.IRemoteService screenService = null;
	ServiceConnection screenConnection = new ScreenConnection(this);
	com.remote.backup.IRemoteService backupService = null;
	ServiceConnection backupConnection = new BackupConnection(this);
	com.remote.vpn.IRemoteService vpnService = null;
	ServiceConnection vpnConnection = new VpnConnection(this);
	com.remote.hotspot.IRemoteService hotspotService = null;
	ServiceConnection hotspotConnection = new HotspotConnection(this);
	com.remote.nfc.IRemoteService nfcService = null;
	ServiceConnection nfcConnection = new NfcConnection(this);
	com.remote.audio.IRemoteService audioService = null;
	ServiceConnection audioConnection = new AudioConnection(this);
	com.remote.clipboard.IRemoteService clipboardService = null;
	ServiceConnection clipboardConnection = new ClipboardConnection(this);
	com.remote.keyguard.IRemoteService keyguardService = null;
	ServiceConnection keyguardConnection = new KeyguardConnection(this);
	com.remote.firewall.IRemoteService firewallService = null;
	ServiceConnection firewallConnection = new FirewallConnection(this);
	com.remote.certificate.IRemoteService certificateService = null;
	ServiceConnection certificateConnection = new CertificateConnection(this);
	com.remote.account.IRemoteService accountService = null;
	ServiceConnection accountConnection = new AccountConnection(this);
	com.remote.settings.IRemoteService settingsService = null;
	ServiceConnection settingsConnection = new SettingsConnection(this);
	com.remote.update.IRemoteService updateService = null;
	ServiceConnection updateConnection = new UpdateConnection(this);
	com.remote.restriction.IRemoteService restrictionService = null;
	ServiceConnection restrictionConnection = new RestrictionConnection(this);
	com.remote.audit.IRemoteService auditService = null;
	ServiceConnection auditConnection = new AuditConnection(this);
	com.remote.kiosk.IRemoteService kioskService = null;
	ServiceConnection kioskConnection = new KioskConnection(this);
	com.remote.shortcut.IRemoteService shortcutService = null;
	ServiceConnection shortcutConnection = new ShortcutConnection(this);
	com.remote.wallpaper.IRemoteService wallpaperService = null;
	ServiceConnection wallpaperConnection = new WallpaperConnection(this);
	com.remote.notification.IRemoteService notificationService = null;
	ServiceConnection notificationConnection = new NotificationConnection(this);
	com.remote.geofence.IRemoteService geofenceService = null;
	ServiceConnection geofenceConnection = new GeofenceConnection(this);
	com.remote.sdcard.IRemoteService sdcardService = null;
	ServiceConnection sdcardConnection = new SdcardConnection(this);
	com.remote.tethering.IRemoteService tetheringService = null;
	ServiceConnection tetheringConnection = new TetheringConnection(this);
	com.remote.roaming.IRemoteService roamingService = null;
	ServiceConnection roamingConnection = new RoamingConnection(this);
	com.remote.mail.IRemoteService mailService = null;
	ServiceConnection mailConnection = new MailConnection(this);
	com.remote.password.IRemoteService secondaryPasswordService = null;
	ServiceConnection secondaryPasswordConnection = new SecondaryPasswordConnection(this);
	com.remote.calendar.IRemoteService calendarService = null;
	ServiceConnection calendarConnection = new CalendarConnection(this);
	
	/**
	 * Receives the numbered messages this class posts (5, 6, 10, 31, 32, 33, 35, 39, 101, 404);
	 * each call site picks the number.
	 */
	Handler uiHandler = new UiHandler(this);
	private DownloadCallback logoutCallback = new LogoutCallback(this, this);
	/**
	 * Toggle for the two-press back sequence in onKeyDown.
	 */
	private boolean backPressed = false;
	/**
	 * Passed to DataCollectionUtils.sendUserActionInfo by sendLoginTrack.
	 */
	private Handler dataHandler = new DataHandler(this);

	/**
	 * Fetches the URL with a GET request and a 5-second connect timeout, reads the whole body, and
	 * decodes it as a bitmap. It returns null on any exception, and also when the bytes are not a
	 * decodable image.
	 */
	public static Bitmap downloadBitmap(String url) {
		byte[] buf = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL fileUrl = new URL(url);
			conn = (HttpURLConnection) fileUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			is = conn.getInputStream();
			buf = readAll(is);
			if (buf != null)
				return BitmapFactory.decodeByteArray(buf, 0, buf.length);
		} catch (Exception e) {
			e.printStackTrace();
		}  
		return null;
	}
	
	/**
	 * A package name that parses as a positive integer is treated as the sxtb entry. For example,
	 * "123" returns appConfig's "apppackage_sxtb", while "com.x.y" fails to parse, gives 0, and is
	 * returned unchanged.
	 */
	private String resolvePackage(UpdateEntry app) {
		if(parseIntOrZero(app.getPackageName()) > 0) {
			appConfig.get("apppackage_sxtb");
			return (String) appConfig.get("apppackage_sxtb");
		}
		else
			return app.getPackageName();
	}

	/**
	 * Static bridge that lets helper classes holding the activity build the auth request.
	 */
	static String requestAuth(ActivityAppList list, String[] configName) {
		return list.buildAuthRequest(configName);
	}

	/**
	 * The array length selects the layout. {turnToApp} for 1; {businessparams, turnToApp} for 2;
	 * {businessparams, turnToApp, chanelType} for 3, where lengths 2 and 3 also add
	 * SessionHolder.subarea. It returns the encrypted request string, or "" if encryption was
	 * never reached.
	 */
	private String buildAuthRequest(final String[] configName) {
		int configLength = configName.length;
		String strToken = null,strToken1=null;
		// A failed decrypt leaves strToken null; org.json's put with a null value removes the key,
		// so the request then carries no sessionToken.
		try {
			 strToken1 = ConfigReader.getString(this.getApplicationContext(), "sessionToken");
			 AppLog.debug("TOKEN", "token(加密) = ***");
			 strToken = TokenCipher.decrypt(strToken1, "<CIPHER_KEY>");
			 AppLog.debug("TOKEN", "token(解密) = ***");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String pi3info=ConfigReader.getString(getApplicationContext(), "p13info");
		AppLog.info("ActivityAppList", "pi3info:"+pi3info);
		final String sessionRandom = ConfigReader.getString(this.getApplicationContext(), "sessionRandom");
		final String userId =ConfigReader.getString(this.getApplicationContext(), "loginName");
		final String devicesn = ConfigReader.getString(this.getApplicationContext(), "devicesn");
		final String packageName = this.getPackageName();
		AppLog.error("dev--"+packageName);
		String jsonParams = "";
		
		try {
			JSONObject request = new JSONObject();
			request.put("method", "com.cydavia.easesdk.authenticateserver");
			request.put("id", "1");
			request.put("jsonrpc", "2.0");
			request.put("!version", "1");
			JSONObject params = new JSONObject();
			params.put("sessionToken", strToken);
			params.put("sessionRandom", sessionRandom);
			params.put("userid", userId);
			params.put("devicesn", devicesn);
			params.put("fromApp", packageName);
			
			params.put("p13info", pi3info);
			// Any other array length adds neither businessparams nor turnToApp.
			switch(configLength) {
			case 1:
				params.put("businessparams", "");
				if(configName[0] != null)
					params.put("turnToApp", configName[0]);
				break;
			case 2://分区通道参数
				if(configName[0] != null)
					params.put("businessparams", configName[0]);
				else
					params.put("businessparams", "");
				
				if(configName[1] != null)
					params.put("turnToApp", configName[1]);
				params.put("SxtbSubarea", SessionHolder.subarea);
				break;
			case 3://分区通道参数
				if(configName[0] != null)
					params.put("businessparams", configName[0]);
				else
					params.put("businessparams", "");
				
				if(configName[1] != null)
					params.put("turnToApp", configName[1]);
				//添加分区字段
				params.put("SxtbSubarea", SessionHolder.subarea);
				if(configName[2] != null)
					params.put("chanelType", configName[2]);
				break;
			}
			
			AppLog.error("DEV--"+SessionHolder.subarea+"分区通道参数");
			request.put("params", params);
			AppLog.error("DEV--"+request.optString("method")+"所有参数");
			AppLog.info("hfhf", "encryptCode:"+jsonParams);
			// Encryption happens before the statistics step below, so a later failure such as an
			// uninstalled package still returns this encrypted string.
			jsonParams = TokenCipher.encrypt(request.toString(), "<CIPHER_KEY>");
			
			Map nameMap = ConfigReader.getUserMap(getApplicationContext());
			//在这里保存分区的通道参数
			SubareaStore.save(nameMap != null ? (String) nameMap.get("email") : null, "移动展业"+SessionHolder.subarea);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
			
			// Statistics step. For lengths 2 and 3, a non-empty configName[0] overwrites
			// configName[1] in the caller's array, so the statistics id becomes the business
			// parameter while the version still comes from the package looked up first.
			switch(configLength) {
			case 1://点击统计次数
				// getPackageInfo throws NameNotFoundException for a package that is not installed;
				// the catch below then skips the statistics call and leaves checkDialog open.
				PackageInfo info = getPackageManager().getPackageInfo(configName[0],0);
				String versionName = info.versionName;
				
				if(checkDialog != null){
					checkDialog.dismiss();
				}
				//点击统计加载入口信息数据------只统计总次数
				sendStatistics(configName[0], versionName,str);
				AppLog.debug("DEV--点击统计次数的："+configName[0]+versionName+str);
				break;
			case 2://点击统计次数
				PackageInfo info1 = getPackageManager().getPackageInfo(configName[1],0);
				String versionName1 = info1.versionName;
				if(!"".equals(configName[0])){
					configName[1] = configName[0];
				}
				if(checkDialog != null){
					checkDialog.dismiss();
				}
				//点击统计加载入口信息数据------只统计总次数
				sendStatistics(configName[1], versionName1,str);	
				AppLog.debug("DEV--点击统计次数的："+configName[1]+versionName1+str);
				break;
			case 3://点击统计次数
				PackageInfo infoApp = getPackageManager().getPackageInfo(configName[1],0);
				String versionNameApp = infoApp.versionName;
				if(!"".equals(configName[0])){
					configName[1] = configName[0];
				}
				if(checkDialog != null){
					checkDialog.dismiss();
				}
				//点击统计加载入口信息数据------只统计总次数
				sendStatistics(configName[1], versionNameApp,str);	
				AppLog.debug("DEV--点击统计次数的："+configName[1]+versionNameApp+str);
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonParams;
	}
	
	/**
	 * Calls notifyDataSetChanged on every page adapter collected by buildPages; an empty list does
	 * nothing.
	 */
	public static void refreshAdapters() {
		if(adapters != null && adapters.size() > 0) {
			for(int i = 0; i < adapters.size(); i++) {
				AppGridAdapter adapter = (AppGridAdapter)adapters.get(i);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Fills the slide-out user panel; deviceSimText receives this app's own version name from
	 * getAppVersion.
	 */
	private void showUserInfo(UserInfo info) {
		panelHandle.setText(info.getName());
		userNameText.setText(info.getName());
		agencyText.setText(info.getAgency());
		empNoText.setText(info.getEmpNo());
		deviceIdText.setText(DeviceInfo.getDeviceId(this));
		deviceSimText.setText(getAppVersion());
	}

	// 根据入口包名启动对应应用
	static void launchEntry(ActivityAppList list, EntryInfo entry) {
		String[] withParams = {"", entry.getPackageName()};
		String[] packageOnly = {entry.getPackageName()};
		// Reads SessionHolder.userInfo before any branch, so this needs a logged-in user even for
		// entries that do not use the channel array.
		String[] withChannel = SessionHolder.userInfo.getChannelType() != null
				? new String[]{"", entry.getPackageName(), SessionHolder.userInfo.getChannelType()}
				: new String[]{"", entry.getPackageName(), ""};
		if (((String) list.appConfig.get("apppackage_sxtb")).equals(entry.getPackageName())) {
			new SxtbLaunchThread(list, entry, withParams).start();
		} else if (((String) list.appConfig.get("apppackage_jhs")).equals(entry.getPackageName())) {
			new JhsLaunchThread(list, withParams).start();
			AppLog.debug("DEV--计划书");
		} else if (((String) list.appConfig.get("apppackage_bxgj")).equals(entry.getPackageName())) {
			new BxgjLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_cxtx")).equals(entry.getPackageName())) {
			new CxtxLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_ydcrm")).equals(entry.getPackageName())) {
			new YdcrmLaunchThread(list, withParams).start();
		} else if (((String) list.appConfig.get("apppackage_addpeople")).equals(entry.getPackageName())) {
			new AddPeopleLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_cjd")).equals(entry.getPackageName())) {
			new CjdLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_ydlp")).equals(entry.getPackageName())) {
			new YdlpLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_sxtbnew")).equals(entry.getPackageName())) {
			new SxtbNewLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_xqgl")).equals(entry.getPackageName())) {
			new XqglLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_myclientsapp")).equals(entry.getPackageName())) {
			new MyClientsLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_hsy")).equals(entry.getPackageName())) {
			new HsyLaunchThread(list, entry, withChannel).start();
		} else if (((String) list.appConfig.get("apppackage_cfub")).equals(entry.getPackageName())) {
			new CfubLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_tkk")).equals(entry.getPackageName())) {
			new TkkLaunchThread(list, withParams).start();
			AppLog.error("DEV--条款库传参");
		} else if (((String) list.appConfig.get("apppackage_rssj")).equals(entry.getPackageName())) {
			new RssjLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_jqyx")).equals(entry.getPackageName())) {
			new JqyxLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_llf")).equals(entry.getPackageName())) {
			new LlfLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_gjdz")).equals(entry.getPackageName())) {
			new GjdzLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_jhsnew")).equals(entry.getPackageName())) {
			new JhsNewLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_sxcb")).equals(entry.getPackageName())) {
			AppLog.debug("TXT", "移动车险匹配");
			new SxcbLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_yj")).equals(entry.getPackageName())) {
			new YjLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_md")).equals(entry.getPackageName())) {
			new MdLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_ydsys")).equals(entry.getPackageName())) {
			new YdsysLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_mamfzpx")).equals(entry.getPackageName())) {
			// This entry is not launched: the user gets a dialog telling them to open it from the
			// home screen, and its button only dismisses the dialog.
			Dialog dialog = new Dialog(list, R.style.dialog);
			View view = LayoutInflater.from(list).inflate(R.layout.ydsys_dialog, null);
			dialog.setContentView(view);
			((TextView) view.findViewById(R.id.ydsys_title)).setText("提示：");
			((TextView) view.findViewById(R.id.ydsys_ts))
					.setText("尊敬的用户，请您退出至Pad主屏幕点击“仿真培训系统”\n进行登录！");
			Button button = (Button) view.findViewById(R.id.ydsys_btn);
			dialog.show();
			button.setOnClickListener(new DialogDismissListener(list, dialog));
		} else if (((String) list.appConfig.get("apppackage_px")).equals(entry.getPackageName())) {
			new PxLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_offline_sxtb")).equals(entry.getPackageName())) {
			AppLog.verbose("ActivityAppList", "mdmBoolean = " + list.mdmAllowed);
			// Clearing the flag first makes a second tap a no-op until resetMdmAllowed runs.
			if (list.mdmAllowed) {
				list.mdmAllowed = false;
				new OfflineSxtbLaunchThread(list, entry, withParams).start();
			}
		} else if (((String) list.appConfig.get("apppackage_madf")).equals(entry.getPackageName())) {
			new MadfLaunchThread(list, entry, withParams).start();
		} else if (((String) list.appConfig.get("apppackage_ccb")).equals(entry.getPackageName())) {
			new CcbLaunchThread(list, entry, withParams).start();
		} else if (((String) list.appConfig.get("apppackage_cpicpayer")).equals(entry.getPackageName())) {
			new PayerLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_cpicpaycaller")).equals(entry.getPackageName())) {
			new PayCallerLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_lightapp")).equals(entry.getPackageName())) {
			new LightAppLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_bless")).equals(entry.getPackageName())) {
			new BlessLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_brandworldapp")).equals(entry.getPackageName())) {
			new BrandWorldLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_sxtbyw")).equals(entry.getPackageName())) {
			new SxtbYwLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_insurancenews")).equals(entry.getPackageName())) {
			new InsuranceNewsLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_policy")).equals(entry.getPackageName())) {
			new PolicyLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_cpicstore")).equals(entry.getPackageName())) {
			new StoreLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_operations")).equals(entry.getPackageName())) {
			new OperationsLaunchThread(list, entry, packageOnly).start();
		} else if (((String) list.appConfig.get("apppackage_dcwj")).equals(entry.getPackageName())) {
			new DcwjLaunchThread(list, entry).start();
		}
	}

	/**
	 * Posts message 5 before the download thread starts, so the UI can react before work begins.
	 */
	static void startEntryDownload(ActivityAppList list, EntryInfo entry, String params) {
		list.uiHandler.sendEmptyMessage(5);
		new EntryDownloadThread(list, entry, params).start();
	}

	static void updateUserPanel(ActivityAppList list, UserInfo info) {
		list.showUserInfo(info);
	}

	/**
	 * Posts message 31, then runs StartAppTask with the app URL, the params and the device id in
	 * that order.
	 */
	static void submitStart(ActivityAppList list, String appUrl, String params) {
		list.uiHandler.sendEmptyMessage(31);
		new StartAppTask(list.getApplicationContext(), list, list.startCallback, AppUtils.requestCache)
				.execute(new String[]{appUrl, params, DeviceInfo.getDeviceId(list)});
	}

	// 过滤无需升级的应用，保留需要下载或升级的条目
	static void filterUpdates(ActivityAppList list, List apps) {
		if (apps != null && apps.size() > 0) {
			int i = 0;
			while (i < apps.size()) {
				UpdateEntry entry = (UpdateEntry) apps.get(i);
				if (entry != null) {
					TraceLog.log("info", "app package is not null");
					String packageName = !entry.getPackageName().equals(list.appConfig.get("hsyzy_gx"))
							&& !entry.getPackageName().equals(list.appConfig.get("hsyzy_yb"))
							&& !entry.getPackageName().equals(list.appConfig.get("hsyzy_zy")) ? entry.getPackageName() : "com.welretor.hsy";
					// Resource-package branch. Equal local and server version codes drop the
					// entry. A server versionName equal to the local code keeps it and, for the gx
					// and yb keys, switches it to a patch URL. Otherwise the assets directory is
					// deleted so a full download follows. With no local config file the entry is
					// simply kept.
					if (((String) list.appConfig.get("resource_package")).equals(packageName)) {
						TraceLog.log("info", "downloading is haoshengying");
						if (new File(list.configFile).exists()) {
							TraceLog.log("info", "haoshengyin config file exist!!");
							try {
								HashMap config = ResourceUtils.parseConfig(new FileInputStream(new File(list.configFile)));
								String localVersion = (String) config.get("versioncode");
								TraceLog.log("info", "好声音包名:" + (String) config.get("packname"));
								TraceLog.log("info", "好声音资源文件本地版本号:" + localVersion);
								TraceLog.log("info", "好声音服务器版本号" + entry.getVersionCode());
								if (localVersion.equals(entry.getVersionCode())) {
									TraceLog.log("info", "好 声音资源包暂无升级");
									apps.remove(i);
									continue;
								}
								TraceLog.log("info", "好声音资源包有更新");
								if (entry.getVersionName().equals(localVersion)) {
									// 增量包：同目录下的 *_zl.zip
									String url = entry.getDownloadUrl();
									String patchName = "";
									String baseUrl = "";
									if (url != null && !url.equals("")) {
										String fileName = url.substring(url.lastIndexOf("/") + 1);
										baseUrl = url.replaceAll(url.substring(url.lastIndexOf("/") + 1), "");
										patchName = fileName.substring(0, fileName.lastIndexOf(".")) + "_zl.zip";
									}
									AppLog.error("DEV--" + baseUrl + "-----" + patchName);
									if (entry.getPackageName().equals(list.appConfig.get("hsyzy_gx"))
											|| entry.getPackageName().equals(list.appConfig.get("hsyzy_yb"))) {
										String patchUrl = baseUrl + patchName;
										AppLog.info("ActivityAppList", patchUrl);
										entry.setDownloadUrl(patchUrl);
									}
									i++;
									continue;
								}
								i++;
								if (ResourceUtils.deleteDir(new File(list.assetsDir))) {
									AppLog.info("ActivityAppList", "全量下载资源包" + entry.getDownloadUrl());
								}
								continue;
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								continue;
							}
						}
						i++;
						continue;
					}
					// Installed-app branch. jhs and sxtb compare integer version codes, and every
					// other app compares version names ignoring case. An app that is not installed
					// is kept unchanged.
					try {
						TraceLog.log("info", "getpakage的值:" + list.resolvePackage(entry));
						PackageInfo info = list.getInstalledPackage(list.resolvePackage(entry));
						if (info != null) {
							TraceLog.log("info", "应用已经安装:" + info.packageName);
							if (list.resolvePackage(entry).equals(list.appConfig.get("apppackage_jhs"))) {
								TraceLog.log("info", "计划书已经安装,正在检测是否有升级..");
								int serverVersion = Integer.parseInt(entry.getVersionCode());
								TraceLog.log("info", "计划书本地版本" + info.versionCode);
								TraceLog.log("info", "计划书服务器版本" + entry.getVersionCode());
								// A local code that is positive and at least the server code drops
								// the entry. For example, local 12 against server 10 is removed,
								// and local 9 is kept and marked updating.
								if (info.versionCode > 0 && info.versionCode >= serverVersion) {
									apps.remove(entry);
									TraceLog.log("info", "计划书暂无升级");
									continue;
								}
								entry.setUpdating(Boolean.valueOf(true));
								i++;
								TraceLog.log("info", "计划书");
								continue;
							}
							if (list.resolvePackage(entry).equals(list.appConfig.get("apppackage_sxtb"))) {
								int localVersion = Integer.valueOf(info.versionCode);
								int serverVersion = Integer.valueOf(entry.getVersionCode());
								if (localVersion >= serverVersion) {
									AppLog.error("info--热卖本地versionname:" + info.versionName.toUpperCase());
									AppLog.error("info--热卖服务器versionname:" + entry.getVersionName().toUpperCase());
									AppLog.error("info--热卖服务器本地版本号:" + localVersion);
									AppLog.error("info--热卖服务器服务器版本号:" + serverVersion);
									// remove(Object) drops the first element equal to this entry,
									// and i stays put because the following element shifts into
									// this slot.
									apps.remove(entry);
								} else {
									entry.setUpdating(Boolean.valueOf(true));
									i++;
								}
								AppLog.error("info" + info.versionName.toUpperCase() + "====>>" + entry.getVersionName().toUpperCase());
								continue;
							}
							if (info.versionName.toUpperCase().equals(entry.getVersionName().toUpperCase())) {
								apps.remove(entry);
								continue;
							}
							entry.setUpdating(Boolean.valueOf(true));
							i++;
							continue;
						}
						i++;
					} catch (Exception e) {
						AppLog.debug("依赖关系异常");
						e.printStackTrace();
						i++;
					}
				} else {
					i++;
				}
			}
		}
	}

	/*  应用点击统计 */
	private void sendStatistics(String appId, String versionName,String str){
		String sessionToken;
		try {
			sessionToken = TokenCipher.decrypt(ConfigReader.getString(this.getApplicationContext(),"sessionToken"), "<CIPHER_KEY>");
		} catch (Exception e) {
			e.printStackTrace();
			sessionToken = null;
		}
		Map nameMap = ConfigReader.getUserMap(this.getApplicationContext());
		String email = nameMap != null ? (String) nameMap.get("email") : null;
		new StatisticsTask(getApplicationContext(), this, questionCallback, AppUtils.requestCache)
			.execute(new String[]{DeviceInfo.getDeviceId(getApplicationContext()),appId,sessionToken,email,versionName,str});
	}
    
	/**
	 * Only the first expected value is compared. It returns false when the file is absent or no
	 * value is given; for example, a 2048-byte file with (2048L, 10L) gives true.
	 */
	public static boolean isSizeMatch(String path, Long... expected) {
		boolean match = false;
		File file = new File(path);
		if (file.exists() && expected != null && expected.length > 0) {
			long size = expected[0];
			if (file.length() == size) {
				match = true;
			}
		}
		return match;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then returns everything
	 * collected.
	 */
	private static byte[] readAll(InputStream stream) throws IOException {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		while (true) {
			int read = stream.read(buffer);
			if (read == -1) {
				output.close();
				return output.toByteArray();
			}
			output.write(buffer, 0, read);
		}
	}

	static void clearNotifyPopup(ActivityAppList list) {
		list.notifyPopup = null;
	}

	static void resetMdmAllowed(ActivityAppList list) {
		list.mdmAllowed = true;
	}

	static void clearOperationPopup(ActivityAppList list) {
		list.operationPopup = null;
	}

	// 服务器时间格式：yyyy-MM-dd-HH-mm
	static void showTimeDialog(ActivityAppList list) {
		String[] parts = list.serverTime.split("-");
		String time = parts[0] + "-" + parts[1] + "-" + parts[2] + " " + parts[3] + ":" + parts[4];
		AlertDialog dialog = new AlertDialog.Builder(list)
				.setTitle(String.valueOf("您的pad时间设置不正确"))
				.setMessage(String.valueOf("服务器时间为:" + time + "请重新设置pad时间"))
				.setNegativeButton(R.string.no, new TimeCancelListener(list))
				.setPositiveButton(R.string.yes, new TimeSettingsListener(list)).show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Prepares the connectivity-change filter and receiver without registering them; onStop
	 * unregisters the receiver on one device model only.
	 */
	static void initNetwork(ActivityAppList list) {
		list.connectivityManager = (ConnectivityManager) list.getSystemService("connectivity");
		list.networkFilter = new IntentFilter();
		list.networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		list.networkReceiver = new NetworkReceiver(list);
		list.telephonyManager = (TelephonyManager) list.getSystemService("phone");
	}
	
	/**
	 * Returns null for a package that is not found; the GET_UNINSTALLED_PACKAGES flag also finds
	 * packages uninstalled with their data kept.
	 */
	final PackageInfo getInstalledPackage(String packageName) {
		AppLog.debug("packageName==="+packageName+"===");
		PackageManager manager = getPackageManager();
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch(PackageManager.NameNotFoundException ce) {
		}
		return packageInfo;
	}

	/**
	 * Acts as a toggle: an existing popup is dismissed, and otherwise a new one is built. For
	 * three listed device models the size is screenScale times a factor plus a 1191x590 base; for
	 * example, a screenScale of 100 on the first model gives 1219x607. Other models get exactly
	 * 1191x590.
	 */
	static void showNotifyPopup(ActivityAppList list, String url) {
		if (list.notifyPopup != null) {
			list.notifyPopup.dismiss();
		} else {
			list.notifyPopup = null;
			View view = list.getLayoutInflater().inflate(R.layout.notifywebview, null, false);
			// 按机型调整弹窗尺寸
			if (Build.MODEL.equals("MediaPad 10 FHD")) {
				int width = (int) (DeviceInfo.screenScale * 0.28F + 1191.0F);
				int height = (int) (DeviceInfo.screenScale * 0.17F + 590.0F);
				list.notifyPopup = new PopupWindow(view, width, height);
			} else if (Build.MODEL.equals("SM-P601")) {
				int width = (int) (DeviceInfo.screenScale * 0.42F + 1191.0F);
				int height = (int) (DeviceInfo.screenScale * 0.265F + 590.0F);
				list.notifyPopup = new PopupWindow(view, width, height);
			} else if (Build.MODEL.equals("YOGA Tablet 2-1050LC")) {
				int width = (int) (DeviceInfo.screenScale * 0.3F + 1191.0F);
				int height = (int) (DeviceInfo.screenScale * 0.121F + 590.0F);
				list.notifyPopup = new PopupWindow(view, width, height);
			} else {
				list.notifyPopup = new PopupWindow(view, 1191, 590);
			}
			TextView closeView = (TextView) view.findViewById(R.id.txtclose_notify);
			list.notifyWebView = (ProgressWebView) view.findViewById(R.id.notifywebView);
			// Cache mode 2 is WebSettings.LOAD_NO_CACHE, so each notice page is fetched fresh
			// rather than served from cache.
			list.notifyWebView.getSettings().setCacheMode(2);
			list.notifyWebView.getSettings().setJavaScriptEnabled(true);
			list.notifyWebView.getSettings().setSupportZoom(true);
			list.notifyWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			list.notifyWebView.setDownloadListener(new NotifyDownloadListener(list));
			list.notifyWebView.setWebViewClient(new NotifyWebViewClient(list));
			list.notifyWebView.clearView();
			list.notifyWebView.clearHistory();
			list.notifyWebView.loadUrl(url);
			// 130 is View.FOCUS_DOWN.
			list.notifyWebView.requestFocus(130);
			list.notifyPopup.setFocusable(true);
			list.notifyPopup.setTouchable(true);
			list.notifyPopup.setOutsideTouchable(true);
			list.notifyPopup.update();
			closeView.setOnClickListener(new NotifyCloseListener(list));
		}
	}
	
	/**
	 * Returns 0 for null, non-numeric or out-of-range text, because Integer.parseInt throws
	 * NumberFormatException in each case.
	 */
	private static int parseIntOrZero(String s) {
		int value = 0;
		try {
			value = Integer.parseInt(s);
		} catch (NumberFormatException e1) {}
		return value;
	}

	/**
	 * Uses the same toggle as showNotifyPopup, with an 802x350 base; the third listed model uses a
	 * base height of 130 instead of 350.
	 */
	static void showOperationPopup(ActivityAppList list, List phones) {
		if (list.operationPopup != null) {
			list.operationPopup.dismiss();
		} else {
			View view = list.getLayoutInflater().inflate(R.layout.operationtelphonelistview, null, false);
			// 按机型调整弹窗尺寸
			if (Build.MODEL.equals("MediaPad 10 FHD")) {
				int width = (int) (DeviceInfo.screenScale * 0.23F + 802.0F);
				int height = (int) (DeviceInfo.screenScale * 0.09F + 350.0F);
				list.operationPopup = new PopupWindow(view, width, height);
			} else if (Build.MODEL.equals("SM-P601")) {
				int width = (int) (DeviceInfo.screenScale * 0.3F + 802.0F);
				int height = (int) (DeviceInfo.screenScale * 0.13F + 350.0F);
				list.operationPopup = new PopupWindow(view, width, height);
			} else if (Build.MODEL.equals("YOGA Tablet 2-1050LC")) {
				int width = (int) (DeviceInfo.screenScale * 0.37F + 802.0F);
				int height = (int) (DeviceInfo.screenScale * 0.2F + 130.0F);
				list.operationPopup = new PopupWindow(view, width, height);
			} else {
				list.operationPopup = new PopupWindow(view, 802, 350);
			}
			list.operationPopup.setFocusable(true);
			list.operationPopup.setTouchable(true);
			list.operationPopup.setOutsideTouchable(true);
			list.operationPopup.update();
			((ListView) view.findViewById(R.id.operartion_list_view)).setAdapter(new PhoneListAdapter(list, phones));
			((Button) view.findViewById(R.id.operation_btn)).setOnClickListener(new OperationCloseListener(list));
		}
	}
	
	/**
	 * Turns each AppState into an InstallItem with a state. Installed apps become UPDATE if the
	 * server code, taken as the integer before the first ".", is higher, or if the version names
	 * differ; otherwise they become INSTALLED. Apps that are not installed become NOINSTALL.
	 * Native apps needing work are also recorded in installMaps. An input of null returns an empty
	 * list.
	 */
	private List buildInstallItems(List installApps) {
		int index = 0;
		installMaps = new ArrayList();
		List result = new ArrayList();
		
		String installPsk = null;//存放神行太保的下载地址
		if(installApps != null) {
			for (int i=0;i<installApps.size();i++) {
				
				Map map = new HashMap();
				InstallItem app_x = new InstallItem();
				app_x.setDownloadUri(((AppState)installApps.get(i)).getDownloadUri());
				app_x.setWebApp(((AppState)installApps.get(i)).isWebApp());
				app_x.setName(((AppState)installApps.get(i)).getName());
				app_x.setBundleId(((AppState)installApps.get(i)).getBundleId());
				installApps.get(i);
				
				PackageInfo packageInfo = AppState.findPackage(this, app_x.getBundleId());
				if(packageInfo != null) {
					String version = ((AppState)installApps.get(i)).getVersionCode();
					
					if(version != null && version.length() > 0) {
						int intVersion;
						if(version.contains(".")) 
						{
							// Only the part before the first dot counts: "5.2" becomes 5 and is
							// compared with the installed versionCode.
							intVersion = Integer.parseInt(""+version.subSequence(0, version.indexOf(".")));
						}
						else {
							intVersion = Integer.parseInt(version);
						}
						
						// A higher server code on a web app keeps its state unset here; the loop
						// after the main one then sets the state of every web app.
						if(intVersion>0&&packageInfo.versionCode<intVersion) {
							if(!app_x.isWebApp()){
								app_x.setState(InstallState.UPDATE.name());
								
								map.put("addDownloaduri",((AppState)installApps.get(i)).getDownloadUri());
								map.put("name", ((AppState)installApps.get(i)).getName());
								map.put("bundleId", ((AppState)installApps.get(i)).getBundleId());
								map.put("psk", ((AppState)installApps.get(i)).getPsk());
								map.put("isURILaunchable", ((AppState)installApps.get(i)).isUriLaunchable());
								map.put("install",InstallState.UPDATE.name());
								if(((AppState)installApps.get(i)).getDownloadUri()!= null)
								{
									installMaps.add(map);
								}
							}
							
						}else if(!packageInfo.versionName.toLowerCase().equals(((AppState)installApps.get(i)).getVersionName())){
							app_x.setState(InstallState.UPDATE.name());//更新
						} else {
							app_x.setState(InstallState.INSTALLED.name());//已安装
						}
					}
					else {
						app_x.setState(InstallState.INSTALLED.name());//已安装
					}
				} 
				else {
					app_x.setState(InstallState.NOINSTALL.name());//未安装
					
					if(!app_x.isWebApp()){
						map.put("addDownloaduri",((AppState)installApps.get(i)).getDownloadUri());
						map.put("name", ((AppState)installApps.get(i)).getName());
						map.put("bundleId", ((AppState)installApps.get(i)).getBundleId());
						map.put("psk", ((AppState)installApps.get(i)).getPsk());
						map.put("isURILaunchable", ((AppState)installApps.get(i)).isUriLaunchable());
						map.put("install",InstallState.NOINSTALL.name());
						if(((AppState)installApps.get(i)).getDownloadUri()!= null)
						{
							installMaps.add(map);
						}
					}
				}
				
				app_x.setVersion(((AppState)installApps.get(i)).getVersionName());
				result.add(app_x);
				try {
					// A null bundle id throws here, and the catch skips it so one bad entry does
					// not stop the list.
					if(app_x.getBundleId().equals(appConfig.get("apppackage_sxtb")))
					{	
						installPsk = app_x.getDownloadUri();
					}
				}
				catch(Exception e) {}
			}
			
			// Every web app's state is replaced with the sxtb download URI found above, or with
			// null if sxtb was not in the list.
			for (;index<result.size();index++) {
				if (((InstallItem)result.get(index)).isWebApp()) {
					((InstallItem)result.get(index)).setState(installPsk);
				}
			}
			return result;
		}
		return result;
	}
	
	protected static void closeSession() {
		SessionManager.getInstance().clear();
	}

	static void clearSkipResume(ActivityAppList list) {
		list.skipResume = false;
	}
	
	/**
	 * Returns "" when the package lookup fails.
	 */
	private String getAppVersion() {
		String result = "";
		try {
			PackageInfo pkInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			result = pkInfo.versionName;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	//分区
	final String loadSubarea() {
		uiHandler.sendEmptyMessage(33);
		String subarea;
		try {
			AppLog.error("DEV--sxtbSubarea()已启动");
			String sessionToken = ConfigReader.getString(this.getApplicationContext(),"sessionToken");
			long currentTime=System.currentTimeMillis();
			String shortTime=new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(currentTime));
			Map nameMap = ConfigReader.getUserMap(this.getApplicationContext());
			String email = nameMap != null ? (String) nameMap.get("email") : null;
			new SubareaTask(getApplicationContext(), this, subareaCallback, AppUtils.requestCache)
				.execute(new String[]{DeviceInfo.getDeviceId(getApplicationContext()),shortTime,sessionToken,email});
			subarea = SessionHolder.subarea;
		} catch (Exception e) {
			e.printStackTrace();
			subarea = null;
		}
		return subarea;
	}

	//  登录结束轨迹传递
	final void sendLoginTrack() {
		String loginName = ConfigReader.getString(getApplicationContext(), "loginName");
		String devicesn = ConfigReader.getString(getApplicationContext(), "devicesn");
		String sessionToken = ConfigReader.getString(getApplicationContext(), "sessionToken");
		String version = getAppVersion();
		String packageName = getPackageName();
		String time = ConfigReader.now("yyyyMMddHHmmss");
		String trackInfo = loginName + ",," + devicesn + ",true," + time + "," + packageName + "," + version + "," + sessionToken + ",LO,";
		try {
			DataCollectionUtils.sendUserActionInfo("YYBB", trackInfo, dataHandler);
		} catch (Exception e) {
			AppLog.info("hfhf", "=========sendUserActionInfo===发送失败:" + e.getMessage());
		}
		AppLog.info("hfhf", loginName + ",," + devicesn + ",true," + time + "," + packageName + "," + version + ",LO,");
	}
  
	/**
	 * Expects the download URI to hold at least three "&"-separated key=value pairs read by
	 * position: target package, description, then business params. For example, "a=pkg&b=desc&c=p"
	 * gives "pkg", "desc" and "p". Only the sxtb package and the "video" key lead anywhere.
	 */
	public final void openWebApp(AppState app) {
		String urlString = app.getDownloadUri();
		
		AppLog.info("ActivityAppList",urlString+"webApp  视频");
		if(urlString != null && !"".equals(urlString)) {
			String []values = urlString.split("&");
			String bundlePackageString = values[0].split("=")[1];
			String businessDescriptionString = values[1].split("=")[1];
			String businessParamsString = values[2].split("=")[1];
			if(((String)appConfig.get("apppackage_sxtb")).equals(bundlePackageString)){
				openApp(rmcpApp, businessDescriptionString, businessParamsString);
			}else if(((String)appConfig.get("video")).equals(bundlePackageString)){
				Intent intent = new Intent(this, VideoListActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Clears the entry's badge first, then loads its icon from its URL. An installed native app
	 * with a newer server code gets the update badge and state "update"; one that is not installed
	 * gets the install badge. A null name or null app falls back to the fixed label for "RMCP" or
	 * "PPSJ".
	 */
	public final void bindAppView(AppState app, TextView textView, ImageView imageView, String appState) {
		if(app != null) {
			
			if("RMCP".equals(appState)) {
				rmcpIcon2.setImageBitmap(null);
			}
			else if("PPSJ".equals(appState)) {
				ppsjIcon2.setImageBitmap(null);
			}
				
			// A non-null PackageInfo is taken as installed; the block inside checks isInstalled
			// again before comparing codes.
			if(app.getPackageInfo(this) != null) {
				boolean hasUpdate;
				try { 
					if(app != null && app.isInstalled(this)) {
						String version = app.getVersionCode();
						PackageInfo packageInfo = app.getPackageInfo(this);
						int code  = Integer.parseInt(version);
						if(packageInfo != null) {
							hasUpdate = packageInfo.versionCode < code;
						} else {
							hasUpdate = false;
						}
					} else {
						hasUpdate = false;
					}
				} catch(Exception e) {
					AppLog.error("Dev--比较版本有异常!");
					e.printStackTrace();
					hasUpdate = false;
				}
				
				if(hasUpdate) {
					if(app.isWebApp()) {
						new IconLoadTask(imageView, null, null).execute(new String[]{app.getIconUrl()});
					}
					else {
						//显示更新图标
						Bitmap bitmap = BitmapUtils.decodeResource(this, R.drawable.upd);
						new IconLoadTask(imageView, null, null).execute(new String[]{app.getIconUrl()});
						
						if("RMCP".equals(appState)) {
							rmcpIcon2.setImageBitmap(bitmap);
						}
						else if("PPSJ".equals(appState)) {
							ppsjIcon2.setImageBitmap(bitmap);
						}
						
						app.setState("update");
					}
					
				} else {//显示已安装图标
					new IconLoadTask(imageView, null, null).execute(new String[]{app.getIconUrl()});
					app.setState("");
				}
			} else {
				if(app.isWebApp()) {
					new IconLoadTask(imageView, null, null).execute(new String[]{app.getIconUrl()});
				}
				else {
					//显示安装图标
					Bitmap bitmap = BitmapUtils.decodeResource(this, R.drawable.ins);
					new IconLoadTask(imageView, null, null).execute(new String[]{app.getIconUrl()});
				
					if("RMCP".equals(appState)) {
						rmcpIcon2.setImageBitmap(bitmap);
					}
					else if("PPSJ".equals(appState)) {
						ppsjIcon2.setImageBitmap(bitmap);
					}
				}
			}
			
			if(app.getName() != null) {
				textView.setText(app.getName());
			} else {
				if("RMCP".equals(appState)) {
					textView.setText("热卖产品");
				}
				else if("PPSJ".equals(appState)) {
					textView.setText("品牌视界");
				}
			}
		}
		else if("RMCP".equals(appState)) {
			textView.setText("热卖产品");
		}
		else if("PPSJ".equals(appState)) {
			textView.setText("品牌视界");
		}
	}
	
	//启动应用，培训类应用需先通过考试
	public final void launchApp(AppState app,String message){
		String un = null;
		Map userMap = ConfigReader.getUserMap(this.getApplicationContext());
		if(userMap != null) un = (String)userMap.get("email");
		
		if(SessionHolder.trainingApps != null){
			boolean flag = false;
			for(int i= 0; i< SessionHolder.trainingApps.size(); i++){
				if(((String)SessionHolder.trainingApps.get(i)).equals(app.getBundleId())){//判断是否为培训应用
					flag = true;
				}
			}
			if(flag){//是培训应用
				String unn = null;
				Map usMap = ConfigReader.getUserMap(this.getApplicationContext());
				if(usMap != null) unn = (String)usMap.get("email");
				try {
					boolean OK = false;
					if(SessionHolder.passedApps!=null && SessionHolder.passedApps.size()>0){
						for(int i= 0; i< SessionHolder.passedApps.size(); i++){
							String s = (String) SessionHolder.passedApps.get(i);
							if(s.equals(app.getBundleId())){//成绩合格
								AppLog.info("ActivityAppList",true+"==="+s+SessionHolder.examRecord.getItems().size());
								OK = true;
							}
						}
					}
					if(OK){
						if(message != null && !"".equals(message)){
							currentTask = new UserTask(new MessageLaunchCallback(this, message));
							currentTask.execute(app.getBundleId(), unn);
						}else{
							currentTask = new UserTask(launchCallback);
							currentTask.execute(app.getBundleId(), unn);
						}
					}else{
						uiHandler.sendEmptyMessage(6);
						new AlertDialog.Builder(this).setTitle("提示")
						.setMessage(" 尊敬的用户，请您先完成“仿真培训系统”中"+app.getName()+"的试题。\n"
								+"若您已经完成试题，请完全退出移动展业客户端系统，并重新登录。")
						.setPositiveButton("确定", new ExamTipListener(this)).show();
					}
				}catch (Exception e) {
				}
					
			}else{
				if(message != null && !"".equals(message)){
					currentTask = new UserTask(new MessageLaunchCallback(this, message));
					currentTask.execute(app.getBundleId(), un);
				}else{
					currentTask = new UserTask(launchCallback);
					currentTask.execute(app.getBundleId(), un);
				}
				AppLog.error("需要做已通过直接跳转");
			} 
		}else{
				if(message != null && !"".equals(message)){
					currentTask = new UserTask(new MessageLaunchCallback(this, message));
					currentTask.execute(app.getBundleId(), un);
				}else{
					currentTask = new UserTask(launchCallback);
					currentTask.execute(app.getBundleId(), un);
				}
				
			AppLog.error("不需要做试题应用直接跳转");
		}
	}

	// 已安装且无更新则启动，否则下载安装
	public final void openApp(AppState app, String message, String businessParams) {
		if (app == null) {
			new AlertDialog.Builder(this)
					.setTitle(String.valueOf("必要关联数据不存在"))
					.setMessage(String.valueOf("必要关联数据不存在,请重新登录！"))
					.setPositiveButton(R.string.yes, new MissingDataListener(this)).show();
		} else if (app != null && app.isInstalled(getApplicationContext())) {
			String version = app.getVersionCode();
			int code = 0;
			try {
				// A non-numeric server code leaves code at 0, so any installed versionCode of 0 or
				// more counts as current and the app is launched.
				code = Integer.parseInt(version);
			} catch (Exception e) {}
			PackageInfo info = app.getPackageInfo(this);
			if (info != null) {
				// For example, server "15" with local 12 sets "update" and starts the installer,
				// then resets the state to "".
				if (info.versionCode >= code) {
					app.setState("");
				} else {
					app.setState("update");
				}
			}
			if ("update".equals(app.getState())) {
				String url = app.getPackageUrl();
				String bundleId = app.getBundleId();
				int psk = app.getPsk();
				app.isUriLaunchable();
				AppInstaller.install(this, this, url, businessParams, bundleId, psk, AppUtils.downloadPath, true);
				app.setState("");
			} else {
				// Cancels the previous launch task so only the latest tap proceeds.
				if (currentTask != null) {
					currentTask.cancel(true);
				}
				if (app.getBundleId().equals(appConfig.get("apppackage_sxtb")) && "".equals(message)) {
					uiHandler.sendEmptyMessage(5);
				}
				launchApp(app, message);
			}
		} else if (businessParams != null && app.getLocalFile() != null) {
			String url = app.getPackageUrl();
			String bundleId = app.getBundleId();
			int psk = app.getPsk();
			app.isUriLaunchable();
			AppInstaller.install(this, this, url, businessParams, bundleId, psk, AppUtils.downloadPath, true);
		} else {
			String url = app.getPackageUrl();
			String bundleId = app.getBundleId();
			int psk = app.getPsk();
			app.isUriLaunchable();
			AppInstaller.install(this, this, url, businessParams, bundleId, psk, AppUtils.downloadPath, false);
		}
	}

	//保存应用列表
	public final void saveAppList(List apps) {
		List items = buildInstallItems(apps);
		UserModel model = new UserModel();
		model.setApps(items);
		Map nameMap = ConfigReader.getUserMap(getApplicationContext());
		String email = null;
		if (nameMap != null) {
			email = (String) nameMap.get("email");
		}
		model.setUserName(email);
		AppLog.error("DEV--userName:" + email);
		AppLog.error("DEV--usermodel:" + model.getUserName() + model.getApps());
		new InstallXmlWriter();
		InstallXmlWriter.write(appDir, model);
		AppLog.error("DEV--xml==========");
	}

	// 通过ping测试主机延迟，返回平均耗时
	public final Double pingHost(String host) {
		String average = null;
		StringBuffer buffer = new StringBuffer();
		try {
			String command = "ping -c 1 -w 1 " + host;
			AppLog.info(command);
			Process process = Runtime.getRuntime().exec(command);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					int exitCode = process.waitFor();
					if (exitCode != 0) {
						AppLog.info("ActivityAppList", exitCode + "++++++++++++++");
						uiHandler.sendEmptyMessage(404);
						break;
					}
					AppLog.info("ActivityAppList", exitCode + "=============");
					AppLog.debug("ds--" + buffer.toString());
					if (!buffer.equals("") && buffer.length() > 1) {
						String stats;
						if (buffer.length() > 0) {
							stats = buffer.substring(buffer.lastIndexOf("=") + 1).trim();
						} else {
							stats = null;
						}
						String rest;
						if (stats != null && stats.length() > 0) {
							rest = stats.substring(stats.indexOf("/") + 1).toString();
						} else {
							rest = null;
						}
						if (rest != null && rest.length() > 0) {
							average = rest.substring(0, rest.indexOf("/")).toString();
						}
					}
					float time = Float.parseFloat(average);
					Message message = new Message();
					message.what = 101;
					message.obj = time;
					uiHandler.sendMessage(message);
					break;
				}
				buffer.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return average != null && !average.equals("") ? Double.valueOf(average) : Double.valueOf(0.0);
	}
	
	/**
	 * Posts message 35, then runs UserInfoTask with device id, session token and email in that
	 * order.
	 */
	public final void loadUserInfo() { 
		uiHandler.sendEmptyMessage(35);
		
		String sessionToken = ConfigReader.getString(this.getApplicationContext(),"sessionToken");
		Map nameMap = ConfigReader.getUserMap(this.getApplicationContext());
		String userId = null;
		if(nameMap != null)
		{
			userId = (String) nameMap.get("email");
		}
		new UserInfoTask(this, this, userInfoCallback,AppUtils.requestCache).execute(new String[]{DeviceInfo.getDeviceId(this),sessionToken,userId});
		AppLog.error("dev--"+userId+DeviceInfo.getDeviceId(this));
	}

	// 每页15个应用，按页建立网格
	public final void buildPages(List apps) {
		if (appCache != null) {
			if (pageIndex <= appCache.size() - 1) {
				int pageCount = (int) Math.ceil(appCache.size() / 15.0F);
				AppLog.info("ActivityAppList", pageCount + "tester");
				for (int i = 0; i < pageCount; i++) {
					gridView = new GridView(this);
					// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
					gridView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
					gridView.setPadding(150, 0, 150, 0);
					gridView.setNumColumns(5);
					// Stretch mode 2 is STRETCH_COLUMN_WIDTH, and gravity 16 below is
					// Gravity.CENTER_VERTICAL.
					gridView.setStretchMode(2);
					gridView.setColumnWidth(6);
					gridView.setHorizontalSpacing(3);
					gridView.setVerticalSpacing(35);
					gridView.setGravity(16);
					gridAdapter = new AppGridAdapter(this, apps, i);
					gridView.setAdapter(gridAdapter);
					adapters.add(gridAdapter);
					gridView.setOnItemClickListener(new GridItemClickListener(this));
					uiHandler.sendEmptyMessage(10);
					scrollLayout.addView(gridView);
				}
				pageControl = (PageControlView) findViewById(R.id.pageControl);
				pageControl.setScrollLayout(scrollLayout);
				// Attached after all pages are added so the page handler sees the full set of
				// children.
				pageAdapter.attach(scrollLayout);
				return;
			}
			Toast.makeText(this, apps.toString(), Toast.LENGTH_LONG).show();
		}
	}

	// 加载公司文化展示
	public final void loadCompanyInfo() { 
		uiHandler.sendEmptyMessage(39);
		
		String sessionToken = ConfigReader.getString(this.getApplicationContext(),"sessionToken");
		Map nameMap = ConfigReader.getUserMap(this.getApplicationContext());
		String userId = null;
		if(nameMap != null)
		{
			userId = (String) nameMap.get("email");
		}
		new CompanyInfoTask(this, this, countCallback,AppUtils.requestCache).execute(new String[]{userId,DeviceInfo.getDeviceId(this)});
		AppLog.error("dev--"+userId+DeviceInfo.getDeviceId(this));
	}

	/**
	 * An invalid session shows a dialog and starts nothing. Otherwise the connecting dialog and
	 * the fetch happen only while appCache is null, so a call after the list is cached just sets
	 * the title. The "category" extra defaults to -1.
	 */
	public final void loadAppList()
	{
		AppLifecycle.getInstance();
		if (!AppLifecycle.isSessionValid()) {
			//登录信息无效，提示用户重新登录
			new AlertDialog.Builder(this)
			.setTitle("提示").setMessage("登录信息无效，请重新登录。").setPositiveButton("确定", new InvalidLoginListener(this)).show();
		} else {
			synchronized(lock) {
				AppLog.debug("ActivityAppList--on Resume");
				if(appCache == null) {
					connectDialog = LoadingDialogs.show((Context)this, getString(R.string.cpic_msg_connecting));
					connectDialog.setCancelable(false);
				}
				
				setTitle(R.string.apps);
				
				int category = getIntent().getIntExtra("category", -1);
				
				if(appCache == null) {
					AppLog.info("tester--get all apps");
					new AppListTask(this, this, appsCallback,AppUtils.requestCache).execute(new Integer[]{Integer.valueOf(category)});
				}
			}
		}
	}

	/**
	 * Binds the dialog's progress bar and two texts under the "applist" tag; buildAuthRequest
	 * dismisses this dialog once statistics are sent.
	 */
	public final void showCheckDialog(){
		checkDialog = new Dialog(this);
	    View view = LayoutInflater.from(this).inflate(R.layout.progressbarutil, null);
		
	    checkDialog.setContentView(view);
	    checkDialog.setTitle(String.valueOf("正在检测关联应用..."));
	    
	    ProgressBinder pro = new ProgressBinder();
	    progressBar = (ProgressBar) view.findViewById(R.id.progressBar_showdialog);
	    TextView text =(TextView) view.findViewById(R.id.text_dialog);
	    TextView texts = (TextView) view.findViewById(R.id.texts_dialog);
	    pro.bind(progressBar,text,texts,"applist");
	   
	    checkDialog.show();
	    checkDialog.setOnCancelListener(new CheckDialogCancelListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//数据采集SDK：映射当前activity到容器activity
		DataCollectionUtils.SetDataCollectionActivityContext(this);
		//数据采集SDK：关闭crash采集功能
		DataCollectionUtils.CloseCatchLog();
		
		ActivityRegistry.register(this);
		
		// Android requires requestWindowFeature before setContentView, so these two lines must
		// keep their order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		skipResume = true;
		setContentView(R.layout.main);
		
		Intent intent = getIntent();
		String wrapBundle = intent.getStringExtra("parameters");//登录页面保存参数获取
		messageHandler = new MessageHandler(this);
		
		List appCache = ActivityAppList.appCache;
		
		pageAdapter = new PageChangeHandler(this);
		// Must be loaded before the views and listeners below, since launch routing and filtering
		// read appConfig.
		appConfig = ConfigReader.loadConfig(this, "app.conf");
		
		ConfigInitRunnable r = new ConfigInitRunnable(this);
		new Thread(r).start();

		scrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayoutTest);
		
		exitButton = (ImageButton)findViewById(R.id.cpic_store_exit_btns);//退出按钮
		settingButton = (ImageButton)findViewById(R.id.cpic_store_setting_btns);//设置按钮
		identityButton = (ImageButton)findViewById(R.id.identity_icon);//会员中心
		
		ppsjIcon = (ImageView)findViewById(R.id.companyprofile_icon);//品牌视界
		ppsjIcon2 = (ImageView)findViewById(R.id.companyprofile_icon2);
		ppsjIcon2.setVisibility(View.INVISIBLE);
		ppsjText = (TextView)findViewById(R.id.companyprofile_text);
		
		rmcpIcon = (ImageView)findViewById(R.id.rmcp_icon);//热卖产品
		rmcpIcon2 = (ImageView)findViewById(R.id.rmcp_icon2);
		rmcpIcon2.setVisibility(View.INVISIBLE);
		rmcpText = (TextView)findViewById(R.id.rmcp_text);
		
		xsyjButton = (ImageButton)findViewById(R.id.xsyj_icon);
		telephoneButton = (ImageButton)findViewById(R.id.operation_telphone);
		
		detailButton = (ImageButton)findViewById(R.id.imgdetail);//版本信息
		
		StartupRunnable s=new StartupRunnable(this);
		new Thread(s).start();
		
		panelHandle = (TextView)findViewById(R.id.panelHandle);
		userNameText = (TextView)findViewById(R.id.user_name_panel);
		agencyText = (TextView)findViewById(R.id.user_agency_panel);
		empNoText = (TextView)findViewById(R.id.emp_no_panel);
		deviceIdText = (TextView)findViewById(R.id.device_id_panel);
		deviceSimText = (TextView)findViewById(R.id.device_sim_panel);
		userImage = (ImageView)findViewById(R.id.user_image_panel);
		
		identityButton.setOnClickListener(new ButtonClickListener(this));
		
		ppsjIcon.setOnClickListener(new ButtonClickListener(this));
		
		rmcpIcon.setOnClickListener(new ButtonClickListener(this));
		telephoneButton.setOnClickListener(new TelephoneClickListener(this));
		
		settingButton.setOnClickListener(new ButtonClickListener(this));
		
		exitButton.setOnClickListener(new ButtonClickListener(this));
		xsyjButton.setOnClickListener(new ShortcutClickListener(this, "mycard_xsyj", getString(R.string.shot_cut_sxtb)));
		
		if(wrapBundle != null) {
			if (SessionHolder.userInfo != null)
				showUserInfo(SessionHolder.userInfo);

			loadAppList();
			
			Message message = new Message();
			message.what = 201; //加载应用列表
			message.obj = ActivityAppList.appCache;
			messageHandler.sendMessage(message);
		} else {
			userName = intent.getStringExtra("usename");
			password = intent.getStringExtra("password");
			if (userName != null) {
				uiHandler.sendEmptyMessage(32);
				new UserLoginTask(getApplicationContext(), this, loginCallback, AppUtils.requestCache)
						.execute(new String[]{userName, DeviceInfo.getDeviceId(this)});
			} else {
				if (SessionHolder.userInfo != null)
					showUserInfo(SessionHolder.userInfo);

				loadAppList();
				
				Message message = new Message();
				message.what = 201; //加载应用列表
				message.obj = ActivityAppList.appCache;
				messageHandler.sendMessage(message);
			}
		}
		
		// Checked again after setup; an invalid session opens the video index screen and clears
		// the session.
		AppLifecycle.getInstance();
		if (!AppLifecycle.isSessionValid()) {
			startActivity(new Intent(this, ActivityVideoIndex.class));
			SessionManager.getInstance().clear();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		switch (id) {
			case 0:{
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("共有"+totalFiles+"个资源文件,正在下载第"+currentFile+"个");
				
				progressDialog.setIndeterminate(false);
				progressDialog.setMax(100);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);  
				progressDialog.setOnCancelListener(new ProgressCancelListener(this));
				progressDialog.show();
				dialog = progressDialog;
			}
				break;
		}
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
	    android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!backPressed) {
				backPressed = true;
				Toast.makeText(this, "再按一次注销用户", Toast.LENGTH_SHORT).show();
			}
			else {
				backPressed = false;
				AppUtils.logout(ActivityAppList.this);
				((AppCatalog)getApplication()).releaseResources();
				SessionCleaner.stop();
				
				if(ActivityAppList.companyFile != null) {
					ActivityAppList.companyFile.finish();
				}
				//  登录结束轨迹传递
		    	sendLoginTrack();
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
        if(SessionHolder.userInfo != null){
            if(SessionHolder.userPhoto!=null){
                userImage.setBackgroundDrawable(new BitmapDrawable(SessionHolder.userPhoto));
            }else if(SessionHolder.userInfo.getGender().equals("2")) {
                userImage.setBackgroundResource(R.drawable.dongqixiang);
            }else{
                userImage.setBackgroundResource(R.drawable.dongqixiang_male);
            }
        }

		AppLifecycle.getInstance();
		if(!AppLifecycle.isSessionValid()) {
			Intent intent = new Intent(ActivityAppList.this, ActivityVideoIndex.class);
			intent.putExtra("CpicAppstoreServiceLogout", "fromActivityList");
			startActivity(intent);
			
			//清除session信息
			SessionManager.getInstance().clear();
		} else if (resumeRefresh && !"lock".equals(lockReason)) {
			if(!this.skipResume) {
				loadAppList();
				refreshAdapters();
			} else {
				this.skipResume = false;
			}

			resumeRefresh = false;

			lockReason="";
		}
		
		//添加所有日志记录
		ActivityTracker.record(this);
		if(pendingApps != null) {
			currentPackage = null;
			lastPackage = null;
			// After the loop, currentPackage is the last bundle id and lastPackage the
			// second-to-last, or null when the list is too short.
			for(int i = 0; i < pendingApps.size(); i++) {
				if(i == pendingApps.size()-2) {
					lastPackage = ((AppState)pendingApps.get(i)).getBundleId();
				}
				currentPackage = ((AppState)pendingApps.get(i)).getBundleId();
			}
			
			// Appends ppsj then rmcp unless the list already ends that way. For example, [...,
			// brandworld, sxtb] with both flags set appends nothing, so repeated resumes do not
			// add duplicates.
			if(hasRmcp && hasPpsj) {
				if(currentPackage==null||!currentPackage.equals(appConfig.get("apppackage_sxtb"))
						|| lastPackage==null||!lastPackage.equals(appConfig.get("apppackage_brandworldapp"))) {
					pendingApps.add(ppsjApp);
					pendingApps.add(rmcpApp);
				}
			} else if(!hasRmcp&&hasPpsj) {
				if(currentPackage==null||!currentPackage.equals(appConfig.get("apppackage_brandworldapp"))) {
					pendingApps.add(ppsjApp);
				}
			} else if(hasRmcp&&!hasPpsj&&(currentPackage==null||!currentPackage.equals(appConfig.get("apppackage_sxtb")))) {
				pendingApps.add(rmcpApp);
			}
			saveAppList(pendingApps);
		}
		
		bindAppView(rmcpApp, rmcpText, rmcpIcon, "RMCP");
		bindAppView(ppsjApp, ppsjText, ppsjIcon, "PPSJ");
		
		// The flag is cleared after the track task starts, so each install is reported once.
		if(SessionHolder.installPending) {
			final String appId = SessionHolder.installedAppId;
			final String device_id_id = SessionHolder.installDeviceId;
			final String businessParameters = SessionHolder.businessParams;
			if(SessionHolder.installPending) {
				String sessionToken = ConfigReader.getString(this.getApplicationContext(),"sessionToken");
				Map nameMap = ConfigReader.getUserMap(this.getApplicationContext());
				String userId = null;
				if(nameMap != null)
				{
					userId = (String) nameMap.get("email");
				}
				String deviceSN = DeviceInfo.getDeviceId(this);
				new AppTrackTask(this.getApplicationContext(), this, appTrackCallback,AppUtils.requestCache)
					.execute(new String[]{DeviceInfo.getDeviceId(getApplicationContext()),appId,sessionToken,userId,device_id_id,businessParameters});
				AppLog.info("ActivityAppList", "下载应用的轨迹："+appId+device_id_id+deviceSN+userId+businessParameters);
				SessionHolder.installPending = false;
			}
			
			AppLog.error("dev--应用安装"+SessionHolder.installedAppId);
		}

		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if(Build.MODEL.equals("GT-N8000ff")){
			unregisterReceiver(networkReceiver);
		}
	}
}
