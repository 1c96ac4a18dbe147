/*
 * Runs the catalog's home screen as a tab host. The usual start path is a sequence of calls: fetch
 * the sub-area channel, add the home tab, fetch the app list, then fetch the user's business card.
 * Only after the card status is "ok" does message 201 add the service, sell and policy tabs and
 * run the login-time setup. Network results return through the ResultCallback fields; dialog
 * requests go through uiHandler and tab building through messageHandler. allApps and appList point
 * at one shared list, from which the hot-sale entry is moved into the static hotSaleApp. A banner
 * carousel starts from a preferences cache and is replaced when the server list arrives, and many
 * results are published into ServerConfig statics for other screens.
 */
package com.cydavia.ease.appcatalog.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import belletec.frame.util.DisplayUtils;
import belletec.libraries.baidu.tj.BaiduTJ;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.cpic.ActivityCallback;
import com.cydavia.ease.appcatalog.cpic.ActivityCallback;
import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.ease.appcatalog.cpic.BitmapLoader;
import com.cydavia.ease.appcatalog.cpic.ProgressDialogUtils;
import com.cydavia.ease.appcatalog.cpic.UserPreferences;
import com.cydavia.ease.appcatalog.push.message.PushMessageCallback;
import com.cydavia.ease.appcatalog.push.message.PushMessageRepository;
import com.cydavia.ease.appcatalog.push.message.PushMessageLoader;
import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.ease.appcatalog.utils.AppCatalogCache;
import com.cydavia.ease.appcatalog.utils.AppSyncThread;
import com.cydavia.ease.appcatalog.utils.Logger;
import com.cydavia.ease.appcatalog.view.AutoScrollViewPager;
import com.cydavia.ease.appcatalog.webview.MAMCarouselActivity;
import com.cydavia.ease.appcatalog.webview.MainCordovaActivity;
import com.cydavia.ease.appcatalog.webview.PolicyCordovaActivity;
import com.cydavia.ease.appcatalog.ui.webview.WebViewParamsStore;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.cydavia.sdk.appcatalog.model.CarouselInfo;
import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;
import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.cydavia.sdk.appcatalog.model.SxtbSubareaModel;
import com.cydavia.sdk.core.EASEConnectionManager;
import com.bumptech.glide.Glide;
import com.talsaria.xgx.browser.R;
import com.welretor.com.tools.xml.GeneralXml;
import com.welretor.com.tools.xml.models.AppModel;
import com.welretor.com.tools.xml.models.AppStatus;
import com.welretor.com.tools.xml.models.UserModel;
import com.welretor.time.RecordTime;
import com.welretor.tools.WelretorTools;
import com.welretor.write.WriteSXTBChannel;

import talsaria.com.hcicloud.HciCloudActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AccountStore;
import unnamed.AppInstallBean;
import unnamed.AppListTask;
import unnamed.AppCatalogFacade;
import unnamed.CardTask;
import unnamed.CarouselListTask;
import unnamed.LocalData;
import unnamed.ResultCallback;
import unnamed.ServerConfig;
import unnamed.SubareaTask;

public class MainActivity extends TabActivity implements View.OnClickListener {

	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Label colour of the selected channel; TEXT_COLOR is applied to every label before the
	 * selected one is recoloured.
	 */
	private static final int PRIMARY_COLOR = Color.parseColor("#005bac");
	private static final int TEXT_COLOR = Color.parseColor("#1a1a1a");
	/** 标记热卖产品应用 在list中的位置 默认为0*/
	private static int hotSaleIndex = 0;
	/** 热卖产品应用*/
	public static AppDescriptor hotSaleApp = new AppDescriptor();

	public static String pendingAction = "";
	// 页面跳转标记, 在onNewIntent中处理
	public static String rmcpAction = null;

	private ImageView homeIcon, serviceIcon, sellIcon, policyIcon, messageBadge;
	private TextView homeLabel, serviceLabel, sellLabel, policyLabel;
	private ImageView settingButton;
	private View messageButton;

	private RelativeLayout titleLayout;
	private LinearLayout scrollLayout,progressLayout;

	private Context activityContext;
	private ProgressDialog progressDialog,loadingDialog;
	private Dialog waitDialog;

	private Animation leftInAnim, leftOutAnim, rightInAnim, rightOutAnim;
	private MessageHandler messageHandler;

	/**
	 * Starts as the home channel, so tapping the home bar before any other channel does nothing in
	 * onChannelSelected.
	 */
	private int currentChannelId = R.id.channel1;
	/**
	 * Set only in onLoginSuccess; onChannelSelected and the setting button do nothing while it is
	 * false.
	 */
	private boolean loggedIn = false;
	private PushMessageLoader pushManager = null;

	/**
	 * Read from the launching intent; sent with the card request and stored encrypted through
	 * AccountStore in onAppListLoaded.
	 */
	private String username, password;
	private SxtbSubareaModel subareaModel;
	// 自动滚动的Viewpager组件
	private AutoScrollViewPager adPager = null;
	// 滚动广告view容器
	private List<ImageView> adImageViews = null;
	// 点容器
	private LinearLayout dotLayout = null;
	/**
	 * Keeps one list object for the whole activity; carouselCallback clears and refills it in
	 * place, and the adapter and click listeners read it by position.
	 */
	private List<CarouselInfo> carouselList;
	/**
	 * Null until onAppListLoaded sets it; loadAppList starts a request only while it is null, and
	 * message 201 adds tabs only when it is non-null.
	 */
	public List<AppDescriptor> allApps;
	/**
	 * Filled by showAppList with type "2" apps and handed to the service tab as a Serializable
	 * extra; sellApps does the same for type "3".
	 */
	public List<AppDescriptor> serviceApps = new ArrayList<AppDescriptor>();
	public List<AppDescriptor> sellApps = new ArrayList<AppDescriptor>();
	public AppDescriptor policyApp, myPayApp, customerServiceApp;
	private TabHost tabHost;
	private LinearLayout channelLayout1, channelLayout2, channelLayout3,
			channelLayout4;
	private Intent mainIntent, sellIntent, serviceIntent, policyIntent;

	private ImageView shareIcon;
	/** app list */
	private List<AppDescriptor> appList;
	/** 本地待安装app的信息*/
	private List<Map<String, Object>> installList;
	/** 当前遍历到的应用包名 */
	private String currentBundleId;
	/**
	 * Static, so loadAppList calls from every instance of this activity are serialised on this one
	 * lock.
	 */
	private static final Object stateLock = new Object();

	/**
	 * Passed whole as the params array of buildEncryptedParams, so its single entry takes the
	 * one-element branch and is sent as turnToApp.
	 */
	private static String[] allowedHosts = { "www.sales-portal.example" };
	/** 应用信息xml的保存目录 */
	private static final String appCatalogDir = Environment
			.getExternalStorageDirectory() + "/" + "appcatalog" + "/";
	/** 平台配置文件 */
	private Map<String, String> configMap;

	/**
	 * Becomes visible once a type "6" app is found and clickable only after login; tapping it
	 * opens the customer service chat.
	 */
	private RelativeLayout intelligentServiceLayout;

	// 服务器时间
	private long serverTime = 0;
	
	/**
	 * Chooses one of three start paths from the launching intent. A "parameters" extra posts
	 * message 201 at once. A "username" extra starts the sub-area request, which in turn leads to
	 * the app list. Otherwise the app list is requested directly and 201 is posted. Views,
	 * animations and the cached carousel are set up first because every path later touches them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
		((AppCatalog) getApplication()).getCpicManager().pushActivity(this);
		setContentView(R.layout.activity_main);
		// 应用安装/升级完成的广播 (cpic.InstallReceiver) 经 EventBus 到这里
		EventBus.getDefault().register(this);

		Logger.info("page", "主界面加载完毕!");

		// Kept for subareaCallback, where it prefixes the sub-area URL saved per user.
		serverTime = AppConfig.getServerTime(MainActivity.this);
		Logger.info(TAG, "serverTimeLong = " + serverTime);

		Intent paramsIntent = getIntent();
		if (paramsIntent != null) {
			username = paramsIntent.getStringExtra("username");
			password = paramsIntent.getStringExtra("password");
			Logger.debug(TAG, "userName = " + username);
		}
		String parameters = paramsIntent.getStringExtra("parameters");

		// Created before any branch below posts message 201 to it; the constructor arguments are
		// not used.
		messageHandler = new MessageHandler(this, 1);
		// 1.先读取配置文件.
		configMap = AppConfig.config;
		// Falls back to app.conf when AppConfig.config is null or empty; later lookups of mainurl,
		// env, yjz_broatcast and the hot-sale package names all read this map.
		if (configMap == null || configMap.size() <= 0) {
			configMap = LocalData.readProperties(getApplicationContext(), "app.conf");
		}
		
		// 2.加载切换动画
		loadAnimations();
		// 3.绑定点击事件
		bindViews();
		// 4.加载轮播缓存
		loadCarouselCache();
		if (parameters != null) {
			Logger.info("page", "MainActivity parameters != null");
			Message handlerMessage = new Message();
			handlerMessage.what = 201;
			// allApps is sent as the message object; the 201 handler builds the remaining tabs
			// only when it is non-null.
			handlerMessage.obj = allApps;
			messageHandler.sendMessage(handlerMessage);
		} else {
			// 重新刷新
			username = paramsIntent.getStringExtra("username");
			password = paramsIntent.getStringExtra("password");
			if (username != null) {
				// reloadSubarea posts a dismiss and then a show-loading message, so the loading
				// dialog stays up until subareaCallback dismisses it.
				reloadSubarea();
				Logger.info("page", "MainActivity refresh ");
			} else {
				Logger.info("page", "MainActivity username = null");
				// 在创建的时候去获取数据
				loadAppList();
				Message handlerMessage = new Message();
				handlerMessage.what = 201;
				handlerMessage.obj = allApps;
				messageHandler.sendMessage(handlerMessage);
			}
		}
	}

	/**
	 *  加载轮播缓存.
	 */
	private void loadCarouselCache() {
		// Starts as an empty list even with no cache, so carouselCallback can clear and fill it
		// later.
		carouselList = new ArrayList<CarouselInfo>();
		SharedPreferences sp = this.getSharedPreferences("carousel_list",
				Context.MODE_PRIVATE);
		// Reads the JSON array written by carouselCallback.cache(); each object has pic_url and
		// video_url, and video_url is loaded back into turnUrl.
		String carousels = sp.getString("carousels", null);
		if (null != carousels) {
			try {
				// The stored string is expected to be that array. With no cached string at all,
				// the pager is given no adapter here and stays empty until the server list
				// arrives.
				JSONArray cArr = (JSONArray) new JSONTokener(carousels)
						.nextValue();
				if (cArr != null && !"".equals(cArr)) {
					JSONObject jo;
					for (int i = 0; i < cArr.length(); i++) {
						CarouselInfo carousel = new CarouselInfo();
						jo = (JSONObject) cArr.get(i);
						carousel.setPicUrl(jo.optString("pic_url"));
						carousel.setTurnUrl(jo.optString("video_url"));
						carouselList.add(carousel);
					}
				}
				// 设置数据
				setupCarousel();
			} catch (JSONException e) {
				Logger.error(TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 登录成功后的处理.
	 */
	private void onLoginSuccess() {
		// Called from prepareTabIntents, so it runs each time message 201 carries a list. It
		// enables the three top controls that bindViews disabled, sets loggedIn, starts
		// AppSyncThread and requests the carousel list.
		BaiduTJ.onEvent(this, "login_count", "登录次数", 1);
		// 注册消息监听
		registerPushListeners();
		// 使顶部按钮可点击
		messageButton.setClickable(true);
		settingButton.setClickable(true);
		intelligentServiceLayout.setClickable(true);
		loggedIn = true;
		new AppSyncThread(this).start();

		// The result arrives in carouselCallback, which replaces the banners and rewrites their
		// cache.
		new CarouselListTask(MainActivity.this, this, carouselCallback,
				AppConfig.taskConfig).execute("4");
	}

	/**
	 * 显示应用列表.
	 * @param collection
	 *            应用列表集合
	 */
	private void showAppList(final List<AppDescriptor> collection) {
		// 将服务类的和营销类的清空.
		if (serviceApps != null && serviceApps.size() > 0) {
			serviceApps.clear();
		}
		if (sellApps != null && sellApps.size() > 0) {
			sellApps.clear();
		}
		// Reset before the loop so a type missing from this list does not keep the value from an
		// earlier call; a later app of the same type overwrites an earlier one.
		policyApp = null;
		myPayApp = null;
		customerServiceApp = null;
		if (collection != null && collection.size() > 0) {
			AppDescriptor app;
			Logger.debug("page", "ShowList = " + collection.size());
			for (int i = 0; i < collection.size(); i++) {
				app = collection.get(i);
				String appServiceType = app.getAppServiceType();
				// Type codes are compared as strings ignoring case: "2" goes to the service list,
				// "3" to the sell list, "4" becomes policyApp, "5" myPayApp and "6"
				// customerServiceApp; any other code is only logged.
				if ("2".equalsIgnoreCase(appServiceType)) {
					Logger.debug("page", "第二类应用");
					serviceApps.add(app);
				} else if ("3".equalsIgnoreCase(appServiceType)) {
					Logger.debug("page", "第三类应用");
					sellApps.add(app);
				} else if ("4".equalsIgnoreCase(appServiceType)) {
					Logger.debug("page", "第四类应用");
					// 保单
					policyApp = app;
				} else if ("5".equalsIgnoreCase(appServiceType)) {
					// 缴费
					Logger.debug("page", "第五类应用");
					myPayApp = app;
				} else if ("6".equalsIgnoreCase(appServiceType)) {
					Logger.debug("page", "第六类应用");
					// 智能客服
					customerServiceApp = app;
					if (customerServiceApp != null) {
						intelligentServiceLayout.setVisibility(View.VISIBLE);
					}
					// The icon URL is the connection manager's base URL joined directly to the
					// icon name; no separator is added here.
					Glide.with(MainActivity.this)
							.load(EASEConnectionManager.getBaseUrl()
									+ customerServiceApp.getIconName())
							.into(shareIcon);
				}
				Logger.info("page", "appServiceType = " + appServiceType);
			}
		} else {
			// A null or empty list shows a non-cancelable dialog whose button runs clearOnExit,
			// finishes and ends the process with System.exit.
			new AlertDialog.Builder(MainActivity.this)
					.setTitle("提示")
					.setMessage("应用列表获取失败，退出应用！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									AppConfig.clearOnExit(MainActivity.this);
									MainActivity.this.finish();
									System.exit(0);
								}
							}).setCancelable(false).show();
		}
	}

	/** 下载头像图片 */
	public Bitmap downloadBitmap(String path) {
		// Returns null when the URL is malformed, the connection or read fails, or the bytes
		// cannot be decoded as an image; every exception is logged and swallowed. Only a 5000 ms
		// connect timeout is set here.
		Bitmap bitmap = null;
		byte[] result = null;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			InputStream inStream = conn.getInputStream();
			result = readStream(inStream);
			if (result != null)
				bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
		} catch (Exception e) {
			Logger.error(TAG, "download header exception!");
			Logger.error(TAG, Log.getStackTraceString(e));
		}
		return bitmap;
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1; only the output
	 * buffer is closed here, and closing the input stream is left to the caller.
	 */
	public byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		return outStream.toByteArray();
	}

	/** 刷新应用列表 */
	public void loadAppList() {
		// Requests the list only when AppCatalogFacade reports a login. Otherwise a dialog runs
		// clearOnExit and finish, without the System.exit that the list-failure dialogs use.
		if (AppCatalogFacade.getInstance().isLoggedIn()) {
			synchronized (stateLock) {
				Logger.error("MainActivity--on Resume");
				if (allApps == null) {
				}
				setTitle(R.string.apps);
				Intent intent = getIntent();
				// Defaults to -1 when the launching intent has no "category" extra; the value is
				// passed as the AppListTask argument.
				int categoryId = intent.getIntExtra("category", -1);

				// allApps stays null until the result is processed, so each call before then
				// starts another task, and once it is set no further request is made.
				if (allApps == null) {// 第一次加载
					Logger.debug("devuser--get all apps");
					Logger.debug("page", "调用应用列表接口");
					new AppListTask(MainActivity.this, this, appListCallback,
							AppConfig.taskConfig).execute(categoryId);
				}
			}
		} else {
			new AlertDialog.Builder(MainActivity.this).setTitle("提示")
					.setMessage("登录信息无效，请重新登录。")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppConfig.clearOnExit(MainActivity.this);
							MainActivity.this.finish();
						}
					}).show();
		}
	}

	/**
	 * 构造鉴权请求参数并加密返回
	 * 
	 * @param params
	 *            业务参数、跳转目标及渠道类型
	 * @return 加密后的参数
	 */
	private String buildEncryptedParams(String[] params) {
		// Builds a JSON-RPC 2.0 request for method com.cydavia.easesdk.authenticateserver from the
		// session values in LocalData. It adds fields that depend on params.length and returns the
		// request encrypted with WelretorTools. The result is an empty string if anything throws
		// before the encryption step.
		int length = params.length;
		String businessParams = "";
		String encryptedParams = "";
		// 从SharedPreferences中获取会话信息.
		String sessionToken = LocalData.getSessionToken(getApplicationContext());
		String p13info = LocalData.getLoginString(getApplicationContext(), "p13info");
		String sessionRandom = LocalData.getLoginString(getApplicationContext(),
				"sessionRandom");
		String loginName = LocalData.getLoginString(getApplicationContext(), "loginName");
		String devicesn = LocalData.getLoginString(getApplicationContext(), "devicesn");
		String fromApp = getPackageName();
		Logger.trace("dev--" + fromApp);
		JSONObject json;
		try {
			json = new JSONObject();
			
			
			json.put("method", "com.cydavia.easesdk.authenticateserver");
			json.put("id", "1");
			json.put("jsonrpc", "2.0"); // jsonrpc版本号
			json.put("!version", "1"); // 版本号

			JSONObject jsonParams = new JSONObject();
			jsonParams.put("sessionToken", sessionToken);
			jsonParams.put("sessionRandom", sessionRandom);
			jsonParams.put("userid", loginName);
			jsonParams.put("devicesn", devicesn);
			jsonParams.put("fromApp", fromApp);
			jsonParams.put("p13info", p13info);
			// For {"biz", "com.a"} the two-element branch sends businessparams "biz", turnToApp
			// "com.a" and SxtbSubarea from ServerConfig. A null first entry becomes an empty
			// businessparams, and a null second entry leaves turnToApp out. An empty array, or one
			// longer than three, adds no branch fields.
			switch (length) {
			case 0:

				break;

			case 1:
				jsonParams.put("businessparams", businessParams);
				if (params[0] != null) {
					jsonParams.put("turnToApp", params[0]);
				}
				break;
			case 2:
				if (params[0] != null) {
					jsonParams.put("businessparams", params[0]);
				} else {
					jsonParams.put("businessparams", businessParams);
				}
				if (params[1] != null) {
					jsonParams.put("turnToApp", params[1]);
				}
				jsonParams.put("SxtbSubarea", ServerConfig.sxtbSubarea);
				break;
			case 3:
				if (params[0] != null) {
					jsonParams.put("businessparams", params[0]);
				} else {
					jsonParams.put("businessparams", businessParams);
				}
				if (params[1] != null) {
					jsonParams.put("turnToApp", params[1]);
				}
				jsonParams.put("SxtbSubarea", ServerConfig.sxtbSubarea);
				if (params[2] != null) {// 渠道类型
					
					// The key is spelled chanelType, so a receiver must read that exact name.
					jsonParams.put("chanelType", params[2]);
				}
			}
			Logger.trace("DEV--"+ServerConfig.sxtbSubarea+ "分区通道参数");
			json.put("params", jsonParams);
			Logger.trace("DEV--" + "所有参数");
			
			// encryptedParams is assigned before the statistics part below. An exception there,
			// such as getPackageInfo failing for a name that is not an installed package, is
			// caught and the encrypted string is still returned.
			encryptedParams = WelretorTools.encrypt(json.toString(),"YOUR_ENCRYPTION_KEY");
			// The saved login's email, or null when none is saved, keys the RecordTime entry
			// together with the current sub-area.
			Map<String,String> userInfo=LocalData.getSavedLogin(getApplicationContext());
			String userName = null;
			if(userInfo != null)
			 userName = userInfo.get("email");			
			//本地记录
			RecordTime.getSaveTime(userName, "神行太保"+ServerConfig.sxtbSubarea);
			//点击记录
			SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String uploadTime = sdf.format(new Date());	
			String versionName;
			// Looks up the installed versionName of the package named in params only to log it
			// with the current time. In the two- and three-element branches, params[0] may be
			// copied over params[1] in the caller's array.
			switch (length) {
			case 0:
				break;
			case 1:
				versionName = getPackageManager().getPackageInfo(params[0], 0).versionName;//统计包名称
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
				Logger.verbose("DEV--点击统计次数的：" + params[0]
						+versionName+uploadTime);
				break;
			case 2:
				versionName = getPackageManager().getPackageInfo(params[1], 0).versionName;//统计包名称
				if (!"".equals(params[0])) {
					 params[1] = params[0];
				}
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
				Logger.verbose("DEV--点击统计次数的：" + params[1]
						+versionName+uploadTime);
				break;
			case 3:
				versionName = getPackageManager().getPackageInfo(params[1], 0).versionName;
				if ("".equals(params[0])) {
					 params[1] = params[0];
				}
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
				
				Logger.verbose("DEV--点击统计次数的：" + params[1]
						+versionName+uploadTime);
				break;
			}
		} catch (JSONException e) {
			Logger.error(TAG, Log.getStackTraceString(e));
		} catch (Exception e) {
			Logger.error(TAG, Log.getStackTraceString(e));
		}
		return encryptedParams;
	}

	/** 请求我的名片信息 */
	private void loadBusinessCard() {
		// Sends username, password and device id; cardCallback handles the reply, and its "ok"
		// path posts message 201.
		Logger.debug("page", "调用名片接口");
		new CardTask(getApplicationContext(), this, cardCallback, AppConfig.taskConfig)
				.execute(username, password,DeviceInfo2.getDeviceId(MainActivity.this));
	}

	/** 请求分区通道地址 */
	private String loadSubarea() {
		// Shows the loading dialog and starts SubareaTask with the device id, today's date as
		// yyyy-MM-dd, the session token and the saved email. It returns ServerConfig.sxtbSubarea
		// as it stands once execute returns; the value from this request is stored later by
		// subareaCallback.
		uiHandler.sendEmptyMessage(MessageHandler.SHOW_LOADING_DIALOG);
		Logger.debug("page", "调用分区通道接口");
		String newSxtbSubarea = null;//新的神行太保地址
		try {
			Logger.detail("DEV--sxtbSubarea()已启动");
			// 从存储的SharedPreferences中获取
			// 返回session信息SessionToken
			String sessionToken = LocalData.getSessionToken(
					getApplicationContext());
			// 获取当前时间
			long currMillis = System.currentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String updateTime = sdf.format(currMillis);
			
			Map<String, String> userInfo = LocalData.getSavedLogin(getApplicationContext());
			String userName  = null;
			if(userInfo != null){
				userName = userInfo.get("email");
			}
			
			SubareaTask task = new SubareaTask(getApplicationContext(), this,
					subareaCallback, AppConfig.taskConfig);//获取分区通道任务
			task.execute(DeviceInfo2.getDeviceId(getApplicationContext()),
					updateTime, sessionToken,userName);
			newSxtbSubarea = ServerConfig.sxtbSubarea;
		} catch (Exception e) {
			Logger.error(TAG, Log.getStackTraceString(e));
		}
		return newSxtbSubarea;
	}

	/** 重新获取分区通道 */
	private void reloadSubarea() {
		// Closes any open progress or wait dialog before the new request shows its own loading
		// dialog.
		uiHandler.sendEmptyMessage(MessageHandler.DISMISS_PROGRESSDIALOG);
		loadSubarea();
	}

	/** 应用列表返回后的处理 */
	private void onAppListLoaded(List<AppDescriptor> applist) {
		// The list here comes from AppCatalogCache.getShownApps. allApps and appList both point at
		// it, so the removal below also changes what message 201 and onResume see.
		Logger.info("page", "应用列表成功");
		allApps = applist;
		appList = applist;
		// The XML snapshot is written before the hot-sale entry is removed, so it still includes
		// that entry.
		saveAppListXml(applist);
		Logger.debug("page", "applist = " + applist.size());
		for (int i = 0; i < applist.size(); i++) {
			// 判断哪个是热卖产品
			currentBundleId = applist.get(i).getBundleId();
			// When the entry matches the offline package from configMap, it stores username and
			// password, each encrypted, with the current time, an empty partchannel and permiss
			// "true" through AccountStore.
			if (currentBundleId.equals(configMap
					.get("apppackage_offline_sxtb"))) {
				try {
					String finalUsername = WelretorTools.encrypt(username,
							"YOUR_ENCRYPTION_KEY");
					String finalpassword = WelretorTools.encrypt(password,
							"YOUR_ENCRYPTION_KEY");
					HashMap<String, String> valuelMap = new HashMap<String, String>();
					valuelMap.put("username", finalUsername);
					valuelMap.put("password", finalpassword);
					valuelMap.put("time", System.currentTimeMillis() + "");
					valuelMap.put("partchannel", "");
					valuelMap.put("permiss", "true");

					AccountStore.getInstance(this).saveAccount(valuelMap);
				} catch (Exception e) {
					Logger.error(TAG, Log.getStackTraceString(e));
				}

			}
			// The entry matching apppackage_sxtb is moved out of the shared list into the static
			// hotSaleApp, and its position is kept in hotSaleIndex.
			if (currentBundleId.equals(configMap.get("apppackage_sxtb"))) {
				Logger.debug("page", "热卖产品");
				hotSaleIndex = i;
				hotSaleApp = applist.get(hotSaleIndex);
				applist.remove(i);
				allApps = applist;
			}
		}

		// 请求名片基础信息
		loadBusinessCard();
	}

	/** 获取当前app应用列表 保存在本地  并且封装到model中*/
	public void saveAppListXml(List<AppDescriptor> applist) {

		// Converts the list and attaches the saved email as the user number. GeneralXml then
		// writes it into the appcatalog folder on external storage. As a side effect,
		// convertToAppModels rebuilds installList.
		List<AppModel> appModels = convertToAppModels(applist);
		UserModel userModel = buildUserModel(appModels);// 获取AppList转换成model
		Logger.trace("DEV--usermodel:"+userModel.getUserNo()+userModel.getAppList());
		new GeneralXml().SaveAppInfo(appCatalogDir, userModel);
		Logger.detail("DEV--xml==========");

	}

	/**
	 * 封装成xml的model类.并且获取当前的用户名称来记录
	 * @param appModels 应用model列表
	 * @return
	 */
	public UserModel buildUserModel(List<AppModel> appModels) {
		// The user number is the email of the saved login, or null when no login is saved.
		UserModel userModel = new UserModel();
		userModel.setAppList(appModels);
		Map<String, String>userInfo = LocalData.getSavedLogin(getApplicationContext());
		String userName  = null;
		if(userInfo != null){
			 userName = userInfo.get("email");						
		}
		userModel.setUserNo(userName);
		Logger.detail("DEV--userName:"+userName);

		return userModel;
	}

	/**
	 * 将appDescritor转换成AppModel  更新 安装 需要操作的app 有列表,来判断需要更新还是下载，并且封装到list里面
	 * @param applist app列表信息
	 */
	public List<AppModel> convertToAppModels(List<AppDescriptor> applist) {
		// installList is replaced on every call. Only non-web apps that need an install or update
		// and have a non-null download URI are queued in it.
		installList = new ArrayList<Map<String,Object>>();
		List<AppModel> appModels = new ArrayList<AppModel>();
		String installStatus = null;
		if (applist != null) {
			for (int i = 0; i < applist.size(); i++) {
				Map<String, Object> installMap = new HashMap<String, Object>();
				AppModel model = new AppModel();
				model.setDownloadUrl(applist.get(i).getUri());
				model.setWebapp(applist.get(i).isWebApp());
				model.setAppName(applist.get(i).getName());
				model.setAppPackageName(applist.get(i).getBundleId());
				PackageInfo pkgInfo = applist.get(i).getPackageInstalledInfo(
						this, model.getAppPackageName());
				// Non-null when the package is installed on the device, as reported by
				// getPackageInstalledInfo.
				if (pkgInfo != null) {
					String v = applist.get(i).getVersion_code();

					if (v != null && v.length() > 0) {
						int version_code = 0;
						// Only the part before the first dot counts: "12.3.1" gives 12 and "7"
						// gives 7. A non-numeric leading part makes parseInt throw out of this
						// method.
						if (v.contains(".")) {
							String version = v.subSequence(0, v.indexOf("."))
									+ "";
							version_code = Integer.parseInt(version);
						} else {
							version_code = Integer.parseInt(v);
						}

						// 是否可升级
						if (version_code > 0
								&& pkgInfo.versionCode < version_code) {
							if (!model.isWebapp()) {
								model.setInstallStatus(AppStatus.UPDATE.name());
								installMap.put("addDownloaduri", applist
										.get(i).getUri());
								installMap.put("name",
										applist.get(i).getName());
								installMap.put("bundleId",
										applist.get(i).getBundleId());
								installMap
										.put("psk", applist.get(i).getPsk());
								installMap.put("isURILaunchable",applist.get(i).isURILaunchable());
								installMap.put("install",
										AppStatus.UPDATE.name());
								if(applist.get(i).getUri()!=null)
								{
									installList.add(installMap);
								}
							}
						} else {
							// Otherwise the lowercased installed name is compared with the remote
							// name unchanged, so an installed "1.0-Beta" becomes "1.0-beta" and
							// differs from a remote "1.0-Beta"; any difference marks UPDATE
							// without queueing.
							if (!pkgInfo.versionName.toLowerCase().equals(
									applist.get(i).getVersion_name())) {

								model.setInstallStatus(AppStatus.UPDATE.name());

							} else {
									model.setInstallStatus(AppStatus.INSTALLED
											.name());
							}
						}
					} else {
						// An empty or missing remote version code counts as installed.
						model.setInstallStatus(AppStatus.INSTALLED.name());
					}

				} else {

					model.setInstallStatus(AppStatus.NOINSTALL.name());

					if (model.isWebapp()==false) {

						installMap.put("addDownloaduri", applist.get(i)
								.getUri());
						installMap.put("name", applist.get(i).getName());
						installMap.put("bundleId", applist.get(i).getBundleId());
						installMap.put("psk", applist.get(i).getPsk());
						installMap.put("isURILaunchable",applist.get(i).isURILaunchable());
						installMap.put("install", AppStatus.NOINSTALL.name());
						if(applist.get(i).getUri()!=null)
						{
							installList.add(installMap);
						}

					}
				}

				model.setVersionName(applist.get(i).getVersion_name());
				appModels.add(model);
				try {
					// installStatus ends up as the status of the last model matching
					// apppackage_sxtb, or null when none matches.
					if (model != null
							&& model.getAppPackageName().equals(configMap.get("apppackage_sxtb"))) {

						installStatus = model.getInstallStatus();
					}

				} catch (Exception e) {
					Logger.error(TAG, Log.getStackTraceString(e));
				}

			}

			// Every web app takes that status, so if the hot-sale app is UPDATE, all web apps are
			// saved as UPDATE, and with no match their status is null.
			for (int i = 0; i < appModels.size(); i++) {
				if (appModels.get(i).isWebapp()) {
					appModels.get(i).setInstallStatus(installStatus);
				}
			}
		}
		return appModels;
	}

	/** 注册消息监听 */
	private void registerPushListeners() {
		// Resets the "header" flag in the mycard preferences; DownloadHeaderThread sets it again
		// from its download result.
		SharedPreferences sp = getSharedPreferences("mycard",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("header", false);
		editor.commit();
		// 消息监听, 有新消息时显示角标
		pushManager = new PushMessageLoader(this);
		// Both loaders set the same badge from PushMessageRepository.hasUnread(2), so whichever
		// reply is handled last decides its visibility.
		pushManager.loadMppMessages(new PushMessageCallback() {
			@Override
			public void onLoadSuccess(final List<PushMessageBean> messages) {
				if (PushMessageRepository.hasUnread(2)) {
					messageBadge.setVisibility(View.VISIBLE);
				} else {
					messageBadge.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadFinish() {
			}

			@Override
			public void onLoadStart() {
			}
		}, 1);
		pushManager.loadMessages(new PushMessageCallback() {
			@Override
			public void onLoadSuccess(final List<PushMessageBean> messages) {
				if (PushMessageRepository.hasUnread(2)) {
					messageBadge.setVisibility(View.VISIBLE);
				} else {
					messageBadge.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadFinish() {
			}

			@Override
			public void onLoadStart() {
			}
		}, 1, 0);
	}

	/** 加载切换动画 */
	private void loadAnimations() {
		// The left pair is used when moving to a channel with a larger resource id, and the right
		// pair otherwise.
		leftInAnim = AnimationUtils.loadAnimation(this, R.anim.left_in);
		leftOutAnim = AnimationUtils.loadAnimation(this, R.anim.left_out);
		rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
		rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}

	/** 准备主页的Intent */
	private void prepareMainIntent() {
		// The home tab loads the mainurl value from configMap in MainCordovaActivity; addMainTab
		// needs this intent to exist first.
		mainIntent = new Intent();
		Logger.debug("page", "mainUrl = " + configMap.get("mainurl"));
		mainIntent.putExtra("url", configMap.get("mainurl"));

		mainIntent.setClass(this, MainCordovaActivity.class);
	}

	private void prepareTabIntents() {
		// The casts rely on serviceApps and sellApps being ArrayList, which is Serializable. The
		// method ends by calling onLoginSuccess, so the login-time work follows every call.
		serviceIntent = new Intent();
		Bundle bdServiceList = new Bundle();
		bdServiceList.putSerializable("service", (Serializable) serviceApps);
		serviceIntent.setClass(this, PageServiceActivity.class);
		serviceIntent.putExtras(bdServiceList);
		
		sellIntent = new Intent();
		Bundle bdSellList = new Bundle();
		bdSellList.putSerializable("sell", (Serializable) sellApps);
		sellIntent.setClass(this, PageSellActivity.class);
		sellIntent.putExtras(bdSellList);

		policyIntent = new Intent();
		Bundle bdPolicyList = new Bundle();
		policyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		bdPolicyList.putSerializable("policy", policyApp);
		policyIntent.setClass(this, PolicyCordovaActivity.class);
		policyIntent.putExtras(bdPolicyList);

		// 登录成功后的流程
		onLoginSuccess();
	}

	/**
	 * Adds the "mainpage" tab from subareaCallback; the tags used here and in addOtherTabs are the
	 * ones onChannelSelected switches to.
	 */
	private void addMainTab() {
		tabHost = getTabHost();
		tabHost.addTab(newTab("mainpage", R.string.page_app_list,
				R.drawable.page_home_pressed, mainIntent));
	}

	/**
	 * 第一界面加载完毕后加载其他
	 */
	private void addOtherTabs() {
		tabHost = getTabHost();
		tabHost.addTab(newTab("service", R.string.page_service,
				R.drawable.page_service, serviceIntent));
		tabHost.addTab(newTab("sell", R.string.page_sell, R.drawable.page_sell,
				sellIntent));
		tabHost.addTab(newTab("policy", R.string.page_my_policy,
				R.drawable.page_policy, policyIntent));
	}

	private TabHost.TabSpec newTab(String tag, int labelId, int drawableId,
			Intent intent) {
		// The tab content is the activity started by the intent, and the indicator shows the label
		// string and drawable.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag)
				.setIndicator(getString(labelId),
						getResources().getDrawable(drawableId))
				.setContent(intent);
		return tabSpec;
	}

	/**
	 * The three top controls start non-clickable and are enabled in onLoginSuccess; the four
	 * channel bars route through onClick to onChannelSelected.
	 */
	private void bindViews() {
		activityContext = this;
		homeIcon = (ImageView) findViewById(R.id.img_im_applist);
		serviceIcon = (ImageView) findViewById(R.id.img_im_customer);
		sellIcon = (ImageView) findViewById(R.id.img_page_sell);
		policyIcon = (ImageView) findViewById(R.id.img_page_policy);
		homeLabel = (TextView) findViewById(R.id.tv_im_applist);
		serviceLabel = (TextView) findViewById(R.id.tv_im_customer);
		sellLabel = (TextView) findViewById(R.id.tv_page_sell);
		policyLabel = (TextView) findViewById(R.id.tv_page_policy);

		messageBadge = (ImageView) findViewById(R.id.iconCount);
		settingButton = (ImageView) findViewById(R.id.cpic_setting_btns);
		messageButton = findViewById(R.id.cpic_message_btns);
		adPager = (AutoScrollViewPager) findViewById(R.id.advert);
		dotLayout = (LinearLayout) findViewById(R.id.dian_layout);
		scrollLayout = (LinearLayout) findViewById(R.id.scrollViewPager);
		progressLayout = (LinearLayout)findViewById(R.id.page_ll_progress);
		titleLayout = (RelativeLayout) findViewById(R.id.page_title);
		intelligentServiceLayout = (RelativeLayout) findViewById(R.id.intelligent_service_rl);
		shareIcon = (ImageView) findViewById(R.id.share_cpic_app);
		messageButton.setClickable(false);
		settingButton.setClickable(false);
		intelligentServiceLayout.setClickable(false);

		settingButton.setOnClickListener(new ButtonClickListener());
		messageButton.setOnClickListener(new ButtonClickListener());
		intelligentServiceLayout.setOnClickListener(new ButtonClickListener());
		channelLayout1 = (LinearLayout) findViewById(R.id.channel1);
		channelLayout1.setOnClickListener(this);
		channelLayout2 = (LinearLayout) findViewById(R.id.channel2);
		channelLayout2.setOnClickListener(this);
		channelLayout3 = (LinearLayout) findViewById(R.id.channel3);
		channelLayout3.setOnClickListener(this);
		channelLayout4 = (LinearLayout) findViewById(R.id.channel4);
		channelLayout4.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(TAG, "MainActivity onPause");
		BaiduTJ.onPause(this);
		// Auto-scroll is stopped in onPause and onStop and restarted in onResume.
		adPager.stopAutoScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adPager.startAutoScroll();
		Logger.info(TAG, "MainActivity onResume");
		
		if (PushMessageRepository.hasUnread(2)) {
			messageBadge.setVisibility(View.VISIBLE);
		} else {
			messageBadge.setVisibility(View.GONE);
		}
		BaiduTJ.onResume(this);
		// Only the bundle id of the last entry is kept. When it is the hot-sale package,
		// hotSaleApp is appended to appList before the XML is rewritten; otherwise the list is
		// rewritten as it is.
		if(appList != null){
			for (int i = 0; i < appList.size(); i++) {
				currentBundleId = appList.get(i).getBundleId();				
			}
			if (currentBundleId != null && currentBundleId.equals(configMap.get("apppackage_sxtb"))) {
				appList.add(hotSaleApp);
				saveAppListXml(appList);
			}
			else {
				saveAppListXml(appList);
			}
		}
		
		// debugEnabled is a one-shot flag on the application: it is cleared before
		// PushMessageActivity opens, so the screen opens once each time the flag is set.
		if (((AppCatalog) getApplicationContext()).debugEnabled) {
			((AppCatalog) getApplicationContext()).debugEnabled = false;
			startActivity(new Intent(MainActivity.this,
					PushMessageActivity.class));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.info("page", "MainActivity onNewIntent");
		// Acts on the static rmcpAction rather than the new intent: rmcpMain and rmcpMainRefresh
		// select the home channel, and rmcpPolicy and rmcpPolicyRefresh select the policy channel.
		// The value is left unchanged after use.
		if (rmcpAction == null) {
			Logger.debug(TAG, "rmcpTAG");
		} else {
			if ("rmcpMain".equals(rmcpAction)) {
				Logger.info(TAG, "rmcpMain");
				onChannelSelected(channelLayout1);
			} else if ("rmcpMainRefresh".equals(rmcpAction)) {
				Logger.info(TAG, "rmcpMainRefresh");
				onChannelSelected(channelLayout1);
			} else if ("rmcpPolicy".equals(rmcpAction)) {
				Logger.info(TAG, "rmcpPolicy");
				onChannelSelected(channelLayout4);
			} else if ("rmcpPolicyRefresh".equals(rmcpAction)) {
				Logger.info(TAG, "rmcpPolicyRefresh");
				onChannelSelected(channelLayout4);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		adPager.stopAutoScroll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After unregistering, the whole process is killed, so static state such as ServerConfig
		// values and hotSaleApp does not outlive this activity.
		EventBus.getDefault().unregister(this);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** 应用安装/升级完成: 记下待上报的安装统计, 服务页/销售页回到前台时上报 */
	@Subscribe
	public void onAppInstalled(AppInstallBean install) {
		// Any action except ACTION_PACKAGE_REMOVED counts. The package name goes into
		// ServerConfig.downloadUrl, the version name and time are stored beside it, and
		// pendingInstall is set.
		if (!Intent.ACTION_PACKAGE_REMOVED.equals(install.getAction())) {
			ServerConfig.downloadUrl = install.getPackageName();
			ServerConfig.appVersion = install.getVersionName();
			ServerConfig.downloadSign = install.getCurrentTime();
			ServerConfig.pendingInstall = true;
		}
	}

	@Override
	public void onClick(View v) {
		Logger.info(TAG, "v.getid() = " + v.getId());
		onChannelSelected(v);
	}

	/**
	 * 二级页面的切换实现
	 * @param v
	 */
	private void onChannelSelected(View v) {
		// Nothing happens when the tapped channel is already current or before login. The policy
		// channel also shows a toast and stays unselected while policyApp is null.
		int lastChannel = 0;
		Logger.info(TAG, "v.getid() = " + v.getId());
		if(currentChannelId != v.getId()){
		if (loggedIn) {
			if (policyApp == null && v.getId() == R.id.channel4) {
				Toast.makeText(getApplicationContext(), R.string.page_no_policy,
						Toast.LENGTH_SHORT).show();
			} else {
				homeIcon.setImageResource(R.drawable.page_home);
				serviceIcon.setImageResource(R.drawable.page_service);			
				sellIcon.setImageResource(R.drawable.page_sell);
				policyIcon.setImageResource(R.drawable.page_policy);
				homeLabel.setTextColor(TEXT_COLOR);
				serviceLabel.setTextColor(TEXT_COLOR);
				sellLabel.setTextColor(TEXT_COLOR);
				policyLabel.setTextColor(TEXT_COLOR);
				int id = v.getId();

				// Direction comes from comparing raw resource ids: an id larger than the current
				// one uses the left animations, and any other id uses the right ones.
				if (currentChannelId < id)
					lastChannel = 1;
				if (lastChannel != 0) {
					// The out-animation runs on the old tab's view before the switch, and the
					// in-animation runs on the new view after it.
					tabHost.getCurrentView().startAnimation(leftOutAnim);
				} else {
					tabHost.getCurrentView().startAnimation(rightOutAnim);
				}
				switch (id) {
				case R.id.channel1:
					updateTabVisibility(R.id.channel1);
					tabHost.setCurrentTabByTag("mainpage");
					homeIcon.setImageResource(R.drawable.page_home_pressed);
					homeLabel.setTextColor(PRIMARY_COLOR);
					break;
				case R.id.channel2:
					updateTabVisibility(R.id.channel2);
					tabHost.setCurrentTabByTag("service");
					serviceIcon
							.setImageResource(R.drawable.page_service_pressed);
					serviceLabel.setTextColor(PRIMARY_COLOR);
					break;
				case R.id.channel3:
					updateTabVisibility(R.id.channel3);
					tabHost.setCurrentTabByTag("sell");
					sellIcon.setImageResource(R.drawable.page_sell_pressed);
					sellLabel.setTextColor(PRIMARY_COLOR);
					break;
				case R.id.channel4:
					updateTabVisibility(R.id.channel4);
					tabHost.setCurrentTabByTag("policy");
					policyIcon.setImageResource(R.drawable.page_policy_pressed);
					policyLabel.setTextColor(PRIMARY_COLOR);
					break;
				}
				if (lastChannel != 0) {
					tabHost.getCurrentView().startAnimation(leftInAnim);
				} else {
					tabHost.getCurrentView().startAnimation(rightInAnim);
				}
				// Updated only after a successful switch, so a refused policy tap leaves the old
				// channel current.
				currentChannelId = id;
			}
		}
		}
	}

	private void updateTabVisibility(int channelId) {
		// Channels 2 to 4 hide the carousel area, and the home channel shows it and the title bar
		// again; no case here hides the title.
		switch (channelId) {
		case R.id.channel2:
			scrollLayout.setVisibility(View.GONE);
			break;
		case R.id.channel3:
			scrollLayout.setVisibility(View.GONE);
			break;
		case R.id.channel4:
			scrollLayout.setVisibility(View.GONE);
			break;
		default:
			scrollLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 屏蔽按键处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so the default key handling, such as back closing
		// the activity, does not run.
		Logger.info("page", "主页返回");

		return false;
	}

	/** 打开智能客服的会话界面 */
	private void openCustomerService() {
		// Does nothing until cardCallback has stored agentInfo and needs a type "6" app. It passes
		// that app's URI with the login name, branch org code, env, picture and sex from the card,
		// channel "01" and a user type derived from p13info.
		if (ServerConfig.agentInfo != null) {

			if (customerServiceApp == null) {
				Toast.makeText(getApplicationContext(),
						R.string.page_no_customer, Toast.LENGTH_SHORT).show();

			} else {

				Intent intent = new Intent(this, HciCloudActivity.class);
				intent.putExtra("workNum",
						LocalData.getLoginString(getApplicationContext(),
								"loginName"));
				intent.putExtra("channel", "01");
				intent.putExtra("url", customerServiceApp.getUri());
				Logger.verbose(TAG, "orgin = " + ServerConfig.agentInfo.getBranchOrgcode());
				intent.putExtra("orign", ServerConfig.agentInfo.getBranchOrgcode());
				Logger.debug(TAG, "env = " + configMap.get("env"));
				intent.putExtra("env", configMap.get("env"));
				Logger.debug(TAG, "pic = " + ServerConfig.agentInfo.getPic());
				intent.putExtra("header", ServerConfig.agentInfo.getPic());
				Logger.info(TAG, "pic = " + ServerConfig.agentInfo.getSex());
				intent.putExtra("sex", ServerConfig.agentInfo.getSex());
				intent.putExtra(
						"uType",
						AppConfig.getUserType(LocalData.getLoginString(
								getApplicationContext(), "p13info")));
				startActivity(intent);
			}
		}
	}

	/**
	 * Pages are the ImageViews in adImageViews, matched by identity in isViewFromObject. Position
	 * i shows carouselList entry i, so both lists must keep the same length.
	 */
	public class CarouselAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(adImageViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return adImageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).removeView(adImageViews.get(position));
			//使用Glide异步加载图片.
			ImageView iv = adImageViews.get(position);
			// Removing the view first means a page that is instantiated again is not added twice,
			// since adding a view that already has a parent throws. Glide then loads the picture
			// asynchronously, and a failed load shows no drawable.
			carouselList.get(position).getPicUrl();
			Glide.with(MainActivity.this)
			  .load(carouselList.get(position).getPicUrl())
			  .error((Drawable) null)
			  .into(iv);
			((ViewPager) container).addView(iv, 0);
			return adImageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	private ResultCallback<List<AppDescriptor>> appListCallback = new ActivityCallback<List<AppDescriptor>>(
			this) {
		@Override
		public void onResult(List<AppDescriptor> result) {
			Logger.info("page", "应用列表接口返回");
			Logger.debug("page",
					"result = " + (result == null ? "null" : result.size()));
			// A non-empty result is saved to AppCatalogCache and the selection refreshed; the
			// shown subset, not the raw result, is then classified and processed.
			if (result != null && result.size() > 0) {
				AppCatalogCache.saveAppList(result);
				AppCatalogCache.refreshSelection();
				List<AppDescriptor> collection = AppCatalogCache.getShownApps();
				showAppList(collection);
				onAppListLoaded(collection);
			} else {
				// This failure dialog can be cancelled, unlike the one in showAppList.
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("提示")
						.setMessage("应用列表获取失败，退出应用！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										AppConfig.clearOnExit(MainActivity.this);
										MainActivity.this.finish();
										System.exit(0);
									}
								}).show();
			}
		}

		/**
		 * 异常信息
		 */
		@Override
		public void onError(Throwable t) {
			// Dismisses the dialogs and shows a toast; no retry is made here.
			Logger.error(TAG, t.getMessage());
			uiHandler.sendEmptyMessage(MessageHandler.DISMISS_PROGRESSDIALOG);
			String errorMsg = "网络异常，请检查您的网络是否正常！";// 获取请求地址时失败
			Toast.makeText(MainActivity.this, String.valueOf(errorMsg),
					Toast.LENGTH_SHORT).show();
		}

	};

	/** 获取名片*/
	private ResultCallback<MyCardInfoDescriptor> cardCallback = new ActivityCallback<MyCardInfoDescriptor>(
			this, this) {
		@Override
		public void onResult(MyCardInfoDescriptor result) {
			Logger.debug(TAG, "mycard = " + result);
			
			// Published statically before the checks, so openCustomerService sees the card even
			// when its status is not "ok".
			ServerConfig.agentInfo = result;
			
			if (ServerConfig.agentInfo != null) {
				
				// A null status, or any status other than "ok", shows a blocking dialog. Its
				// button clears state, broadcasts CpicAppstore.AppKillProcesses, finishes and
				// exits the process.
				if(ServerConfig.agentInfo.getStatus() == null||!"ok".equals(ServerConfig.agentInfo.getStatus()))
				{
					new AlertDialog.Builder(MainActivity.this).setTitle("基础数据获取失败").setMessage("连接服务器失败,请检查无线网络后再试!").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						 
						  @Override
						  public void onClick(DialogInterface dialog, int which) {
						AppConfig.clearOnExit(MainActivity.this);
						Intent intent = new Intent();  
			            intent.setAction("CpicAppstore.AppKillProcesses");  
			            sendBroadcast(intent);
						MainActivity.this.finish();
						System.exit(0);
						  }
						  
						}).show();
					
					return;
					
					
				}
				if ("ok".equals(ServerConfig.agentInfo.getStatus())) {

					// A non-empty picture reference starts DownloadHeaderThread. The 201 message
					// that follows adds the remaining tabs and runs onLoginSuccess.
					String imageIconName = ServerConfig.agentInfo.getPic();
					if (!AppConfig.isEmpty(imageIconName)) {
						new DownloadHeaderThread(imageIconName).start();
					}
					Logger.info("page", "我的名片接口成功");
					Message handlerMessage = new Message();
					handlerMessage.what = 201;
					handlerMessage.obj = allApps;
					messageHandler.sendMessage(handlerMessage);

					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			} else {
				new AlertDialog.Builder(MainActivity.this).setTitle("基础数据获取失败").setMessage("连接服务器失败,请检查无线网络后再试!").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					 
					  @Override
					  public void onClick(DialogInterface dialog, int which) {
						  AppConfig.clearOnExit(MainActivity.this);
						  Intent intent = new Intent();  
				            intent.setAction("CpicAppstore.AppKillProcesses");  
				            sendBroadcast(intent); 
						  MainActivity.this.finish();
						  System.exit(0);
					  }
					  
					}).show();
			}
		}

		@Override
		public void onError(Throwable t) {
			Logger.error("tester--我的名片获取数据报错:" + (t.getMessage()));
			uiHandler.sendEmptyMessage(MessageHandler.DISMISS_PROGRESSDIALOG);
			String errorMsg = "网络异常，请检查您的网络是否正常！";// 获取请求地址时失败
			Toast.makeText(MainActivity.this, String.valueOf(errorMsg),
					Toast.LENGTH_SHORT).show();
		}
	};

	/** 分区通道回调函数 */
	private ResultCallback<SxtbSubareaModel> subareaCallback = new ActivityCallback<SxtbSubareaModel>(
			this, this) {
		@Override
		public void onResult(SxtbSubareaModel result) {
			// Closes the loading dialog shown by loadSubarea before the result is examined.
			uiHandler.sendEmptyMessage(MessageHandler.DISMISS_PROGRESSDIALOG);
			subareaModel = result;

			if (subareaModel != null) {
				try {
					// The channel URL and channel are published in ServerConfig, where
					// buildEncryptedParams and later screens read them.
					ServerConfig.sxtbSubarea = subareaModel.getSubareaurl();
					ServerConfig.subareaChannel = subareaModel.getChannel();

					Logger.trace("DEV-- UtilsValue.Sxtb  =" + ServerConfig.sxtbSubarea);
					Context context = getApplicationContext();
					// 保存神行太保的链接到本地
					LocalData.savePreference(context, "sxtbSubarea", ServerConfig.sxtbSubarea);

					try {
						// The broadcast action is the yjz_broatcast value from configMap, and the
						// "yjz" extra carries buildEncryptedParams(allowedHosts).
						String yjzSxtbBroadcast = configMap
								.get("yjz_broatcast");
						Intent serviceBroadcastIntent = new Intent();
						Logger.trace("DEV--预加载" + ServerConfig.sxtbSubarea);
						String params = buildEncryptedParams(allowedHosts);
						serviceBroadcastIntent.setAction(yjzSxtbBroadcast);
						serviceBroadcastIntent.putExtra("yjz", params);
						Logger.trace("DEV--预加载" + yjzSxtbBroadcast + "发广播");
						sendBroadcast(serviceBroadcastIntent);
						Logger.trace("DEV--PrepareSXTBdata" + params);
						// 记录分区通道更新时间
						Map<String,String> userInfo = LocalData.getSavedLogin(getApplicationContext());
						String userName = null;
						if(userInfo!= null)
						 userName = userInfo.get("email");
						new WriteSXTBChannel();
						SharedPreferences sxtbChannel = getSharedPreferences("sxtbSubarea", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sxtbChannel.edit();
						// Stored under the saved email as key, with serverTime and the URL joined
						// by "-": time 123 and URL u give "123-u".
						editor.putString(userName, serverTime+"-"+ServerConfig.sxtbSubarea);
						editor.commit();
						Logger.info("page", "获取神行太保分区通道成功,开始加载主页");
						// The home tab is added only on this success path; the error path goes
						// straight to loadAppList.
						prepareMainIntent();
						addMainTab();
					} catch (Exception e) {
						Logger.error(TAG, Log.getStackTraceString(e));
					}
				} catch (Exception e) {
					Logger.error(TAG, Log.getStackTraceString(e));
					Toast.makeText(MainActivity.this, "获取神太分区通道异常!",
							Toast.LENGTH_LONG).show();
				}
				// Runs even when the steps above threw, so the app list is still requested.
				loadAppList();
			} else {
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("基础数据获取失败")
						.setMessage("连接服务器失败,请检查无线网络后再试!")
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										AppConfig.clearOnExit(MainActivity.this);
										MainActivity.this.finish();
										System.exit(0);
									}
								}).show();
			}
		}

		@Override
		public void onError(Throwable t) {
			Logger.error("DEV--神太分区通道报错:" + (t.getMessage()));
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// A failed sub-area request still falls through to the app list request.
			loadAppList();
			String errorMsg = "网络异常，请检查您的网络是否正常！";// 获取请求地址时失败
			Toast.makeText(MainActivity.this, String.valueOf(errorMsg),
					Toast.LENGTH_SHORT).show();
		}

	};

	private ResultCallback<List<CarouselInfo>> carouselCallback = new ActivityCallback<List<CarouselInfo>>(
			this, this) {

		@Override
		public void onResult(List<CarouselInfo> result) {
			// A non-empty list replaces carouselList's contents in place. Scrolling stops, the
			// adapter is detached, setupCarousel rebuilds pages and dots, and the new list is
			// cached. An empty result keeps the current banners.
			if (result != null && result.size() > 0) {
				// 停止滚动后刷新数据
				adPager.stopAutoScroll();
				carouselList.clear();
				carouselList.addAll(result);
				adPager.setAdapter(null);
				// 设置数据
				setupCarousel();
				// 缓存为本地
				cache();
				adPager.startAutoScroll();
			} else {
				Logger.info(TAG, "Carousel is Empty!");
			}
		}

		@Override
		public void onError(Throwable t) {
			super.onError(t);
			Logger.info(TAG, "Carousel is Exception!");
		}

		/**
		 * 缓存轮播的数据,将TurnUrl和picUrl用json来表示并保存到本地
		 */
		private void cache() {
			// Writes the same pic_url and video_url keys that loadCarouselCache reads, with
			// turnUrl stored under video_url; an entry that fails to serialise is skipped.
			JSONArray arr = new JSONArray();
			JSONObject jo;
			for (int i = 0; i < carouselList.size(); i++) {
				CarouselInfo carousel = carouselList.get(i);
				jo = new JSONObject();
				try {
					jo.put("pic_url", carousel.getPicUrl());
					jo.put("video_url", carousel.getTurnUrl());
					arr.put(jo);
				} catch (JSONException e) {
					Logger.error(TAG, Log.getStackTraceString(e));
				}
			}
			SharedPreferences sp = getSharedPreferences("carousel_list",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("carousels", arr.toString());
			editor.commit();
		}
	};

	/**广告图片自动轮播 **/
	private void setupCarousel() {

		// Height is the screen width divided by 2.76 and truncated, so a 1080-pixel-wide screen
		// gives 391 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (DisplayUtils.getScreenWidth(MainActivity.this) / 2.76));
		scrollLayout.setLayoutParams(params);
		// 设置轮播
		adPager.setInterval(3000L);

		// 初始化ADView
		adImageViews = new ArrayList<ImageView>();

		// 创建ImageView的list
		for (int i = 0; i < carouselList.size(); i++) {

			// Adds one inflated ImageView per carousel entry, so CarouselAdapter.getCount equals
			// the size of carouselList.
			adImageViews.add(createCarouselImage());
		}

		// 点的容器
		createDots(adImageViews.size());

		adPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// A click listener is attached to a page only when that page becomes selected, and it
			// reads carouselList at click time.
			@Override
			public void onPageSelected(final int position) {
				// 设置点
				setDotSelected(position);
				// 设置监听事件
				adImageViews.get(position).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String url = carouselList.get(position)
										.getTurnUrl();
								// A null or blank turnUrl makes the click do nothing. Otherwise
								// saveParams(null) is called on WebViewParamsStore and
								// MAMCarouselActivity opens the URL with is_title 1.
								if (url != null && !"".equals(url.trim())) {
									Logger.debug("page", "click url = " + url);
									Intent intent = new Intent(MainActivity.this,
											MAMCarouselActivity.class);
									intent.putExtra("url", (url == null ? ""
											: url));
									intent.putExtra("is_title", 1);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									new WebViewParamsStore(MainActivity.this)
											.saveParams(null);
									activityContext.startActivity(intent);
								}
							}
						});
			}
		});

		adPager.setAdapter(new CarouselAdapter());
		adPager.setCurrentItem(0);
	}

	/**
	 * 创建轮播的点
	 * 
	 * @param note
	 *            轮播数据的个数
	 */
	private void createDots(int note) {
		// Each dot is 6 dp square with a 10 dp left margin, which is 12 and 20 pixels at density
		// 2.0. Old dots are removed first, so repeated calls do not stack them.
		int length = dpToPx(6);
		int margin = dpToPx(10);

		dotLayout.removeAllViews();
		for (int i = 0; i < note; i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					length, length);
			params.leftMargin = margin;
			dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			dot.setLayoutParams(params);
			dotLayout.addView(dot);
		}

		setDotSelected(0);
	}

	/**
	 * dp转px
	 * 
	 * @param dp
	 */
	public int dpToPx(int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 6 dp at density 1.5 is 9 +
		// 0.5, giving 9, and at 2.75 it is 16.5 + 0.5, giving 17.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) ((dp * scale) + 0.5f);
	}

	/**
	 * 取消所有的点
	 */
	private void resetDots() {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			((ImageView) dotLayout.getChildAt(i))
					.setImageResource(R.drawable.adv_dian_un);
		}
	}

	/**
	 * 根据选中的项目来设置对应的点亮度
	 * 
	 * @param index
	 *            轮播选中项目位置
	 */
	private void setDotSelected(int index) {
		// Clears every dot and then marks the one at index; index must name an existing child,
		// since getChildAt returns null otherwise.
		resetDots();
		((ImageView) dotLayout.getChildAt(index))
				.setImageResource(R.drawable.adv_dian_on);
	}

	private ImageView createCarouselImage() {
		// Uses the pager as parent only for layout params and does not attach; CarouselAdapter
		// adds the view to the pager later.
		return (ImageView) getLayoutInflater().inflate(R.layout.image_pager_item,
				adPager, false);
	}

	class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// These controls receive clicks only after onLoginSuccess. The setting button also
			// checks loggedIn and passes myPayApp, which may be null, under "mypay".
			switch (v.getId()) {
			case R.id.cpic_message_btns:
				startActivity(new Intent(MainActivity.this,
						CpicMoreActivity.class));
				break;
			case R.id.cpic_setting_btns:
				if (loggedIn) {
					Intent intent = new Intent(MainActivity.this,
							MyCardActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mypay", myPayApp);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.intelligent_service_rl:
				openCustomerService();
				break;
			}
		}
	}

	/**
	 * Shared by every DownloadHeaderThread. A retry starts while it is at most 2, so a failed
	 * first try leads to at most three more attempts, four in all.
	 */
	private int headerRetryCount = 0;

	/** 下载并保存头像图片, 失败时重试 */
	class DownloadHeaderThread extends Thread {
		private String imageUrl;
		public DownloadHeaderThread(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		@Override
		public void run() {
			// Saves the bitmap through BitmapLoader, publishes it in ServerConfig.headBitmap and
			// records the outcome as the mycard "header" flag. A null bitmap or any exception
			// starts a new thread with the same URL.
			super.run();
			Bitmap headIcon = null;
			try {
				Logger.info(TAG, "start download header image!");
				headIcon = downloadBitmap(imageUrl);
				BitmapLoader.save(headIcon, "headicon.png");
				ServerConfig.headBitmap = headIcon;
				UserPreferences store = new UserPreferences(activityContext,
						"mycard");
				if (headIcon != null) {
					store.put("header", true);
					Logger.info(TAG, "header image download ok!");
				} else {
					store.put("header", false);
					Logger.info(TAG, "header image download fail!");
					if (headerRetryCount <= 2) {
						headIcon = null;
						System.gc();
						new DownloadHeaderThread(imageUrl).start();
						headerRetryCount++;
					}
				}
			} catch (Exception e) {
				Logger.info(TAG, "header image download exception!");
				if (headerRetryCount <= 2) {
					headIcon = null;
					System.gc();
					new DownloadHeaderThread(imageUrl).start();
					headerRetryCount++;
				}
			}
		}
	}

	/**
	 * Each show case creates a new non-cancelable progress dialog and overwrites progressDialog,
	 * so DISMISS_PROGRESSDIALOG closes only the most recent one.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MessageHandler.REQ_SXTBSUBAREA_STATUS:// 分区通道
				progressDialog = ProgressDialogUtils.createProgressDialog(MainActivity.this, null,
						getString(R.string.sxtbsubarea_data), true);
				progressDialog.setCancelable(false);
				break;
			
			case MessageHandler.REQ_HOTLINE_INFORMATION:// 运维热线
				progressDialog = ProgressDialogUtils.createProgressDialog(MainActivity.this, null,
						"请求运维热线信息...", true);
				progressDialog.setCancelable(false);
				break;
			case MessageHandler.SHOW_LOADING_DIALOG:// 加载中
				progressDialog = ProgressDialogUtils.createProgressDialog(MainActivity.this, null,
						"正在加载...", true);
				progressDialog.setCancelable(false);
				break;
			case MessageHandler.DISMISS_LOADING_DIALOG:// 取消加载框
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				break;
			case MessageHandler.DISMISS_PROGRESSDIALOG:// 请求网络数据的进度框
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// 关闭等待框
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
				break;
			case MessageHandler.REQ_MYCARD_STATUS:
				progressDialog = ProgressDialogUtils.createProgressDialog(MainActivity.this, null,
						getString(R.string.load_mycard_data), true);
				progressDialog.setCancelable(false);
				break;
			case MessageHandler.CPIC_MSG_CONNECTING:

				progressDialog = ProgressDialogUtils.createProgressDialog(MainActivity.this, null,
						getString(R.string.cpic_msg_connecting), true);
				progressDialog.setCancelable(false);
				break;
			default:

				break;
			}
		}
	};

	/**
	 * Its constants are the what codes handled by uiHandler; this handler itself acts only on 201.
	 */
	class MessageHandler extends Handler {
		private static final int DISMISS_PROGRESSDIALOG = 6;
		private static final int DISMISS_LOADING_DIALOG = 10;
		private static final int REQ_MYCARD_STATUS = 31;
		private static final int REQ_SXTBSUBAREA_STATUS = 33;
		private static final int CPIC_MSG_CONNECTING = 34;
		// 运维热线信息
		private static final int REQ_HOTLINE_INFORMATION = 35;
		private static final int SHOW_LOADING_DIALOG = 40;

		public MessageHandler(Context context, int type) {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 展示应用列表
			case 201:
				if (appList != null) {
					for (int i = 0; i < appList.size(); i++) {
						currentBundleId = appList.get(i).getBundleId();
					}
					
					// Same re-append step as onResume: when the last entry is the hot-sale
					// package, hotSaleApp is added back before the XML snapshot is saved.
					if (currentBundleId != null && currentBundleId.equals(configMap.get("apppackage_sxtb"))) {
						appList.add(hotSaleApp);
						saveAppListXml(appList);
					}
					else {
						saveAppListXml(appList);
					}
				}
				// 数据返回后添加标签

				if ((List<AppDescriptor>) msg.obj != null) {
					prepareTabIntents();
					addOtherTabs();
					if (waitDialog != null) {
						waitDialog.dismiss();
						waitDialog = null;
					}
					progressLayout.setVisibility(View.GONE);
				}
				break;
			}
		}
	}
}
