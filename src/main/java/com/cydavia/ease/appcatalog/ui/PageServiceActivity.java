/*
 * Shows a grid of app descriptors passed in the launch intent and, when one is tapped, opens it as
 * a web page, as a web app in MAMCordovaActivity, as a download or update, or as a jump into
 * another installed app through a bound AIDL service. For native apps, turnToApp compares the app
 * name with package names from configMap. A worker thread then binds the matching connection and
 * waits on bindLock until that connection's onServiceConnected stores the proxy and notifies. It
 * then sends the encrypted JSON payload from buildTurnParams through turnToChildApps. Each jump
 * ends by posting a numeric code to messageHandler, which unbinds that connection and closes
 * dialogs on the main thread; other codes open or close progress dialogs. Dependency results can
 * be filtered by filterPackages and shown through ClickTracker, the add-people app first downloads
 * its resource files one by one with DownloadTask, and click and install traces are reported
 * through ClickOnAppTask and TraceDownloadTask.
 */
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.cydavia.ease.appcatalog.utils.ConfigParser;
import com.cydavia.ease.appcatalog.webview.MAMCordovaActivity;
import com.cydavia.ease.appcatalog.ui.webview.WebViewParamsStore;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.cydavia.sdk.appcatalog.model.ClickOnApp;
import com.cydavia.sdk.appcatalog.model.DependOnPackagesDescriptor;
import com.cydavia.sdk.appcatalog.model.DependOnPackagesInfo;
import com.cydavia.sdk.appcatalog.model.InstallInfo;
import com.cydavia.sdk.appcatalog.model.VideoDetail;
import com.talsaria.xgx.browser.R;
import com.welretor.time.RecordTime;
import com.welretor.tools.WelretorTools;
import com.talsaria.xgx.util.FileUtil;
import com.turntochild.sxltcy.IturnToChildAppService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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

import unnamed.ServiceAppAdapter;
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
 * the main entrance of turn to other app
 * 
 */
public class PageServiceActivity extends BaseActivity {
	/**
	 * 表示当app 离开时候是否需要重新刷新一遍
	 */
	public static Boolean needsRefresh = false;

	/**
	 * Compared with "lock" in onResume; when it matches, the ClickTracker refresh is skipped even
	 * though needsRefresh is set. Being static, the value outlives this activity instance.
	 */
	public static String lockState = "";
	/**
	 * Static descriptor shared with openWebApp and checkAndOpen. checkAndOpen reads the server
	 * version and the installed package info from this object, not from its descriptor argument,
	 * so it has to describe the same app before that call or the update decision is made for
	 * another app.
	 */
	public static AppDescriptor currentApp = new AppDescriptor(); //当前点击 的那个app
	/**
	 * Root folder on external storage for downloaded resource files. It ends with a slash, so a
	 * file name can be appended directly, and DownloadTask refuses any target whose canonical path
	 * does not fall beneath it.
	 */
	private static final String appCatalogDir = Environment.getExternalStorageDirectory() + "/appcatalog/";
	/**
	 * Application context captured in onCreate. messageHandler unbinds through it, matching the
	 * worker threads that bind through getApplicationContext(), since a connection has to be
	 * unbound on the context it was bound with.
	 */
	private Context appContext = null;
	private FrameLayout serviceFrame;
	private GridView serviceGrid;
	private PopupWindow popupWindow = null;
	private LinearLayout emptyLayout;
	/**
	 * Built by showServices around the list from the launch intent; the click listener reads
	 * descriptors from it by grid position.
	 */
	private ServiceAppAdapter serviceAdapter;
	private List<AppDescriptor> serviceList;// app 链表
	/**
	 * Replaced by messages 25 and 30 to 35 and dismissed by message 6, which the result callbacks
	 * post. A new dialog overwrites the reference to any earlier one.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Created by message 9 while the resource list for the add-people app is fetched, and
	 * dismissed by message 10.
	 */
	private ProgressDialog dependDialog;
	/**
	 * Built by showCheckDialog on message 5. The unbind messages, message 6 and buildTurnParams
	 * dismiss it once a jump has been attempted.
	 */
	private Dialog checkDialog;
	private ProgressBar checkProgressBar;
	/**
	 * Created once by onCreateDialog(0); DownloadTask updates its progress and message text as the
	 * file chain advances.
	 */
	private ProgressDialog downloadDialog;//下载的等待框
	/**
	 * The task currently downloading. downloadFile polls this field, not its own instance, for
	 * cancellation, and onDownloadFinished replaces it with the next link in the chain.
	 */
	private DownloadTask downloadTask;
	private Context activityContext;
	private final String logTag = PageServiceActivity.class.getSimpleName();
	private boolean pendingLaunch = false;
	/**
	 * Keys of the form apppackage_x give package names and keys of the form appserver_x give
	 * service action strings. initData replaces this map and falls back to the app.conf properties
	 * when the shared config is empty.
	 */
	private Map<String, String> configMap = new HashMap<String, String>();
	/**
	 * Started for the add-people app; the cancel listener of dependDialog cancels it.
	 */
	private DependencyCheckTask addPeopleTask = null;
	/**
	 * Size of the resource list. Together with currentFileIndex it forms the "file N of total"
	 * text of the download dialog.
	 */
	private int totalFiles = 0;
	/**
	 * One-based position of the file being downloaded; onDownloadFinished wraps it back to 1 after
	 * the last file.
	 */
	private int currentFileIndex = 1; //default is 1
	/**
	 * Queue of pending downloads. The head is the file in progress and is removed after it
	 * succeeds.
	 */
	private List<VideoDetail> videoDetails = new ArrayList<VideoDetail>();
	/**
	 * Latest TurnToAppTask. Callers cancel the previous one before starting another, so only the
	 * newest dependency result reaches a callback.
	 */
	private TurnToAppTask checkTask = null;
	/**
	 * Monitor shared by every service connection. Worker threads wait on it after bindService, and
	 * each onServiceConnected calls notifyAll. One connection therefore wakes every waiter, and
	 * each waiter re-checks its own field in its while loop.
	 */
	private Object bindLock = new Object();
	//config xml
	private String assetsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appcatalog/assets";//assert dir
	/**
	 * config.xml under the assets folder holds the version of the locally installed resource
	 * package. filterPackages parses it and clears assetsDir when only a full download fits.
	 */
	private String configXmlPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appcatalog/assets/config.xml";//config.xml dir
	/**
	 * Time of the last back press that showed the exit hint; a second press within 2000 ms of it
	 * exits.
	 */
	private long lastBackPressTime = 0; //上一次按返回键的时间
	private IturnToChildAppService sxltcyService = null;
	/**
	 * The connections that follow share one pattern. onServiceConnected turns the binder into a
	 * proxy with the generated Stub.asInterface, stores it in its own field and wakes the waiters
	 * on bindLock. onServiceDisconnected clears the field when the remote process goes away. This
	 * connection is bound by the apppackage_sxltcy branch of turnToApp and released by message 50.
	 */
	private ServiceConnection sxltcyConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			sxltcyService = IturnToChildAppService.Stub.asInterface(service);
			// notifyAll has to hold the monitor or it throws IllegalMonitorStateException. The
			// callback runs on the main thread while the waiting worker blocks inside its own
			// synchronized block on the same lock.
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Clearing the field also makes the matching messageHandler case skip its unbind,
			// because those cases test the field first.
			sxltcyService = null;
			Logger.warn(logTag, "finance service fail...");
		}
	};
	/**
	 * Bound by the apppackage_tpysx branch. Message 49 clears the field before unbinding, so the
	 * next jump waits for a fresh connection.
	 */
	private com.turntochild.tpysx.IturnToChildAppService tpysxService = null;
	private ServiceConnection tpysxConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			tpysxService = com.turntochild.tpysx.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			tpysxService = null;
			Logger.warn(logTag, "finance service fail...");
		}
	};
	/**
	 * Bound by the apppackage_finance branch and released by message 47.
	 */
	private com.turntochild.finance.IturnToChildAppService financeService = null;
	private ServiceConnection financeConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			financeService = com.turntochild.finance.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			financeService = null;
			Logger.warn(logTag, "finance service fail...");
		}
	};
	// 手机CRM服务
	private com.turntochild.mobilecrm.IturnToChildAppService mobilecrmService = null;
	/**
	 * Bound by the apppackage_mobilecrm branch and released by message 46.
	 */
	private ServiceConnection mobilecrmConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mobilecrmService = com.turntochild.mobilecrm.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mobilecrmService = null;
			Logger.warn(logTag, "mobilecrm service fail...");
		}
	};
	/**
	 * Bound by the apppackage_insurancenews branch and released by message 45.
	 */
	private com.turntochild.insurancenews.IturnToChildAppService insurancenewsService = null;
	private ServiceConnection insurancenewsConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			insurancenewsService = com.turntochild.insurancenews.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			insurancenewsService = null;
			Logger.warn(logTag, "insurancenews service fail...");
		}
	};
	// 车E保服务
	private com.turntochild.ecar.IturnToChildAppService ecarService = null;
	/**
	 * Bound by the apppackage_ecar branch and released by message 44; its disconnect log uses a
	 * tag of its own instead of logTag.
	 */
	private ServiceConnection ecarConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			ecarService = com.turntochild.ecar.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			ecarService = null;
			Logger.warn("hfhf", "ecar service fail...");
		}
	};
	/**
	 * Message 0 unbinds this connection when the field is set.
	 */
	private com.turntochild.IturnToChildAppService mainService = null;
	private ServiceConnection mainConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mainService = null;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mainService = com.turntochild.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}
	};
	// 计划书服务
	private com.turntochild.plan.IturnToChildAppService planService = null;
	/**
	 * Bound by turnToJhs for the apppackage_jhs package and released by message 2.
	 */
	private ServiceConnection planConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			planService = com.turntochild.plan.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			planService = null;
		}
	};
	// OA新闻服务
	private com.turntochild.oanews.IturnToChildAppService oanewsService = null;
	/**
	 * Bound by the apppackage_cpicnews branch of turnToApp and released by message 43.
	 */
	private ServiceConnection oanewsConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			oanewsService = com.turntochild.oanews.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			oanewsService = null;
		}
	};
	private com.turntochild.sxtb.IturnToChildAppService sxtbService = null;
	/**
	 * Bound by the apppackage_sxtb branch of turnToApp, which ends with message 1 to unbind. Also
	 * bound by turnToSxtb, which ends with message 6 and leaves the binding in place.
	 */
	private ServiceConnection sxtbConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			sxtbService = com.turntochild.sxtb.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			sxtbService = null;
		}
	};
	// 轻应用服务
	private com.turntochild.lightapp.IturnToChildAppService lightappService = null;
	/**
	 * Bound by the apppackage_lightapp branch and released by message 42.
	 */
	private ServiceConnection lightappConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			lightappService = com.turntochild.lightapp.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			lightappService = null;
		}
	};
	private com.turntochild.bxgj.IturnToChildAppService bxgjService = null;
	/**
	 * Bound by the apppackage_bxgj branch and released by message 3.
	 */
	private ServiceConnection bxgjConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			bxgjService = com.turntochild.bxgj.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			bxgjService = null;
		}
	};
	private com.turntochild.cxtx.IturnToChildAppService cxtxService = null;
	/**
	 * Bound by the apppackage_cxtx branch and released by message 4.
	 */
	private ServiceConnection cxtxConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			cxtxService = com.turntochild.cxtx.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			cxtxService = null;
		}
	};
	private com.turntochild.ydcrm.IturnToChildAppService ydcrmService = null;
	/**
	 * Bound by turnToYdcrm for the apppackage_ydcrm package and released by message 7.
	 */
	private ServiceConnection ydcrmConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			ydcrmService = com.turntochild.ydcrm.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			ydcrmService = null;
		}
	};
	private com.turntochild.addpeople.IturnToChildAppService addpeopleService = null;
	/**
	 * Bound by the apppackage_addpeople branch and released by message 8.
	 */
	private ServiceConnection addpeopleConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			addpeopleService = com.turntochild.addpeople.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			addpeopleService = null;
		}
	};
	private com.turntochild.cjd.IturnToChildAppService cjdService = null;
	/**
	 * Bound by the apppackage_cjd branch and released by message 11.
	 */
	private ServiceConnection cjdConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			cjdService = com.turntochild.cjd.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			cjdService = null;
		}
	};
	private com.turntochild.ydlp.IturnToChildAppService ydlpService = null;
	/**
	 * Bound by the apppackage_ydlp branch and released by message 12.
	 */
	private ServiceConnection ydlpConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			ydlpService = com.turntochild.ydlp.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			ydlpService = null;
		}
	};
	private com.turntochild.xqgl.IturnToChildAppService xqglService = null;
	/**
	 * Bound by the apppackage_xqgl branch and released by message 13.
	 */
	private ServiceConnection xqglConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			xqglService = com.turntochild.xqgl.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			xqglService = null;
		}
	};
	private com.turntochild.sxtbnew.IturnToChildAppService sxtbnewService = null;
	/**
	 * Bound by the apppackage_sxtbnew branch and released by message 14; it is separate from the
	 * sxtb connection.
	 */
	private ServiceConnection sxtbnewConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			sxtbnewService = com.turntochild.sxtbnew.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			sxtbnewService = null;
		}
	};
	private com.turntochild.wkh.IturnToChildAppService wkhService = null;
	/**
	 * Bound by the apppackage_myclientsapp branch and released by message 15.
	 */
	private ServiceConnection wkhConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			wkhService = com.turntochild.wkh.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			wkhService = null;
		}
	};
	// 好声音服务
	private com.turntochild.hsy.IturnToChildAppService hsyService = null;
	/**
	 * Bound by the apppackage_hsy branch and released by message 16; the proxy is logged when it
	 * connects.
	 */
	private ServiceConnection hsyConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			hsyService = com.turntochild.hsy.IturnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "好声音绑定连接" + hsyService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			hsyService = null;
		}
	};
	// 学平险服务
	private com.turntochild.xpx.IturnToChildAppService xpxService = null;
	/**
	 * Message 17 unbinds this connection when the field is set.
	 */
	private ServiceConnection xpxConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			xpxService = com.turntochild.xpx.IturnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "学平险绑定连接" + xpxService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			xpxService = null;
		}
	};
	// 财富U保
	private com.turntochild.i09.ITurnToChildAppService i09Service = null;
	/**
	 * Bound by the apppackage_cfub branch and released by message 18. Its AIDL interface is
	 * spelled ITurnToChildAppService, unlike most of the others.
	 */
	private ServiceConnection i09Connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			i09Service = com.turntochild.i09.ITurnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "财富U保绑定连接" + i09Service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			i09Service = null;
		}
	};
	// 条款库服务
	private com.turntochild.tkk.IturnToChildAppService tkkService = null;
	/**
	 * Bound by turnToTkk for the apppackage_tkk package and released by message 19.
	 */
	private ServiceConnection tkkConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			tkkService = com.turntochild.tkk.IturnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "条款库绑定连接" + tkkService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			tkkService = null;
		}
	};
	// 人生四季服务
	private com.turntochild.rssj.IturnToChildAppService rssjService = null;
	/**
	 * Bound by the apppackage_rssj branch and released by message 20.
	 */
	private ServiceConnection rssjConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			rssjService = com.turntochild.rssj.IturnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "人生四季绑定连接" + rssjService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			rssjService = null;
		}
	};
	// 精确营销服务
	private com.turntochild.arcm.IturnToChildAppService arcmService = null;
	/**
	 * Bound by the apppackage_jqyx branch and released by message 21.
	 */
	private ServiceConnection arcmConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			arcmService = com.turntochild.arcm.IturnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "精确营销绑定连接" + arcmService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			arcmService = null;
		}
	};

	// 老来福
	private com.turntochild.llf.ITurnToChildAppService llfService = null;
	/**
	 * Bound by the apppackage_llf branch and released by message 22.
	 */
	private ServiceConnection llfConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			llfService = com.turntochild.llf.ITurnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "老来福绑定连接" + llfService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			llfService = null;
		}
	};

	// 高级定制
	private com.turntochild.kzh.ITurnToChildAppService kzhService = null;
	/**
	 * Bound by the apppackage_gjdz branch and released by message 23.
	 */
	private ServiceConnection kzhConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			kzhService = com.turntochild.kzh.ITurnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "高级定制绑定连接" + kzhService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			kzhService = null;
		}
	};

	// 新计划书服务
	private com.turntochild.lifeplan.IturnToChildAppService lifeplanService = null;
	/**
	 * Bound by the apppackage_jhsnew branch and released by message 24.
	 */
	private ServiceConnection lifeplanConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			lifeplanService = com.turntochild.lifeplan.IturnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "新计划书绑定连接" + lifeplanService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			lifeplanService = null;
		}
	};
	
	//神行车保服务
	private com.turntochild.sxcb.IturnToChildAppService sxcbService = null;
	/**
	 * Bound by the apppackage_sxcb branch and released by message 26.
	 */
	private ServiceConnection sxcbConnection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			sxcbService = com.turntochild.sxcb.IturnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "神行车保绑定连接"+sxcbService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			sxcbService = null;
		}
	};
	
	//我的佣金
	private com.turntochild.wdyj.IturnToChildAppService wdyjService = null;
	/**
	 * Bound by the apppackage_yj branch and released by message 27.
	 */
	private ServiceConnection wdyjConnection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			wdyjService = com.turntochild.wdyj.IturnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "我的佣金绑定连接"+wdyjService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			wdyjService = null;
		}
		
	};
	
	//我的门店
	private com.turntochild.md.IturnToChildAppService mdService = null;
	/**
	 * Bound by the apppackage_md branch and released by message 28.
	 */
	private ServiceConnection mdConnection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mdService = com.turntochild.md.IturnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "门店绑定连接"+mdService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mdService = null;
		}
		
	};
	
	// 移动实验室服务
	private com.turntochild.ydsys.IturnToChildAppService ydsysService = null;
	/**
	 * Bound by the apppackage_ydsys branch and released by message 36.
	 */
	private ServiceConnection ydsysConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			ydsysService = com.turntochild.ydsys.IturnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "移动实验室连接" + ydsysService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			ydsysService = null;
		}
	};
	
	// 移培训服务
	private com.turntochild.mdpx.IturnToChildAppService mdpxService = null;
	/**
	 * Bound by the apppackage_px branch and released by message 38.
	 */
	private ServiceConnection mdpxConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mdpxService = com.turntochild.mdpx.IturnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "培训连接" + mdpxService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mdpxService = null;
		}
	};
	
	// 录单助理
	private com.turntochild.sxtb.IturnToChildAppService offlineSxtbService = null;
	/**
	 * Uses the same AIDL type as sxtbService but has its own field and connection, so the
	 * apppackage_offline_sxtb branch does not share binding state with the sxtb branch. It is
	 * released by message 40.
	 */
	private ServiceConnection offlineSxtbConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			offlineSxtbService = com.turntochild.sxtb.IturnToChildAppService.Stub.asInterface(service);
			Logger.debug(logTag, "录单助理连接" + offlineSxtbService);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			offlineSxtbService = null;
		}
	};
	
	//轻应用服务
	private com.turntochild.madf.IturnToChildAppService madfService = null;
	/**
	 * Bound by the apppackage_madf branch and released by message 41.
	 */
	private ServiceConnection madfConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			madfService = com.turntochild.madf.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			madfService = null;
		}
	};

	private com.turntochild.dcwj.IturnToChildAppService dcwjService = null;
	/**
	 * Bound by the apppackage_dcwj branch. Message 48 clears the field before unbinding, so a
	 * later jump binds and waits again.
	 */
	private ServiceConnection dcwjConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			dcwjService = com.turntochild.dcwj.IturnToChildAppService.Stub.asInterface(service);
			synchronized (bindLock) {
				bindLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			dcwjService = null;
		}
	};
	/**
	 * Default result path for a dependency check. The result goes straight to turnToApp without
	 * filterPackages, unlike SourceDependCallback. On error, message 6 closes the loading and
	 * check dialogs before the network toast appears.
	 */
	private DependCallback dependCallback = new DependCallback() {
		//依赖成功
		@Override
		public void onResult(DependOnPackagesInfo result) {
			turnToApp(result);
		}
		//依赖失败
		@Override
		public void onError(Throwable result) {
			messageHandler.sendEmptyMessage(6);
			Toast.makeText(PageServiceActivity.this, R.string.card_net_exception_please_check, 0).show();
		}
	};
	//安装统计的
	private ResultCallback<InstallInfo> installCallback = new ActivityCallback<InstallInfo>(this, this) {
		// Message 6 is sent before the null check, so the dialogs close even when the server
		// returns nothing. A reply is only written to the trace log, and the catch shows a network
		// toast if reading it throws.
		@Override
		public void onSuccess(InstallInfo result) {
			messageHandler.sendEmptyMessage(6);
			if (result == null) {
				return;
			}
			try {
				String msg = result.getResult();
				Logger.trace(logTag, msg + "安装日志");
			} catch (Exception e) {
				Toast.makeText(PageServiceActivity.this, "网络异常!", Toast.LENGTH_LONG).show();
			}
		}
		@Override
		public void onFailure(Throwable e) {
			Logger.error(logTag, "App应用安装Log跟踪报错:" + e.getMessage());
			messageHandler.sendEmptyMessage(6);
			Toast.makeText(PageServiceActivity.this, R.string.card_net_exception_please_check, 0).show();
		}
	};
	//点击统计的
	private ResultCallback<ClickOnApp> clickCallback = new ActivityCallback<ClickOnApp>(this, this) {
		// Same shape as the install callback, but for the click reports sent by loadAppDetail; the
		// failure log text is the same as the install callback's.
		@Override
		public void onSuccess(ClickOnApp result) {
			messageHandler.sendEmptyMessage(6);
			if (result == null) {
				return;
			}
			try {
				String msg = result.getResult();
				Logger.trace(logTag, msg + "点击日志");
			} catch (Exception e) {
				Toast.makeText(PageServiceActivity.this, "网络异常!", Toast.LENGTH_LONG).show();
			}
		}
		@Override
		public void onFailure(Throwable e) {
			Logger.error(logTag, "App应用安装Log跟踪报错:" + e.getMessage());
			messageHandler.sendEmptyMessage(6);
			Toast.makeText(PageServiceActivity.this, R.string.card_net_exception_please_check, 0).show();
		}
	};
		
	//获取是否有资源列表
	private ResultCallback<List<VideoDetail>> videoListCallback = new ActivityCallback<List<VideoDetail>>(this) {
		// Handles the resource list fetched for the add-people app, after message 10 closes
		// dependDialog. If any listed file is missing or the wrong size, the download chain starts
		// and the method returns. If the list is complete or empty, the check dialog is shown and
		// the dependency check for the configured add-people package starts.
		@Override
		public void onSuccess(List<VideoDetail> result) {
			messageHandler.sendEmptyMessage(10);
			if (result.size() > 0) {
				totalFiles = result.size();
				boolean isAllComplete = false;
				// isAllComplete ends true only if every entry is on disk with its server size.
				// Example: with sizes 100 and 200 and local files of 100 and 150 bytes, the first
				// passes, the second fails, and the loop breaks with false.
				for (final VideoDetail detail : result) {
					isAllComplete = isFileComplete(appCatalogDir + detail.getVideoName(), Long.valueOf(detail.getFileSize()));
					if (!isAllComplete) {
						break;
					} else {
						continue;
					}
				}
				// The whole list becomes the download queue; onDownloadFinished removes the head
				// after each success.
				videoDetails = result;
				if (!isAllComplete) {
					// The chain restarts at the first entry even when only a later file is
					// missing. DownloadTask does not rewrite a file whose local length already
					// equals the server content length.
					final VideoDetail detail = result.get(0);
					downloadTask = (DownloadTask) new DownloadTask(appCatalogDir + detail.getVideoName()).execute(new String[] { detail.getVideoUrl() });
					// Returning here means the dependency check below is not started from this
					// callback when a download was needed.
					return;
				}
				messageHandler.sendEmptyMessage(5);
			} else {
				messageHandler.sendEmptyMessage(5);
			}
			// Cancelling the earlier task keeps an older dependency result from reaching
			// dependCallback after this one.
			if (checkTask != null) {
				checkTask.cancel(true);
			}

			checkTask = new TurnToAppTask(dependCallback);
			String customeremail = null;
			// The saved login email, or null when no login is stored, is sent along with the
			// package id.
			Map<String, String> map = LocalData.getSavedLogin(getApplicationContext());
			if (map != null) {
				customeremail = map.get("email");
			}
			String bundleId = configMap.get("apppackage_addpeople");
			checkTask.execute(new String[] { bundleId, customeremail });
		}

		// A failed list fetch closes dependDialog and shows the network toast; no download or jump
		// follows.
		@Override
		public void onFailure(Throwable e) {
			Logger.error(logTag, e.getMessage());
			messageHandler.sendEmptyMessage(10);
			Toast.makeText(PageServiceActivity.this, R.string.card_net_exception_please_check, 0).show();
		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so it uses that thread's
	 * looper. Worker threads post plain codes here, and dialogs and unbindService then run on the
	 * main thread. Codes 0 to 4, 7, 8, 11 to 24, 26 to 28, 36, 38 and 40 to 50 each unbind one
	 * connection. Codes 5, 6, 9 and 10 show or close dialogs, and codes 25 and 30 to 35 create
	 * loading dialogs.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The unbind runs only when the field is set, meaning onServiceConnected ran;
			// unbinding a connection that was never registered throws IllegalArgumentException.
			// checkDialog is dismissed inside the same guard, so it stays open if the service
			// never connected.
			case 0:
				if (mainService != null) {
					appContext.unbindService(mainConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 1:
				if (sxtbService != null) {
					appContext.unbindService(sxtbConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 2:
				if (planService != null) {
					appContext.unbindService(planConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 3:
				if (bxgjService != null) {
					appContext.unbindService(bxgjConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 4:
				if (cxtxService != null) {
					appContext.unbindService(cxtxConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			// Shows the check dialog; posted before a jump starts and when the resource files are
			// already complete.
			case 5:
				showCheckDialog();
				break;
			// Closes whichever loading dialog and check dialog are current. It is posted after
			// dependency errors, after callback replies and at the end of turnToSxtb.
			case 6:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (checkDialog != null) {
					checkDialog.dismiss();
				}
				break;
			case 7:
				if (ydcrmService != null) {
					appContext.unbindService(ydcrmConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 8:
				if (addpeopleService != null) {
					appContext.unbindService(addpeopleConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			// The dialog is non-cancelable, so back presses do not cancel it. The listener that
			// cancels addPeopleTask runs only if cancel() is called on the dialog.
			case 9:
				dependDialog = ProgressDialogUtils.createProgressDialog(PageServiceActivity.this, null, getString(R.string.depend_on_res), true);
				dependDialog.setCancelable(false);
				dependDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (addPeopleTask != null) {
							addPeopleTask.cancel(true);
						}
					}
				});
				break;
			// Closes dependDialog once the resource list request returns, whether it succeeded or
			// failed.
			case 10:
				if (dependDialog != null) {
					dependDialog.dismiss();
				}
				break;
			case 11:
				if (cjdService != null) {
					appContext.unbindService(cjdConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 12:
				if (ydlpService != null) {
					appContext.unbindService(ydlpConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 13:
				if (xqglService != null) {
					appContext.unbindService(xqglConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 14:
				if (sxtbnewService != null) {
					appContext.unbindService(sxtbnewConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 15:
				if (wkhService != null) {
					appContext.unbindService(wkhConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 16:
				if (hsyService != null) {
					appContext.unbindService(hsyConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 17:
				if (xpxService != null) {
					appContext.unbindService(xpxConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 18:
				if (i09Service != null) {
					appContext.unbindService(i09Connection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 19:
				if (tkkService != null) {
					appContext.unbindService(tkkConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 20:
				if (rssjService != null) {
					appContext.unbindService(rssjConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 21:
				if (arcmService != null) {
					appContext.unbindService(arcmConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 22:
				if (llfService != null) {
					appContext.unbindService(llfConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 23:
				if (kzhService != null) {
					appContext.unbindService(kzhConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 24:
				if (lifeplanService != null) {
					appContext.unbindService(lifeplanConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			// Codes 25 and 30 to 35 differ only in message text. Each replaces loadingDialog with
			// a new non-cancelable progress dialog that message 6 later dismisses.
			case 25:
				loadingDialog = ProgressDialogUtils.createProgressDialog(PageServiceActivity.this, null, getString(R.string.load_ping_data), true);
				loadingDialog.setCancelable(false);
				break;
			case 26:
				if (sxcbService != null) {
					appContext.unbindService(sxcbConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 27:
				if (wdyjService != null) {
					appContext.unbindService(wdyjConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 28:
				if (mdService != null) {
					appContext.unbindService(mdConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;	
			case 30:
				loadingDialog = ProgressDialogUtils.createProgressDialog(PageServiceActivity.this, null, getString(R.string.load_wifi_data), true);
				loadingDialog.setCancelable(false);
				break;
			case 31:
				loadingDialog = ProgressDialogUtils.createProgressDialog(PageServiceActivity.this, null, getString(R.string.load_mycard_data), true);
				loadingDialog.setCancelable(false);
				break;
			case 32:
				loadingDialog = ProgressDialogUtils.createProgressDialog(PageServiceActivity.this, null, getString(R.string.load_notification_data), true);
				loadingDialog.setCancelable(false);
				break;
			case 33:
				loadingDialog = ProgressDialogUtils.createProgressDialog(PageServiceActivity.this, null, getString(R.string.sxtbsubarea_data), true);
				loadingDialog.setCancelable(false);
				break;
			case 34:
				loadingDialog = ProgressDialogUtils.createProgressDialog(PageServiceActivity.this, null, getString(R.string.cpic_msg_connecting), true);
				loadingDialog.setCancelable(false);
				break;
			case 35:
				loadingDialog = ProgressDialogUtils.createProgressDialog(PageServiceActivity.this, null, "请求运维热线信息...", true);
				loadingDialog.setCancelable(false);
				break;
			case 36:
				if (ydsysService != null) {
					appContext.unbindService(ydsysConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 38:
				if (mdpxService != null) {
					appContext.unbindService(mdpxConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 40:
				if (offlineSxtbService != null) {
					appContext.unbindService(offlineSxtbConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 41:
				if (madfService != null) {
					appContext.unbindService(madfConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 42:
				if (lightappService != null) {
					appContext.unbindService(lightappConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 43:
				if (oanewsService != null) {
					appContext.unbindService(oanewsConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 44:
				if (ecarService != null) {
					appContext.unbindService(ecarConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 45:
				if (insurancenewsService != null) {
					appContext.unbindService(insurancenewsConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 46:
				if (mobilecrmService != null) {
					appContext.unbindService(mobilecrmConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 47:
				if (financeService != null) {
					appContext.unbindService(financeConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 48:
				if (dcwjService != null) {
					// Codes 48 to 50 clear the field before unbinding, so the next jump in their
					// branch waits for onServiceConnected again instead of reusing the old proxy.
					dcwjService = null;
					appContext.unbindService(dcwjConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 49:
				if (tpysxService != null) {
					tpysxService = null;
					appContext.unbindService(tpysxConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			case 50:
				if (sxltcyService != null) {
					sxltcyService = null;
					appContext.unbindService(sxltcyConnection);
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
				}
				break;
			// Codes not listed above, such as 29, 37 and 39, are ignored.
			default:
				break;
			}
		}
	};

	/**
	 * Window features have to be requested before setContentView, hence this order. initViews runs
	 * before initData because initData changes the visibility of the views that initViews looks
	 * up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		appContext = getApplicationContext();
		Logger.warn("page", "PageServiceActivity onCreate");
		//加载布局
		setContentView(R.layout.page_service);
		initViews();
		initData();
	}

	/**
	 * Registers the activity with the application's activity stack, then shows the grid only when
	 * the launch intent carries a non-empty "service" list; otherwise the empty layout stays as
	 * inflated. configMap is loaded afterwards, which works because the click listener reads it
	 * only when an item is tapped.
	 */
	private void initData() {
		((AppCatalog) getApplication()).getCpicManager().pushActivity(this);
		// Unchecked cast of the serializable extra; a missing extra gives null and leaves the
		// empty layout visible.
		serviceList = (List<AppDescriptor>) this.getIntent().getSerializableExtra("service");
		if (serviceList != null && serviceList.size() > 0) {
			Logger.warn("page", "servicelist = " + serviceList.size());
			emptyLayout.setVisibility(View.GONE);
			serviceGrid.setVisibility(View.VISIBLE);
			showServices(serviceList);
		}
		//config 链表
		configMap = AppConfig.config;
		if (configMap == null || configMap.isEmpty()) {
			// Fallback used when AppConfig.config is null or empty: the key/value pairs are read
			// from the app.conf properties.
			configMap = LocalData.readProperties(this, "app.conf");
		}
	}
	private void initViews() {
		this.activityContext = this;
		serviceFrame = (FrameLayout) findViewById(R.id.page_service_fl);
		serviceGrid = (GridView) findViewById(R.id.page_service_gridview);
		emptyLayout = (LinearLayout) findViewById(R.id.page_service_ll);
	}
	/**
	 * Installs a fresh adapter and a fresh click listener on each call, so the listener's click
	 * lock starts cleared. The transparent selector hides the default pressed highlight, and
	 * STRETCH_COLUMN_WIDTH spreads spare width across the columns so the gaps stay equal.
	 */
	public void showServices(List<AppDescriptor> box) {
		serviceAdapter = new ServiceAppAdapter(this, box);
		serviceGrid.setAdapter(serviceAdapter);
		serviceGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		//设置 grid 列之间的间距相等
		serviceGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		serviceGrid.setOnItemClickListener(new ItemClickListener());
	}
	/**
	 * Redraws the grid without replacing the adapter, so install and update states refresh after
	 * returning from another app. It does nothing before showServices has run.
	 */
	public void refreshServices() {
		if (serviceAdapter != null) {
			serviceAdapter.notifyDataSetChanged();
		}
	}
	protected void onPause() {
		Logger.warn("page", "PageServiceActivity onPause");
		super.onPause();
	}
	/**
	 * Back uses a 2000 ms double-press rule. Example: a press at t=10000 shows the hint and
	 * records 10000, and a press at 11500, 1500 ms later, exits; a press at 12500 instead would
	 * show the hint again. super.onKeyDown is not called, and false is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - lastBackPressTime) > 2000) {
				lastBackPressTime = System.currentTimeMillis();
				Toast.makeText(PageServiceActivity.this, "再按一次注销用户", Toast.LENGTH_SHORT).show();
			} else {
				// Exiting clears stored config, calls popUntil with a null class on the activity
				// manager, finishes this activity and then ends the process with System.exit(0).
				AppConfig.clearOnExit(this);
				((AppCatalog) getApplication()).getCpicManager().popUntil((Class) null);
				finish();
				System.exit(0);
			}
		}
		return false;
	}
	/**
	 * On each return, suggests a garbage collection, redraws the grid and re-runs ClickTracker
	 * when the user is logged in, needsRefresh is set and lockState is not "lock". It also reports
	 * a pending install trace through downloadApp, which clears ServerConfig.pendingInstall so the
	 * trace is sent once.
	 */
	@Override
	protected void onResume() {
		System.gc();
		Logger.info("page", "PageServiceActivity onResume");
		refreshServices();
		if (AppCatalogFacade.getInstance().isLoggedIn()) {
			if (needsRefresh && !"lock".equals(lockState)) {
				ClickTracker.with(this);
			}
		}
		if (ServerConfig.pendingInstall) {
			downloadApp(ServerConfig.downloadUrl, ServerConfig.appVersion, ServerConfig.downloadSign);
			Logger.trace(logTag, "应用安装" + ServerConfig.downloadUrl);
		}
		super.onResume();
	}

	/**
	 * 绑定 sxtb 服务并带业务参数跳转
	 * @param result
	 * @param businessParam
	 */
	private void turnToSxtb(final DependOnPackagesInfo result, final String businessParam) {
		// Shows the check dialog first, then binds and calls the sxtb service on a worker thread.
		// Waiting on bindLock on the main thread would block the very thread that delivers
		// onServiceConnected.
		messageHandler.sendEmptyMessage(5);
		new Thread() {
			@Override
			public void run() {
				boolean bound = false;
				try {
					String APPSERVER_SXTB = configMap.get("appserver_sxtb");
					// This path binds with the implicit action plus setPackage rather than
					// resolveServiceIntent. Any exception is swallowed and leaves bound false,
					// which skips the wait.
					Intent sxtbIntent = new Intent(APPSERVER_SXTB);
					sxtbIntent.setPackage(configMap.get("apppackage_sxtb"));
					bound = getApplicationContext().bindService(sxtbIntent, sxtbConnection, Context.BIND_AUTO_CREATE);
				} catch (Exception e2) {
				}

				if (sxtbService == null) {
					Logger.info(logTag, "========Turn to mIturnToChildAppService_SXTB AIDL Svice is null=====");
					synchronized (bindLock) {
						try {
							// The while re-check covers wakeups meant for other connections, since
							// all of them notify the same lock.
							while (bound && sxtbService == null) {
								bindLock.wait();
							}
						} catch (InterruptedException e) {
						}
					}
				}
				try {
					Logger.trace("跳转到神太：" + result.getAppname());
					// A two-element array selects case 2 of buildTurnParams: businessparams is the
					// caller's parameter and turnToApp is the app name.
					String[] businessParams = new String[] { businessParam, result.getAppname() };
					String json = buildTurnParams(businessParams);
					sxtbService.turnToChildApps(json);
				} catch (Exception e1) {
				} finally {
					// Message 6 only closes dialogs; the sxtb binding made here is not released by
					// it.
					messageHandler.sendEmptyMessage(6);
				}
			}
		}.start();
	}
	
	/**
	 * 过滤依赖列表：已是最新版本的移除，需要升级的标记升级
	 * @param dependencyList
	 */
	private void filterPackages(List<DependOnPackagesDescriptor> dependencyList) {
		// The index advances only when an entry stays; a removal shifts the next entry into the
		// same slot. Example: for [A current, B older], at i=0 A is removed and B moves to index
		// 0. B is then marked for update and i becomes 1, leaving [B].
		if (dependencyList != null && dependencyList.size() > 0) {
			for (int i = 0; i < dependencyList.size();) {
				DependOnPackagesDescriptor descriptor = dependencyList.get(i);
				if (descriptor != null) {
					Logger.debug(logTag, "app package is not null");
					String packageName = descriptor.getClassname();
					//好声音资源包
					if (descriptor.getClassname().equals(configMap.get("hsyzy_gx")) ||
						descriptor.getClassname().equals(configMap.get("hsyzy_yb")) ||
						descriptor.getClassname().equals(configMap.get("hsyzy_zy"))) {
						// The class names configured as hsyzy_gx, hsyzy_yb and hsyzy_zy are mapped
						// to one fixed package name so they can match the resource_package entry.
						packageName = "com.welretor.hsy";
					}
					// The resource package is versioned through the local config.xml rather than
					// through the package manager. Without that file the entry is kept, so it gets
					// downloaded.
					if (configMap.get("resource_package").equals(packageName)) {
						Logger.debug(logTag, "downloading is haoshengying");
						if (new File(configXmlPath).exists()) {
							Logger.info(logTag, "haoshengyin config file exist!!");
							try {
								HashMap<String, Object> xmlConfig = ConfigParser.parse(new FileInputStream(new File(configXmlPath)));
								//得到本地存在的版本号：
								String oldVersionCode = (String) xmlConfig.get("versioncode");
								//包名：
								String packageName2 = (String) xmlConfig.get("packname");
								Logger.info(logTag, "好声音包名:" + packageName2);
								Logger.info(logTag, "好声音资源文件本地版本号:" + oldVersionCode);
								Logger.info(logTag, "好声音服务器版本号" + descriptor.getVersioncode());
								//如果一致移掉这个依赖列表
								if (oldVersionCode.equals(descriptor.getVersioncode())) {
									Logger.info(logTag, "好 声音资源包暂无升级");
									// Equal version strings leave nothing to fetch: the entry is
									// removed and i stays where it is.
									dependencyList.remove(i);
								} else {
									Logger.info(logTag, "好声音资源包有更新");
									// When the server's environment field equals the local
									// version, an incremental archive is used. Example:
									// applicationsrc "res/v/pack.zip" gives dName "res/v/" and
									// newFileName "pack_zl.zip", so the new source is
									// "res/v/pack_zl.zip". Only hsyzy_gx and hsyzy_yb get the
									// rewritten path.
									if (descriptor.getEnvironment().equals(oldVersionCode)) {
										String zipUrl = descriptor.getApplicationsrc();
										String newFileName = "";
										String dName = "";
										if (zipUrl != null && !zipUrl.equals("")) {
											newFileName = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
											dName = zipUrl.replaceAll(zipUrl.substring(zipUrl.lastIndexOf("/") + 1), "");
											newFileName = newFileName.substring(0, newFileName.lastIndexOf(".")) + "_zl.zip";
										}
										Logger.dump(logTag, dName + "-----" + newFileName);
										if (descriptor.getClassname().equals(configMap.get("hsyzy_gx")) || 
											descriptor.getClassname().equals(configMap.get("hsyzy_yb"))) {
											String httpZipUrl = dName + newFileName;
											Logger.warn(logTag, "" + httpZipUrl);
											descriptor.setApplicationsrc(httpZipUrl);
										}
										i++;
									} else {
										// Otherwise the local assets folder is emptied and the
										// entry is kept, so the full package is downloaded.
										boolean refreshAssetsDir = FileUtil.clearDirectory(new File(assetsDir));
										i++;
										if (refreshAssetsDir) {
											Logger.info(logTag, "全量下载资源包" + descriptor.getApplicationsrc());
										}
									}
								}
							} catch (FileNotFoundException e) {
								Logger.error(logTag, Log.getStackTraceString(e));
							}
						} else {
							i++;
						}
					} else {
						//比较服务器与本地的版本
						try {
							// Installed apps are compared through the package manager.
							// resolvePackageName first maps numeric class names to the sxtb
							// package.
							Logger.info(logTag, "getpakage的值:" + resolvePackageName(descriptor));
							PackageInfo info = getPackageInfo2(resolvePackageName(descriptor));
							if (info != null) {
								Logger.info(logTag, "应用已经安装:" + info.packageName);
								if (resolvePackageName(descriptor).equals(configMap.get("apppackage_jhs"))) {
									Logger.info(logTag, "计划书已经安装,正在检测是否有升级..");
									// Numeric comparison for the jhs package. Example: local
									// versionCode 12 with server "12" removes the entry, while
									// local 11 marks it for update and keeps it. A local
									// versionCode of 0 also counts as outdated.
									int newerCode = Integer.parseInt(descriptor.getVersioncode());
									Logger.info(logTag, "计划书本地版本" + info.versionCode);
									Logger.info(logTag, "计划书服务器版本" + descriptor.getVersioncode());
									if (info.versionCode > 0 && info.versionCode >= newerCode) {//无需更新
										dependencyList.remove(descriptor);
										Logger.info(logTag, "计划书暂无升级");
									} else {
										descriptor.setIsUpdate(true);
										i++;
										Logger.info(logTag, "计划书");
									}
								} else if (resolvePackageName(descriptor).equals(configMap.get("apppackage_sxtb"))) {
									// The sxtb package uses the same numeric rule, without the
									// greater-than-zero guard.
									int localVerCode = Integer.valueOf(info.versionCode);
									int serverVerCode = Integer.valueOf(descriptor.getVersioncode());
									if (localVerCode >= serverVerCode) {
										Logger.info("info--热卖本地versionname:" + info.versionName.toUpperCase());
										Logger.info("info--热卖服务器versionname:" + descriptor.getEnvironment().toUpperCase());
										Logger.info("info--热卖服务器本地版本号:" + localVerCode);
										Logger.info("info--热卖服务器服务器版本号:" + serverVerCode);
										dependencyList.remove(descriptor);
									} else {
										descriptor.setIsUpdate(true);
										i++;
									}
									Logger.info(logTag + info.versionName.toUpperCase() + "====>>" + descriptor.getEnvironment().toUpperCase());
									//其他应用
								} else {
									// Other apps compare versionName with the server's environment
									// field, ignoring case. Example: "2.1.0a" and "2.1.0A" match,
									// so the entry is removed.
									if (info.versionName.toUpperCase().equals(descriptor.getEnvironment().toUpperCase())) {
										dependencyList.remove(descriptor);
									} else {
										descriptor.setIsUpdate(true);
										i++;
									}
								}
							} else {
								//未安装，保留在依赖列表中
								i++;
							}
						} catch (Exception e) {
							// Parse or lookup failures keep the entry, so an unreadable version
							// leads to a download prompt instead of a skipped dependency.
							Logger.error("依赖关系异常");
							i++;
						}
					}
				}
			}
		}
	}
	/**
	 * Returns null when the package is not found; filterPackages treats that as not installed and
	 * keeps the entry in the list.
	 */
	private PackageInfo getPackageInfo2(String packageName) {
		Logger.debug("packageName===" + packageName + "===");
		PackageManager pm = getPackageManager();
		PackageInfo p = null;
		try {
			p = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			//检测是否安装
		}
		return p;
	}
	/**
	 * 类名为数字时按 sxtb 的包名处理
	 * @param descriptor
	 * @return
	 */
	public String resolvePackageName(DependOnPackagesDescriptor descriptor) {
		String packageName = null;
		// Class names that parse to a positive integer stand for the sxtb package. Example: "105"
		// gives the apppackage_sxtb value, while "0", "-3" or a dotted package name is returned
		// unchanged.
		if (parseIntOrZero(descriptor.getClassname()) > 0) {
			configMap.get("apppackage_sxtb");
			packageName = configMap.get("apppackage_sxtb");
		} else {
			packageName = descriptor.getClassname();
		}
		return packageName;
	}
	/**
	 * @param str
	 * @return 数字值，无法解析时为 0
	 */
	public int parseIntOrZero(String str) {
		// Examples: "42" gives 42, while "4a", "" and null all give 0, because Integer.parseInt
		// throws NumberFormatException for each of them.
		int num = 0;
		try {
			num = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			num = 0;
		}
		return num;
	}

	/**
	 * 拉取依赖关系后再跳转应用
	 * @param descriptor  the represent of app descriptor
	 */
	public void openApp(final AppDescriptor descriptor,String  flag) {
		 // The saved login email, or null without a stored login, travels with the bundle id to
		 // TurnToAppTask.
		 String customeremail = null;
	     Map<String,String> map = LocalData.getSavedLogin(getApplicationContext());
		 if(map != null){
		   customeremail =map.get("email");
		 }
		boolean isControl= false;

		// When a controlled-app list exists, a bundle id on that list starts no task here, and
		// other ids run the check. A non-empty flag routes the result to SourceDependCallback,
		// which filters dependencies and opens sxtb with the flag as its business parameter.
		// Otherwise dependCallback jumps without filtering.
		if(ServerConfig.controlledApps != null){
			// The scan continues after a match; the outcome is the same.
			for(int i=0;i<ServerConfig.controlledApps.size();i++){
				if(ServerConfig.controlledApps.get(i).equals(descriptor.getBundleId())){
					isControl=true;
				}
			}
			if(!isControl){
				if(flag != null && !"".equals(flag)){
					checkTask = new TurnToAppTask(new SourceDependCallback(flag));
					checkTask.execute(new String[] { descriptor.getBundleId(), customeremail });
				}else{
					checkTask = new TurnToAppTask(dependCallback);
					checkTask.execute(new String[] { descriptor.getBundleId(), customeremail });
				}
				Logger.trace("需要做已通过直接跳转");
			}
			
		}else{
			// With no controlled-app list, every app goes straight to the dependency check.
			if(flag != null && !"".equals(flag)){
				checkTask = new TurnToAppTask(new SourceDependCallback(flag));
				checkTask.execute(new String[] { descriptor.getBundleId(), customeremail });
			}else{			
				checkTask = new TurnToAppTask(dependCallback);
				checkTask.execute(new String[] { descriptor.getBundleId(), customeremail });
			}
			Logger.trace("不需要做试题应用直接跳转");
		}
	}
	/**
	 * 本地文件大小与服务器大小一致时为已下载完成
	 * @param filePath
	 * @param serverSize
	 * @return
	 */
	public static boolean isFileComplete(String filePath, Long... serverSize) {
		// True only when the file exists and its length equals the first size given. Example: a
		// 5120-byte file with server size 5120 gives true, while a missing file, a 4096-byte file
		// or no size argument gives false.
		File file = new File(filePath);
		boolean flag = false;
		if (!file.exists()) {
		} else if (serverSize != null && serverSize.length > 0) {
			long fileSize = serverSize[0].longValue();
			if (file.length() == fileSize) {
				return true;
			}
		}
		return flag;
	}

	//webApp 的 uri 形如 a=应用&b=参数&c=标志
	public void openWebApp(AppDescriptor descriptor) {
		// The uri needs at least three &-separated parts, each with a non-empty value after '='.
		// "b=" splits into a single element, so reading index 1 throws. Example: "a=pkg&b=x&c=y"
		// gives appName "pkg", params "x" and flag "y".
		String webApp = descriptor.getUri();
		Logger.warn(logTag, webApp + "webApp  视频");
		if (webApp != null && !"".equals(webApp)) {
			String[] webApps = webApp.split("&");
			String appName = webApps[0].split("=")[1];
			String params = webApps[1].split("=")[1];
			String flag = webApps[2].split("=")[1];
			// The sxtb app opens through checkAndOpen with the shared currentApp, not the tapped
			// descriptor. The video key opens VideoListActivity, and any other app name does
			// nothing.
			if (configMap.get("apppackage_sxtb").equals(appName)) {
				checkAndOpen(currentApp, params, flag);
			} else if (configMap.get("video").equals(appName)) {
				Intent intent = new Intent(this, VideoListActivity.class);
				startActivity(intent);
			}
		}
	}
	/**
	 * 判断安装与升级状态后打开应用
	 */
	public void checkAndOpen(final AppDescriptor descriptor,String params,String flag) {
		//app 必要关联数据判断
		if (descriptor == null) {
			// A null descriptor shows a dialog that sends the user back to Login and finishes this
			// screen.
			new AlertDialog.Builder(PageServiceActivity.this)
					.setTitle(String.valueOf("必要关联数据不存在"))
					.setMessage(String.valueOf("必要关联数据不存在,请重新登录！"))
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(PageServiceActivity.this, Login.class);
							startActivity(i);
							finish();
						}
					}).show();
		} else if (descriptor != null && descriptor.isInstalled(getApplicationContext())){
			// The server version comes from currentApp. An unparsable string leaves 0, so any
			// installed version counts as current. Example: server "30" with installed versionCode
			// 28 sets the status to "update".
			String version = currentApp.getVersion_code();
			int serverCode = 0;
			try {
				serverCode = Integer.parseInt(version);
			} catch (Exception e) {
			}
		      // If the installed info is null, the earlier update status is kept.
		      PackageInfo info = currentApp.getPackageInstalledInfo(PageServiceActivity.this);
		      if (info != null) {
		    	  if (info.versionCode >= serverCode) {
		    		  descriptor.setUpdateStatus("");
		    	  } else {
		    		  descriptor.setUpdateStatus("update");
		    	  }
		      }
			if ("update".equals(descriptor.getUpdateStatus())) {
				// An update downloads with the update flag true and then clears the status, so the
				// next tap does not prompt again.
				AppLauncher.startDownload(this, this, descriptor.getActionURI(), flag,
						descriptor.getBundleId(), descriptor.getPsk(), descriptor.isURILaunchable(),
						true, AppConfig.downloadPath, flag);
				descriptor.setUpdateStatus("");
			} else {
				// The previous task is cancelled before openApp creates a new one.
				if (checkTask != null) {
					checkTask.cancel(true);
				}
				if (descriptor.getBundleId().equals(configMap.get("apppackage_sxtb"))) {
					// Empty params for sxtb show the check dialog here and later take the
					// dependCallback path in openApp. Non-empty params are passed to openApp as
					// the flag and are routed to SourceDependCallback instead.
					if("".equals(params)){
						messageHandler.sendEmptyMessage(5);
					}
				}
			 openApp(descriptor,params);
			}
		} else {
			// Not installed: download with the update flag false.
			AppLauncher.startDownload(this, this, descriptor.getActionURI(), flag,
					descriptor.getBundleId(), descriptor.getPsk(), descriptor.isURILaunchable(),
					false, AppConfig.downloadPath, flag);
		}
	}

	/**
	 * 市场营销活动应用
	 * @param activity
	 * @param descriptor
	 */
	private void openMarketApp(Activity activity, AppDescriptor descriptor) {
		// Maps the alias to a statistics event name and label; five of the aliases also start a
		// StatisticsTask with a two-part code. With no matching alias, the event and label stay
		// empty strings, yet the event call still runs.
		String webAppName = descriptor.getName();
		String alias = descriptor.getAlias_nm();
		int is_title = descriptor.getIs_title();
		int is_use_cache = descriptor.getIs_use_cache();
		String event = "";
		String lable = "";
		Logger.verbose(logTag, "alias = " + alias);
		if (AppAlias.webapp_phone_bdqs.is(alias)) {//保单签收
			event = "open_BDQS";
			lable = "打开保单签收次数";
			new StatisticsTask("02", "01").execute(new String[0]);
		} else if (AppAlias.webapp_phone_xqsf.is(alias)) {//续期收费
			event = "open_XQSF";
			lable = "打开续期收费次数";
			new StatisticsTask("02", "02").execute(new String[0]);
		} else if (AppAlias.webapp_phone_wdbd.is(alias)) {//我的保单
			event = "open_WDBD";
			lable = "打开我的保单次数";
		} else if (AppAlias.webapp_phone_wdyj.is(alias)) {//我的佣金
			event = "open_WDYJ";
			lable = "打开我的佣金次数";
			new StatisticsTask("02", "04").execute(new String[0]);
		} else if (AppAlias.webapp_phone_tkk.is(alias)) {//条款库
			event = "open_TKK";
			lable = "打开条款库次数";
			new StatisticsTask("02", "03").execute(new String[0]);
		} else if (AppAlias.webapp_phone_hsy.is(alias)) {//好声音
			event = "open_HSY";
			lable = "打开好声音次数";
		} else if (AppAlias.weapp_phone_sjrm.is(alias)) {//手机热卖
			event = "open_SJRM";
			lable = "打开手机热卖次数";
			new StatisticsTask("02", "05").execute(new String[0]);
		}
		BaiduTJ.onEvent(activity, event, lable, 1);
		String sessionToken = LocalData.getSessionToken(
				activity.getApplicationContext());
		String sessionRandom = LocalData.getLoginString(
				activity.getApplicationContext(), "sessionRandom");
		String empNo = LocalData.getLoginString(
				activity.getApplicationContext(), "loginName");
		//调用webapp地址
		String url = descriptor.getUri();
		// The session token, session random and login name are appended as a query string starting
		// with "?". The login name is sent both as empNo and as userId.
		url = url + "?sessionToken=" + sessionToken + "&sessionRandom="
				+ sessionRandom + "&empNo=" + empNo + "&userId="
				+ empNo;
		Intent intent = new Intent(activity, MAMCordovaActivity.class);
		// The title, alias, is_title and is_use_cache values travel as extras to
		// MAMCordovaActivity.
		intent.putExtra("url", url);
		intent.putExtra("title", webAppName);
		intent.putExtra("alias", alias);
		intent.putExtra("is_title", is_title);
		intent.putExtra("is_use_cache", is_use_cache);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Null is handed to WebViewParamsStore.saveParams before the activity starts.
		new WebViewParamsStore(this).saveParams(null);
		activity.startActivity(intent);
	}
	/**
	 * 检测关联应用时的进度框
	 */
	public void showCheckDialog() {
		// Builds a new dialog from the progressbarutil layout on each call. CheckDialogHelper
		// binds the progress bar and two text views under the "applist" key. Cancelling just
		// dismisses the dialog; no running task is cancelled.
		checkDialog = new Dialog(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.progressbarutil, null);
		checkDialog.setContentView(view);
		checkDialog.setTitle(String.valueOf("正在检测关联应用..."));
		CheckDialogHelper cd = new CheckDialogHelper(this);
		checkProgressBar = (ProgressBar) view.findViewById(R.id.progressBar_showdialog);
		TextView mText = (TextView) view.findViewById(R.id.text_dialog);
		TextView mText2 = (TextView) view.findViewById(R.id.texts_dialog);
		cd.bind(checkProgressBar, mText, mText2, "applist");
		checkDialog.show();
		checkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}
	/**
	 * Managed dialog for id 0. showDialog(0) calls this only the first time and then reuses the
	 * cached dialog, so the message set here reflects the counts at creation and
	 * onDownloadFinished updates the text directly. dismissDialog(0) keeps it cached.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			downloadDialog = new ProgressDialog(PageServiceActivity.this);
			downloadDialog.setMessage("共有" + totalFiles + "个资源文件,正在下载第"
					+ currentFileIndex + "个");
			downloadDialog.setIndeterminate(false);
			downloadDialog.setMax(100);//设置ProgressDialog 的进度条的最大值
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog is non-cancelable, so the cancel listener runs only on an explicit
			// cancel(). It then stops the current download and resets the bar to zero.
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
			downloadDialog.show();
			dialog = downloadDialog;
			break;
		default:
			break;
		}
		return dialog;
	}
	/**
	 * 只有唯一匹配的服务时返回带组件名的显式 Intent，否则返回 null
	 */
	private Intent resolveServiceIntent(Context context, Intent implicitIntent) {
		// Exactly one matching service yields a copy of the intent with its component set. Zero or
		// several matches give null, and callers then log and skip binding. bindService rejects
		// implicit service intents on newer platform versions, hence the explicit component.
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(implicitIntent, 0);
		Intent explicitIntent;
		if (resolveInfos != null && resolveInfos.size() == 1) {
			ResolveInfo serviceInfo = resolveInfos.get(0);
			String packageName = serviceInfo.serviceInfo.packageName;
			String className = serviceInfo.serviceInfo.name;
			ComponentName component = new ComponentName(packageName, className);
			explicitIntent = new Intent(implicitIntent);
			if (explicitIntent != null) {
				explicitIntent.setComponent(component);
			}
		} else {
			explicitIntent = null;
		}
		return explicitIntent;
	}
	/**
	 * Compares canonical paths, which resolve ".." segments and symbolic links, and requires the
	 * base followed by a separator. Example: base "/sdcard/appcatalog/" becomes
	 * "/sdcard/appcatalog". "/sdcard/appcatalog/v.mp4" passes, but "/sdcard/appcatalog/../v.mp4"
	 * becomes "/sdcard/v.mp4" and fails, as does the base folder itself. An IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(File file, String baseDir) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Downloads one file to filePath. onDownloadFinished starts a new task for the next queue
	 * entry, so files are fetched one after another. The raw AsyncTask type makes the typed
	 * helpers cast the Object varargs.
	 */
	class DownloadTask extends AsyncTask {
		String filePath;//下载路径
		HttpURLConnection connection;
		FileOutputStream fileOutput;
		InputStream inputStream;

		public DownloadTask(String filePath) {
			this.filePath = filePath;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Opens the managed progress dialog on the main thread before the background work
			// starts.
			showDialog(0);
		}

		@Override
		protected Object doInBackground(Object... object) {
			return this.downloadFile((String[]) object);
		}

		protected String downloadFile(String... urls) {
			String videourl = urls[0];
			String result = null;
			File videoFile = new File(filePath);
			// A target outside appCatalogDir returns "", which onDownloadFinished handles like a
			// network failure.
			if (!isInsideDir(videoFile, appCatalogDir)) {
				return "";
			}
			try {
				if (!new File(appCatalogDir).exists()) {
					new File(appCatalogDir).mkdirs();
				}
				URL url = new URL(videourl);
				connection = (HttpURLConnection) url.openConnection();
				// Connect timeout of 10000 ms before the GET request is sent.
				connection.setConnectTimeout(10000);
				connection.setRequestMethod("GET");
				connection.connect();
				// Content length from the response header, or -1 when the server does not send
				// one.
				int serverSize = connection.getContentLength();
				boolean download = true;
				// An existing file of the same length is kept and reported as 100%. A different
				// length deletes the file and downloads it again from the start.
				if (videoFile.exists()) {
					if (videoFile.length() != serverSize) {
						videoFile.delete();
					} else {
						download = false;
						publishProgress(new String[] { "100" });
					}
				}
				if (download) {
					fileOutput = new FileOutputStream(videoFile);
					inputStream = connection.getInputStream();
					byte[] buffer = new byte[1024];
					int offset = 0;
					long total = 0;
					// Reads 1024-byte chunks until read returns -1 or 0, checking the downloadTask
					// field for cancellation. Progress is total*100/serverSize: with serverSize
					// 2048, it reports 50 after the first 1024 bytes.
					while ((offset = inputStream.read(buffer)) > 0) {
						if (downloadTask.isCancelled()) {
								break;
						}
						total += offset;
						int loadSize = (int) (total * 100 / serverSize);
						publishProgress(new String[] { loadSize + "" });
						fileOutput.write(buffer, 0, offset);
					}
				}
				result = "allLoad";
			} catch (Exception e) {
				// Any failure deletes the partial file and returns "", which leads to the network
				// dialog.
				videoFile.delete();
				result = "";
			} finally {
				// The streams and the connection are closed here after both success and failure;
				// close errors are ignored.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (fileOutput != null) {
						fileOutput.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (IOException e) {
				}
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			this.updateProgress((String[]) values);
		}

		protected void updateProgress(String... progresses) {
			// Runs on the main thread; the value is the percentage string published by
			// downloadFile.
			downloadDialog.setProgress(Integer.parseInt(progresses[0]));
		}

		@Override
		protected void onPostExecute(Object object) {
			this.onDownloadFinished((String) object);
		}

		/**
		 * On success, advances the index and the queue. Example with 3 files: the index goes from
		 * 1 to 2 after the first file and to 3 after the second. After the third it equals the
		 * total, wraps to 0 and becomes 1 for the next batch; the queue is then empty and the
		 * dialog is dismissed.
		 */
		protected void onDownloadFinished(String result) {
			if ("allLoad".equals(result)) {
				if (downloadDialog != null) {
					if (totalFiles == currentFileIndex) {
						currentFileIndex = 0;
					}
					currentFileIndex++;
					downloadDialog.setMessage("共有" + totalFiles + "个资源文件,正在下载第"
							+ currentFileIndex + "个");
					downloadDialog.setProgress(0);
					// Removes the finished head. The next head, if any, starts a new task that
					// replaces downloadTask.
					videoDetails.remove(0);
					if (videoDetails.size() > 0) {
						final VideoDetail detail = videoDetails.get(0);
						downloadTask = (DownloadTask) new DownloadTask(
								appCatalogDir + detail.getVideoName()).execute(new String[] { detail.getVideoUrl() });
					} else {
						dismissDialog(0);
					}
				}
			} else {
				//下载不成功，提示设置网络
				new AlertDialog.Builder(PageServiceActivity.this)
						.setTitle("网络无效")
						.setMessage("无网络连接，请设置网络")
						.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The No button cancels downloadTask and closes the
										// progress dialog.
										downloadTask.cancel(true);
										downloadDialog.dismiss();
									}
								})
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The Yes button opens Wi-Fi settings in a new task and
										// finishes this activity.
										Intent mIntent = new Intent();
										mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mIntent.setAction(Settings.ACTION_WIFI_SETTINGS);
										startActivity(mIntent);
										finish();
									}
								})
						.show();
			}
		}
	}
	//点击进行中时忽略重复点击
	class ItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Set on entry and cleared before onItemClick returns. Because the handler does its work
		 * synchronously, the lock only matters for a click delivered while this call is still
		 * running.
		 */
		private boolean clickLocked = false;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!clickLocked) {
				clickLocked = true;
				// The position maps to the adapter's descriptor; a null descriptor just clears the
				// lock.
				AppDescriptor descriptor = serviceAdapter.getApp(position);
				if (descriptor != null) {
					ClickTracker.getInstance();
					// Resets the ClickTracker showing flag before any dispatch.
					ClickTracker.showing = false;
					// Dispatch order: web apps first, then market web apps, then native apps,
					// which are updated, downloaded or launched.
					if (descriptor.isWebApp()) {
						openWebApp(descriptor);
					} else if (descriptor.isMarketApp()) {
						openMarketApp(PageServiceActivity.this,descriptor);
					} else {
							if (descriptor.isInstalled(getApplicationContext())) {
								// Pending update: dismiss any popup, start the update download and
								// set needsRefresh so onResume refreshes the tracker state.
								if ("update".equals(descriptor.getUpdateStatus())) {
									if (popupWindow != null) {
										popupWindow.dismiss();
										popupWindow = null;
									}
									AppLauncher.startDownload(
											PageServiceActivity.this,
											PageServiceActivity.this,
											descriptor.getActionURI(),
											descriptor.getName(),
											descriptor.getBundleId(),
											descriptor.getPsk(),
											descriptor.isURILaunchable(),
											true,
											AppConfig.downloadPath,
											descriptor.getName());
									PageServiceActivity.needsRefresh = true;
									pendingLaunch = false;
								} else {
									// The add-people app fetches its resource list first: message
									// 9 shows dependDialog, and the task's result goes to
									// videoListCallback.
									if (descriptor.getBundleId().equals(configMap.get("apppackage_addpeople"))) {
										messageHandler.sendEmptyMessage(9);
										addPeopleTask = new DependencyCheckTask(getApplicationContext(), PageServiceActivity.this, videoListCallback,AppConfig.taskConfig);
										addPeopleTask.execute(new String[] { "6" });
									} else {
										Logger.warn("page", "跳转原生APP: " + descriptor.getBundleId());
										// Other installed apps skip the dependency check. A result
										// holding only the bundle id as the app name goes straight
										// to turnToApp.
										DependOnPackagesInfo  dependOnPackagesInfo = new DependOnPackagesInfo();
										dependOnPackagesInfo.setAppname(descriptor.getBundleId());
										turnToApp(dependOnPackagesInfo);
									}
								}
							} else {
								// Not installed: the same download call as an update, also with
								// the update flag true.
								if (popupWindow != null) {
									popupWindow.dismiss();
									popupWindow = null;
								}
								AppLauncher.startDownload(PageServiceActivity.this,
										PageServiceActivity.this, descriptor.getActionURI(),
										descriptor.getName(), descriptor.getBundleId(),
										descriptor.getPsk(), descriptor.isURILaunchable(), true,
										AppConfig.downloadPath, descriptor.getName());
								PageServiceActivity.needsRefresh = true;
								pendingLaunch = false;
							}
						
					}
					clickLocked = false;
				} else {
					clickLocked = false;
				}
			}
		}

	}
	//依赖检查结果回调，带着业务参数跳转 sxtb
	public class SourceDependCallback implements DependCallback {
		/**
		 * sourceUrl is the flag given to openApp; it becomes the business parameter of the sxtb
		 * jump.
		 */
		private String sourceUrl = "";
		public SourceDependCallback(String sourceUrl) {
			this.sourceUrl = sourceUrl;
		}
		@Override
		public void onResult(DependOnPackagesInfo result) {
			// With dependencies present, filterPackages drops those already current. Any that
			// remain are shown through ClickTracker for install or update, and no jump happens. An
			// empty or fully filtered list jumps to sxtb.
			if (result.getSize() > 0) {
				List<DependOnPackagesDescriptor> box = result.getResult();
				filterPackages(box);
				if (box != null && box.size() > 0) {
					ClickTracker.with(PageServiceActivity.this).setPackages(box);
					ClickTracker.getInstance().show();
					PageServiceActivity.needsRefresh = true;
					pendingLaunch = false;
				} else {
					turnToSxtb(result, sourceUrl);
				}
			} else {
				turnToSxtb(result, sourceUrl);
			}
		}

		@Override
		public void onError(Throwable e) {
			// Errors close the dialogs and show the network toast.
			messageHandler.sendEmptyMessage(6);
			Toast.makeText(PageServiceActivity.this,
					R.string.card_net_exception_please_check, 0).show();
		}
	}
	//跳转APP 启动
	private void turnToApp(DependOnPackagesInfo result) {
		// Picks the target by comparing the app name with configured apppackage values in a fixed
		// order; the first match wins, and a name that matches none does nothing. Service branches
		// resolve an explicit intent and bind on a worker thread. They then wait on bindLock, send
		// the payload from buildTurnParams and post their unbind code in finally.
		// apppackage_mamfzpx only shows a hint dialog.
		Logger.warn(logTag, "跳转应用名称 = " +result.getAppname());
		// params (two entries) selects case 2 of buildTurnParams and params2 (one entry) selects
		// case 1. p3 selects case 3 and adds the sale channel, or "" when the agent has none.
		String[] params =  { "",result.getAppname()};
		String[] params2 = { result.getAppname() };
		// ServerConfig.agentInfo has to be set before any jump; only its sale channel is read
		// here.
		String channel = ServerConfig.agentInfo.getSaleChannel();
		String[] p3 = null;
		if(channel != null){
			p3	 = new String[] {"", result.getAppname(),channel};
		}else{
			p3	 = new String[] {"", result.getAppname(),""};
		}
		// The wait happens off the main thread because onServiceConnected is delivered on the main
		// thread, and blocking there would stop the connection from ever arriving.
		if (configMap.get("apppackage_sxtb").equals(result.getAppname())) {
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_SXTB = configMap.get("appserver_sxtb");
					Intent SXTBIntent = new Intent(APPSERVER_SXTB);
					SXTBIntent.setPackage(result.getAppname());
					// Without a single matching service the branch logs and stops. No message is
					// posted, so the check dialog stays open until another code closes it.
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, SXTBIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mSXTBIntent = new Intent(eintent);
						boolean bound = getApplicationContext().bindService(mSXTBIntent,sxtbConnection, Context.BIND_AUTO_CREATE);
						if (sxtbService == null) {
							Logger.verbose(logTag, "========Turn to mIturnToChildAppService_SXTB AIDL Svice is null=====");
							synchronized (bindLock) {
								try {
									// Waits only while the bind call succeeded. The later branches
									// test bound before entering the lock, with the same effect.
									while (bound && sxtbService == null) {
										bindLock.wait();
									}
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.verbose("跳转到：" + result.getAppname());
							// sxtb gets the two-entry params: businessparams "" and turnToApp set
							// to the package, plus SxtbSubarea.
							String json = buildTurnParams(params);
							sxtbService.turnToChildApps(json);
						} catch (Exception e1) {
						} finally {
							// Posted in finally, so the unbind runs even if building the payload
							// or the remote call throws.
							messageHandler.sendEmptyMessage(1);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_jhs").equals(result.getAppname())) {//计划书
			// jhs delegates to turnToJhs, which releases its connection with message 2.
			this.turnToJhs(params);
			Logger.verbose(logTag, "计划书");
		} else if (configMap.get("apppackage_bxgj").equals(result.getAppname())) {
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_BXGJ = configMap.get("appserver_bxgj");
					Intent BXGJIntent = new Intent(APPSERVER_BXGJ);
					
					BXGJIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, BXGJIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mBXGJIntent = new Intent(eintent);
						boolean bound = getApplicationContext().bindService(mBXGJIntent,bxgjConnection, Context.BIND_AUTO_CREATE);
						// This branch and most that follow pass params2, which gives case 1:
						// businessparams "" and turnToApp set to the package, without SxtbSubarea.
						if (bound && bxgjService == null) {
							Logger.verbose(logTag, "========Turn to mIturnToChildAppService_BXGJ AIDL Svice is null=====");
							synchronized (bindLock) {
								try {
									while (bxgjService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag, "跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							bxgjService.turnToChildApps(json);
						} catch (Exception e1) {
						} finally {
							messageHandler.sendEmptyMessage(3);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_cxtx").equals(result.getAppname())) {
			// cxtx binds through cxtxConnection with params2 and is released by message 4.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_CXTX = configMap
							.get("appserver_cxtx");
					Intent CXTXIntent = new Intent(APPSERVER_CXTX);
					CXTXIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, CXTXIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mCXTXIntent = new Intent(eintent);
						boolean bound = getApplicationContext().bindService(mCXTXIntent, cxtxConnection, Context.BIND_AUTO_CREATE);
						if (bound && cxtxService == null) {
							Logger.info(logTag,"========Turn to mIturnToChildAppService_CXTX AIDL Svice is null=====");
							synchronized (bindLock) {
								try {
									while (cxtxService == null) bindLock.wait();
								} catch (InterruptedException e) {}
							}
						}
						try {
							Logger.info(logTag, "跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							cxtxService.turnToChildApps(json);
						} catch (Exception e1) {
						} finally {
							messageHandler.sendEmptyMessage(4);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_ydcrm").equals(result.getAppname())) {
			// ydcrm delegates to turnToYdcrm with the two-entry params and is released by message
			// 7.
			turnToYdcrm(params);
		} else if (configMap.get("apppackage_addpeople").equals(result.getAppname())) {
			// addpeople binds through addpeopleConnection with params2 and is released by message
			// 8. The add-people dependency check started from videoListCallback reaches this
			// branch through dependCallback.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_ADDPEOPLE = configMap.get("appserver_addpeople");
					Intent ADDPEOPLEIntent = new Intent(APPSERVER_ADDPEOPLE);
					ADDPEOPLEIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, ADDPEOPLEIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mADDPEOPLEIntent = new Intent(eintent);
						boolean bound = getApplicationContext().bindService(mADDPEOPLEIntent,addpeopleConnection, Context.BIND_AUTO_CREATE);
						if (bound && addpeopleService == null) {
							Logger.info(logTag,"========Turn to mIturnToChildAppService_ADDPEOPLE AIDL Svice is null=====");
							synchronized (bindLock) {
								try {
									while (addpeopleService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							addpeopleService.turnToChildApps(json);
						} catch (Exception e1) {
						} finally {
							messageHandler.sendEmptyMessage(8);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_cjd").equals(result.getAppname())) {
			// cjd binds through cjdConnection with params2 and is released by message 11.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_CJD = configMap.get("appserver_cjd");
					Intent CJDIntent = new Intent(APPSERVER_CJD);
					CJDIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, CJDIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mCJDIntent = new Intent(eintent);
						boolean bound = getApplicationContext().bindService(mCJDIntent, cjdConnection, Context.BIND_AUTO_CREATE);
						if (bound && cjdService == null) {
							Logger.info("XYZ========Turn to mIturnToChildAppService_CJD AIDL Svice is null=====");
							synchronized (bindLock) {
								try {
									while (cjdService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							cjdService.turnToChildApps(json);
						} catch (Exception e1) {
						} finally {
							messageHandler.sendEmptyMessage(11);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_ydlp").equals(result.getAppname())) {
			// ydlp binds through ydlpConnection with params2 and is released by message 12.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_YDLP = configMap.get("appserver_ydlp");
					Intent YDLPIntent = new Intent(APPSERVER_YDLP);
					YDLPIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, YDLPIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mYDLPIntent = new Intent(eintent);
						boolean bound = getApplicationContext().bindService(mYDLPIntent, ydlpConnection, Context.BIND_AUTO_CREATE);
						Logger.info(logTag, "MAM");
						if (bound && ydlpService == null) {
							synchronized (bindLock) {
								try {
									while (ydlpService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							ydlpService.turnToChildApps(json);
						} catch (Exception e1) {
						} finally {
							messageHandler.sendEmptyMessage(12);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_sxtbnew").equals(result.getAppname())) {
			// sxtbnew has its own connection and posts 14, unlike the sxtb branch, and gets the
			// one-entry params2.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_SXTBNEW = configMap.get("appserver_sxtbnew");
					Intent SXTBNEWIntent = new Intent(APPSERVER_SXTBNEW);
					SXTBNEWIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, SXTBNEWIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mSXTBNEWIntent = new Intent(eintent);
						boolean bound = getApplicationContext().bindService(mSXTBNEWIntent,sxtbnewConnection, Context.BIND_AUTO_CREATE);
						if (bound && sxtbnewService == null) {
							Logger.info(logTag,"========Turn to mIturnToChildAppService_SXTB AIDL Svice is null=====");
							synchronized (bindLock) {
								try {
									while (sxtbnewService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							sxtbnewService.turnToChildApps(json);
						} catch (Exception e1) {
						} finally {
							messageHandler.sendEmptyMessage(14);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_xqgl").equals(result.getAppname())) {
			// xqgl reuses the ydlp-style local names but binds xqglConnection and posts 13.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_YDLP = configMap.get("appserver_xqgl");
					Intent YDLPIntent = new Intent(APPSERVER_YDLP);
					YDLPIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, YDLPIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mYDLPIntent = new Intent(eintent);
						boolean bound = getApplicationContext().bindService(mYDLPIntent, xqglConnection, Context.BIND_AUTO_CREATE);
						if (bound && xqglService == null) {
							Logger.info(logTag,"========Turn to mIturnToChildAppService_xqgl AIDL Svice is null=====");
							synchronized (bindLock) {
								try {
									while (xqglService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							xqglService.turnToChildApps(json);
						} catch (Exception e1) {
						} finally {
							messageHandler.sendEmptyMessage(13);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_myclientsapp").equals(result.getAppname())) {
			// The apppackage_myclientsapp package binds through wkhConnection and posts 15.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_MYCLIENTSAPP = configMap.get("appserver_myclientsapp");
					Intent MYCLIENTSAPPIntent = new Intent(APPSERVER_MYCLIENTSAPP);
					MYCLIENTSAPPIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, MYCLIENTSAPPIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mMYCLIENTSAPPIntent = new Intent(eintent);
						boolean bound = getApplicationContext().bindService(mMYCLIENTSAPPIntent, wkhConnection,Context.BIND_AUTO_CREATE);
						if (bound && wkhService == null) {
							synchronized (bindLock) {
								try {
									while (wkhService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							wkhService.turnToChildApps(json);
						} catch (Exception e1) {
						} finally {
							messageHandler.sendEmptyMessage(15);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_hsy").equals(result.getAppname())) {//好声音
			// p3 is assigned in two places, so it is not effectively final; this final copy lets
			// the anonymous thread capture it. hsy is the branch that sends the sale channel, as
			// chanelType in case 3.
			final String[] channelParams = p3;
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_HSY = configMap.get("appserver_hsy");
					Logger.debug("获取到的好声音服务名称:" + APPSERVER_HSY);
					Intent HSYIntent = new Intent(APPSERVER_HSY);
					HSYIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, HSYIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mHSYIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mHSYIntent, hsyConnection, Context.BIND_AUTO_CREATE);
						Logger.info("好声音绑定服务= " + bls);
						if (bls && hsyService == null) {
							synchronized (bindLock) {
								try {
									while (hsyService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(channelParams);
							hsyService.turnToChildApps(json);
						} catch (Exception e1) {
						} finally {
							messageHandler.sendEmptyMessage(16);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_cfub").equals(result.getAppname())) {//财富U保
			// apppackage_cfub binds through i09Connection with params2 and posts 18.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_CFUB = configMap.get("appserver_cfub");
					Logger.debug(logTag, "财富U保服务名称:" + APPSERVER_CFUB);
					Intent CFUBIntent = new Intent(APPSERVER_CFUB);
					CFUBIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, CFUBIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mCFUBIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mCFUBIntent, i09Connection, Context.BIND_AUTO_CREATE);
						Logger.info(logTag, "财富U保服务= " + bls);
						if (bls && i09Service == null) {
							synchronized (bindLock) {
								try {
									while (i09Service == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag, "跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							i09Service.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(18);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_tkk").equals(result.getAppname())) {//条款库
			// tkk delegates to turnToTkk with the two-entry params and is released by message 19.
			turnToTkk(params);
			Logger.dump(logTag, "条款库传参");
		} else if (configMap.get("apppackage_rssj").equals(result.getAppname())) {//人生四季
			// rssj binds through rssjConnection with params2 and posts 20.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_RSSJ = configMap.get("appserver_rssj");
					Logger.debug(logTag, "人生四季服务名称:" + APPSERVER_RSSJ);
					Intent RSSJIntent = new Intent(APPSERVER_RSSJ);
					RSSJIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, RSSJIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mRSSJIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mRSSJIntent, rssjConnection, Context.BIND_AUTO_CREATE);
						Logger.info(logTag, "人生四季服务= " + bls);
						if (bls && rssjService == null) {
							synchronized (bindLock) {
								try {
									while (rssjService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							rssjService.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(20);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_jqyx").equals(result.getAppname())) {//精确营销
			// apppackage_jqyx binds through arcmConnection with params2 and posts 21.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_JQYX = configMap.get("appserver_jqyx");
					Logger.info(logTag, "精确营销服务名称:" + APPSERVER_JQYX);
					Intent JQYXIntent = new Intent(APPSERVER_JQYX);
					JQYXIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, JQYXIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mJQYXIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mJQYXIntent, arcmConnection, Context.BIND_AUTO_CREATE);
						Logger.info(logTag, "精确营销服务= " + bls);
						if (bls && arcmService == null) {
							synchronized (bindLock) {
								try {
									while (arcmService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							arcmService.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(21);
						}
					}
				}
			}.start();
		//老来福
		} else if (configMap.get("apppackage_llf").equals(result.getAppname())) {
			// llf binds through llfConnection with params2 and posts 22.
			new Thread() {
				@Override
				public void run() {
					String appserver_llf = configMap.get("appserver_llf");
					Logger.info(logTag, "老来福服务名称:" + appserver_llf);
					Intent llfIntent = new Intent(appserver_llf);
					llfIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, llfIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mLLFIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mLLFIntent, llfConnection, Context.BIND_AUTO_CREATE);
						Logger.info(logTag, "老来福服务= " + bls);
						if (bls && llfService == null) {
							synchronized (bindLock) {
								try {
									while (llfService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							llfService.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(22);
						}
					}
				}
			}.start();
			/*高级定制*/
		} else if (configMap.get("apppackage_gjdz").equals(result.getAppname())) {
			// apppackage_gjdz binds through kzhConnection with params2 and posts 23.
			new Thread() {
				@Override
				public void run() {
					String appserver_kzh = configMap.get("appserver_gjdz");
					Logger.info(logTag, "高级定制服务名称:" + appserver_kzh);
					Intent kzhIntent = new Intent(appserver_kzh);
					kzhIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, kzhIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mKZHIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mKZHIntent, kzhConnection, Context.BIND_AUTO_CREATE);
						Logger.info(logTag, "高级定制服务= " + bls);
						if (bls && kzhService == null) {
							synchronized (bindLock) {
								try {
									while (kzhService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							kzhService.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(23);
						}
					}
				}
			}.start();
			/*新计划书服务*/
		}else if(configMap.get("apppackage_jhsnew").equals(result.getAppname())){
			// apppackage_jhsnew binds through lifeplanConnection with params2 and posts 24.
			new Thread() {
				@Override
				public void run() {
					String appserver_lifeplan = configMap.get("appserver_jhsnew");
					Logger.info(logTag, "新计划书服务名称:" + appserver_lifeplan);
					Intent lifeplanIntent = new Intent(appserver_lifeplan);
					lifeplanIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, lifeplanIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mlifeplanIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mlifeplanIntent, lifeplanConnection, Context.BIND_AUTO_CREATE);
						Logger.info(logTag, "新计划服务= " + bls);
						if (bls && lifeplanService == null) {
							synchronized (bindLock) {
								try {
									while (lifeplanService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							lifeplanService.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(24);
						}
					}
				}
			}.start();
		}else if(configMap.get("apppackage_sxcb").equals(result.getAppname())){//神行车保
			// sxcb binds through sxcbConnection with params2 and posts 26.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_SXCB = configMap.get("appserver_sxcb");
					Logger.info(logTag, "神行车保服务名称:" + APPSERVER_SXCB);
					Intent SXCBIntent = new Intent(APPSERVER_SXCB);
					SXCBIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, SXCBIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mSXCBIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mSXCBIntent, sxcbConnection, Context.BIND_AUTO_CREATE);
						Logger.info(logTag, "神行车保= " + bls);
						if (bls && sxcbService == null) {
							synchronized (bindLock) {
								try {
									while (sxcbService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							sxcbService.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(26);
						}
					}
				}
			}.start();
		}else if(configMap.get("apppackage_yj").equals(result.getAppname())){//我的佣金
			// apppackage_yj binds through wdyjConnection with params2 and posts 27.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_WDYJ = configMap.get("appserver_yj");
					Logger.info(logTag, "我的佣金服务名称:" + APPSERVER_WDYJ);
					Intent WDYJIntent = new Intent(APPSERVER_WDYJ);
					WDYJIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, WDYJIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mWDYJIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mWDYJIntent, wdyjConnection, Context.BIND_AUTO_CREATE);
						Logger.info(logTag, "我的佣金= " + bls);
						if (bls && wdyjService == null) {
							synchronized (bindLock) {
								try {
									while (wdyjService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							wdyjService.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(27);
						}
					}
				}
			}.start();
		}else if(configMap.get("apppackage_md").equals(result.getAppname())){//我的门店
			// md binds through mdConnection with params2 and posts 28.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_MD = configMap.get("appserver_md");
					Logger.info(logTag, "我的门店服务名称:" + APPSERVER_MD);
					Intent MDIntent = new Intent(APPSERVER_MD);
					MDIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, MDIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mMDIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mMDIntent, mdConnection, Context.BIND_AUTO_CREATE);
						Logger.info("XYZ==我的门店= " + bls);										
						if (bls && mdService == null) {
							synchronized (bindLock) {
								try {
									while (mdService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							mdService.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(28);
						}
					}
				}
			}.start();
		} else if (configMap.get("apppackage_ydsys").equals(result.getAppname())) {//移动实验室
			// ydsys binds through ydsysConnection with params2 and posts 36.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_YDSYS = configMap.get("appserver_ydsys");
					Logger.info(logTag, "移动实验室服务名称:" + APPSERVER_YDSYS);
					Intent YDSYSIntent = new Intent(APPSERVER_YDSYS);
					YDSYSIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, YDSYSIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mYDSYSIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mYDSYSIntent, ydsysConnection, Context.BIND_AUTO_CREATE);
						Logger.info(logTag, "移动实验室= " + bls);
						if (bls && ydsysService == null) {
							synchronized (bindLock) {
								try {
									while (ydsysService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							ydsysService.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(36);
						}
					}
				}
			}.start();
		}else if(configMap.get("apppackage_mamfzpx").equals(result.getAppname())){//弹出提示框
			// No service is bound for apppackage_mamfzpx. A dialog built from the ydsys_dialog
			// layout tells the user to start that system from the home screen, and its button only
			// dismisses it. No message is posted, so an open check dialog is not closed here.
			final Dialog dialog = new Dialog(PageServiceActivity.this.activityContext,R.style.dialog2);
	        View dialoghsy = LayoutInflater.from(PageServiceActivity.this.activityContext).inflate(R.layout.ydsys_dialog, null);		        
	        dialog.setContentView(dialoghsy);
	        TextView tv1 = (TextView) dialoghsy.findViewById(R.id.ydsys_title);
	        tv1.setText("提示：");
	        TextView tv2 = (TextView) dialoghsy.findViewById(R.id.ydsys_ts);
	        tv2.setText("尊敬的用户，请您退出至Pad主屏幕点击“仿真培训系统”\n进行登录！");		        
	        Button btnhsy = (Button) dialoghsy.findViewById(R.id.ydsys_btn);
	        dialog.show();
	        btnhsy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					 dialog.dismiss();
				}
			});
		}else if(configMap.get("apppackage_px").equals(result.getAppname())){//移培训
			// apppackage_px binds through mdpxConnection with params2 and posts 38.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_MDPX = configMap.get("appserver_px");
					Logger.info(logTag, "移培训服务名称:" + APPSERVER_MDPX);
					Intent MDPXIntent = new Intent(APPSERVER_MDPX);
					MDPXIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, MDPXIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mMDPXIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mMDPXIntent, mdpxConnection, Context.BIND_AUTO_CREATE);
						Logger.info(logTag, "培训= " + bls);
						if (bls && mdpxService == null) {
							synchronized (bindLock) {
								try {
									while (mdpxService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							mdpxService.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(38);
						}
					}
				}
			}.start();
		}else if (configMap.get("apppackage_offline_sxtb").equals(result.getAppname())){//录单助理
			// The offline sxtb package gets the two-entry params, that is case 2 with SxtbSubarea,
			// and posts 40.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_OFFLINE_SXTB = configMap.get("appserver_offline_sxtb");
					Logger.info(logTag, "录单助理名称:" + APPSERVER_OFFLINE_SXTB);
					Intent OFFLINE_SXTBIntent = new Intent(APPSERVER_OFFLINE_SXTB);
					OFFLINE_SXTBIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, OFFLINE_SXTBIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mOfflineSXTBIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mOfflineSXTBIntent, offlineSxtbConnection, Context.BIND_AUTO_CREATE);
						Logger.info(logTag, "录单助理= " + bls);
						if (bls && offlineSxtbService == null) {
							synchronized (bindLock) {
								try {
									while (offlineSxtbService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params);
							offlineSxtbService.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(40);
						}
					}
				}
			}.start();
		}else if (configMap.get("apppackage_madf").equals(result.getAppname())){//轻应用
			// madf also gets the two-entry params, that is case 2 with SxtbSubarea, and posts 41.
			new Thread() {
				@Override
				public void run() {
					String APPSERVER_APPSERVER_MADF = configMap.get("appserver_madf");
					Logger.info(logTag, "轻应用名称:" + APPSERVER_APPSERVER_MADF);
					Intent MAMPPERSISTIntent = new Intent(APPSERVER_APPSERVER_MADF);
					MAMPPERSISTIntent.setPackage(result.getAppname());
					Intent eintent = resolveServiceIntent(PageServiceActivity.this, MAMPPERSISTIntent);
					if (eintent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mMAMPPERSISTIntent = new Intent(eintent);
						boolean bls = getApplicationContext().bindService(mMAMPPERSISTIntent, madfConnection, Context.BIND_AUTO_CREATE);
						Logger.debug(logTag, "轻应用= " + bls);
						if (bls && madfService == null) {
							synchronized (bindLock) {
								try {
									while (madfService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag,"跳转到：" + result.getAppname());
							String json = buildTurnParams(params);
							madfService.turnToChildApps(json);
						} catch (Exception e2) {
						} finally {
							messageHandler.sendEmptyMessage(41);
						}
					}
				}
			}.start();
	    } else if (configMap.get("apppackage_lightapp").equals(result.getAppname())) {//轻应用
	        // lightapp binds through lightappConnection with params2 and posts 42.
	        new Thread() {
	            @Override
	            public void run() {
	                String APPSERVER_LIGHTAPP = configMap.get("appserver_lightapp");
	                Intent LIGHTAPPIntent = new Intent(APPSERVER_LIGHTAPP);
	                LIGHTAPPIntent.setPackage(result.getAppname());
	                Intent eintent = resolveServiceIntent(PageServiceActivity.this, LIGHTAPPIntent);
	                if (eintent == null) {
	                    Log.e(logTag, "current intent is null");
	                } else {
	                    Intent mLIGHTAPPIntent = new Intent(eintent);
	                    boolean bound = getApplicationContext().bindService(mLIGHTAPPIntent, lightappConnection, Context.BIND_AUTO_CREATE);
	                    if (bound && lightappService == null) {
	                        synchronized (bindLock) {
	                            try {
	                                while (lightappService == null) bindLock.wait();
	                            } catch (InterruptedException e) {
	                            }
	                        }
	                    }
	                    try {
	                        Logger.info(logTag,"跳转到：" + result.getAppname());
	                        String json = buildTurnParams(params2);
	                        lightappService.turnToChildApps(json);
	                    } catch (Exception e2) {
	                    } finally {
	                        messageHandler.sendEmptyMessage(42);
	                    }
	                }
	            }
	        }.start();
        } else if(configMap.get("apppackage_cpicnews").equals(result.getAppname())){
            // apppackage_cpicnews binds through oanewsConnection with params2 and posts 43.
            new Thread(){
                @Override
                public void run() {
                    String APPSERVER_CPICNEWS = configMap.get("appserver_cpicnews");
                    Intent CPICNEWSIntent = new Intent(APPSERVER_CPICNEWS);
                    CPICNEWSIntent.setPackage(result.getAppname());
                    Intent eintent = resolveServiceIntent(PageServiceActivity.this, CPICNEWSIntent);
                    if(eintent == null){
                        Log.e(logTag, "current intent is null");
                    }else{
                        Intent mCPICNEWSIntent = new Intent(eintent);
                        boolean bound = getApplicationContext().bindService(mCPICNEWSIntent, oanewsConnection, Context.BIND_AUTO_CREATE);
                        if (bound && oanewsService == null) {
                            synchronized(bindLock){
                                try{
                                    while (oanewsService == null) bindLock.wait();
                                }catch(InterruptedException e){
                                }
                            }
                        }
                        try {
                            Logger.info(logTag, "跳转到：" + result.getAppname());
                            String json = buildTurnParams(params2);
                            oanewsService.turnToChildApps(json);
                        } catch (Exception e) {
                        }finally {
                            messageHandler.sendEmptyMessage(43);
                        }
                    }
                }
            }.start();
        }else if(configMap.get("apppackage_ecar").equals(result.getAppname())){//车E保服务
            // ecar logs each step, including the bind result, binds through ecarConnection with
            // params2 and posts 44.
            new Thread(){
                public void run(){
                    Logger.info(logTag, "开始处理“车E保”跳转");                    
                    String APPSERVER_ECAR = configMap.get("appserver_ecar");
                    Intent ecarIntent = new Intent(APPSERVER_ECAR);
                    Logger.info(logTag, "AppServer_ecar = "+APPSERVER_ECAR);
                    ecarIntent.setPackage(result.getAppname());
                    Intent eintent = resolveServiceIntent(PageServiceActivity.this, ecarIntent);
                    if(eintent == null){
                        Log.e(logTag, "current intent is null");
                    }else{
                        Intent meCarIntent = new Intent(eintent);
                        boolean bls = getApplicationContext().bindService(meCarIntent, ecarConnection, Context.BIND_AUTO_CREATE);
                        Logger.info(logTag, "bls = "+bls);
                        if (bls && ecarService == null){
                            synchronized(bindLock){
                            	Logger.warn(logTag, "Ecar lock");
                                try{
                                    while (ecarService == null) bindLock.wait();
                                }catch(InterruptedException e){}
                            }
                        }
                        Logger.info(logTag, "车E保服务绑定完毕");
                        try {
                            Logger.info(logTag, "跳转到："+result.getAppname());
                            String json = buildTurnParams(params2);
                            ecarService.turnToChildApps(json);
                        } catch (Exception e) {
                        }finally{
                            messageHandler.sendEmptyMessage(44);
                        }                        
                    }
                }
            }.start();
        } else if (configMap.get("apppackage_insurancenews").equals(result.getAppname())) {
        	// insurancenews binds through insurancenewsConnection with params2 and posts 45.
        	new Thread(){
        		public void run(){
        			String Insurancenews = configMap.get("appserver_insurancenews");
        			Intent InsurancenewsIntent = new Intent(Insurancenews);
        			InsurancenewsIntent.setPackage(result.getAppname());
        			Intent iIntent = resolveServiceIntent(PageServiceActivity.this, InsurancenewsIntent);
        		    if(iIntent == null){
                        Log.e(logTag, "current intent is null");
                    }else{
                        Intent minsurancenewsIntent = new Intent(iIntent);
                        boolean bound = getApplicationContext().bindService(minsurancenewsIntent, insurancenewsConnection, Context.BIND_AUTO_CREATE);
                        if (bound && insurancenewsService == null) {
                            synchronized(bindLock){
                                try{
                                    while (insurancenewsService == null) bindLock.wait();
                                }catch(InterruptedException e){}
                            }
                        }
                        try {
                            Logger.info(logTag, "跳转到："+result.getAppname());
                            String json = buildTurnParams(params2);
                            insurancenewsService.turnToChildApps(json);
                        } catch (Exception e) {
                        }finally{
                            messageHandler.sendEmptyMessage(45);
                        }                        
                    }
        		}
        	}.start();
		}else if (configMap.get("apppackage_mobilecrm").equals(result.getAppname())) {//手机CRM
	        // mobilecrm binds through mobilecrmConnection with params2 and posts 46.
	        new Thread(){
	            public void run(){
	                String mobilecrm = configMap.get("appserver_mobilecrm");
	                Intent mobilecrmIntent =new Intent(mobilecrm);
	                mobilecrmIntent.setPackage(result.getAppname());
	                Intent iIntent =resolveServiceIntent(PageServiceActivity.this, mobilecrmIntent);
	                if(iIntent == null){
	                    Log.e(logTag, "current intent is null");
	                }else{
	                    Intent mmobilecrmIntent=new Intent(iIntent);
	                    boolean bound = getApplicationContext().bindService(mmobilecrmIntent, mobilecrmConnection, Context.BIND_AUTO_CREATE);
	                    if (bound && mobilecrmService ==null) {
	                        synchronized(bindLock){
	                            try{
	                                while (mobilecrmService == null) bindLock.wait();
	                            }catch(InterruptedException e){}
	                        }
	                    }
	                    try {
	                        Logger.info(logTag, "跳转到："+result.getAppname());
	                        String json =buildTurnParams(params2);
	                        mobilecrmService.turnToChildApps(json);
	                    } catch (Exception e) {
	                    }finally{
	                        messageHandler.sendEmptyMessage(46);
	                    }
	                }
	            }
	        }.start();
		}else if (configMap.get("apppackage_finance").equals(result.getAppname())) {
			// finance binds through financeConnection with params2 and posts 47.
			new Thread(){
	            public void run(){
	                String financeserver = configMap.get("appserver_finance");
	                Intent financeserverIntent =new Intent(financeserver);
	                financeserverIntent.setPackage(result.getAppname());
	                Intent iIntent =resolveServiceIntent(PageServiceActivity.this, financeserverIntent);
	                if(iIntent == null){
	                    Log.e(logTag, "current intent is null");
	                }else{
	                    Intent mfinanceserverIntent=new Intent(iIntent);
	                    boolean bound = getApplicationContext().bindService(mfinanceserverIntent, financeConnection, Context.BIND_AUTO_CREATE);
	                    if (bound && financeService ==null) {
	                        synchronized(bindLock){
	                            try{
	                                while (financeService == null) bindLock.wait();
	                            }catch(InterruptedException e){}
	                        }
	                    }
	                    try {
	                        Logger.info(logTag, "跳转到："+result.getAppname());
	                        String json =buildTurnParams(params2);
	                        financeService.turnToChildApps(json);
	                    } catch (Exception e) {
	                    }finally{
	                        messageHandler.sendEmptyMessage(47);
	                    }
	                }
	            }
	        }.start();
		} else if (configMap.get("apppackage_dcwj").equals(result.getAppname())) {// 调查问卷
			// dcwj posts 48, which clears the field before unbinding, so a later jump here binds
			// and waits again.
			new Thread() {
				public void run() {
					String appserverdcwj = configMap.get("appserver_dcwj");
					Intent dcwjIntent = new Intent(appserverdcwj);
					dcwjIntent.setPackage(result.getAppname());
					Intent iIntent = resolveServiceIntent(PageServiceActivity.this, dcwjIntent);
					if (iIntent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mdcwjIntent = new Intent(iIntent);
						boolean bound = getApplicationContext().bindService(mdcwjIntent,dcwjConnection, Context.BIND_AUTO_CREATE);
						if (bound && dcwjService == null) {
							synchronized (bindLock) {
								try {
									while (dcwjService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag, "跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							dcwjService.turnToChildApps(json);
						} catch (Exception e) {
						} finally {
							messageHandler.sendEmptyMessage(48);
						}
					}
				}

			}.start();
		} else if (configMap.get("apppackage_tpysx").equals(result.getAppname())) {
			// tpysx posts 49, which clears the field before unbinding, like dcwj.
			new Thread() {
				public void run() {
					String appserver_tpysx = configMap.get("appserver_tpysx");
					Intent tpysxIntent = new Intent(appserver_tpysx);
					tpysxIntent.setPackage(result.getAppname());
					Intent iIntent = resolveServiceIntent(PageServiceActivity.this, tpysxIntent);
					if (iIntent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent mTPYSXIntent = new Intent(iIntent);
						boolean bound = getApplicationContext().bindService(mTPYSXIntent,tpysxConnection, Context.BIND_AUTO_CREATE);
						if (bound && tpysxService == null) {
							synchronized (bindLock) {
								try {
									while (tpysxService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag, "跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							tpysxService.turnToChildApps(json);
						} catch (Exception e) {
						} finally {
							messageHandler.sendEmptyMessage(49);
						}
					}
				}

			}.start();
		} else if (configMap.get("apppackage_sxltcy").equals(result.getAppname())) {
			// sxltcy posts 50, which clears the field before unbinding, like dcwj.
			new Thread() {
				public void run() {
					String appserver_sxltcy = configMap.get("appserver_sxltcy");
					Intent sxltcyIntent = new Intent(appserver_sxltcy);
					sxltcyIntent.setPackage(result.getAppname());
					Intent iIntent = resolveServiceIntent(PageServiceActivity.this, sxltcyIntent);
					if (iIntent == null) {
						Log.e(logTag, "current intent is null");
					} else {
						Intent msxltcyIntent = new Intent(iIntent);
						boolean bound = getApplicationContext().bindService(msxltcyIntent,sxltcyConnection, Context.BIND_AUTO_CREATE);
						if (bound && sxltcyService == null) {
							synchronized (bindLock) {
								try {
									while (sxltcyService == null) bindLock.wait();
								} catch (InterruptedException e) {
								}
							}
						}
						try {
							Logger.info(logTag, "跳转到：" + result.getAppname());
							String json = buildTurnParams(params2);
							sxltcyService.turnToChildApps(json);
						} catch (Exception e) {
						} finally {
							messageHandler.sendEmptyMessage(50);
						}
					}
				}

			}.start();
		}
	}
	/**
	 * Builds a JSON-RPC 2.0 style envelope. Its params carry the session token, session random,
	 * login name, device serial, this package name and the p13info value. Fields chosen by array
	 * length are then added, and the whole string is encrypted with WelretorTools.encrypt. A
	 * JSONException before encryption returns "". Later exceptions are swallowed after jsonParams
	 * is set, so the caller still gets the payload.
	 */
	private String buildTurnParams(String[] businessParams) {
		int length =businessParams.length;
		String jsonParams = "";
		String sessionToken = LocalData.getSessionToken(
				getApplicationContext());
		String innerId =LocalData.getLoginString(
				getApplicationContext(), "p13info");
		String sessionRandom = LocalData.getLoginString(
				getApplicationContext(), "sessionRandom");
		String userId = LocalData.getLoginString(getApplicationContext(),"loginName");
		String devicesn2 = LocalData.getLoginString(getApplicationContext(),"devicesn");
		String packageName2 = this.getPackageName();
		Logger.dump(logTag, packageName2);
		try {
			JSONObject object2 =new JSONObject();
			object2.put("method", "com.cydavia.easesdk.authenticateserver");
			object2.put("id", "1");
			object2.put("jsonrpc", "2.0");
			object2.put("!version","1");
			JSONObject object3 =new JSONObject();
			object3.put("sessionToken", sessionToken);
			object3.put("sessionRandom", sessionRandom);
			object3.put("userid", userId); 
			object3.put("devicesn", devicesn2);
			object3.put("fromApp",packageName2);
			object3.put("p13info",innerId);
			// Length 1: businessparams "" and turnToApp = [0]. Length 2: businessparams = [0], or
			// "" when null, turnToApp = [1], plus SxtbSubarea. Length 3: as length 2 plus
			// chanelType = [2]. Other lengths add no business fields.
			switch (length) {
			case 1:
				object3.put("businessparams", "");
				if (businessParams[0] != null) {
					object3.put("turnToApp", businessParams[0]);
				}
				break;
			case 2:
				if (businessParams[0] != null) {
					object3.put("businessparams", businessParams[0]);
				} else {
					object3.put("businessparams", "");
				}
				if (businessParams[1] != null) {
					object3.put("turnToApp", businessParams[1]);
				}
				object3.put("SxtbSubarea", ServerConfig.sxtbSubarea);
				break;
			case 3:
				if (businessParams[0] != null) {
					object3.put("businessparams", businessParams[0]);
				} else {
					object3.put("businessparams", "");
				}
				if (businessParams[1] != null) {
					object3.put("turnToApp", businessParams[1]);
				}
				object3.put("SxtbSubarea", ServerConfig.sxtbSubarea);
				if (businessParams[2] != null) {
					object3.put("chanelType", businessParams[2]);
				}
				break;
			default:
				break;
			}
			Logger.dump(logTag, ServerConfig.sxtbSubarea+"分区通道参数");
			object2.put("params", object3);
			Logger.dump(logTag, object2.toString()+ "所有参数");
			// The encrypted string is the value that the callers hand to turnToChildApps.
			jsonParams = WelretorTools.encrypt(object2.toString(), "YOUR_ENCRYPTION_KEY");
			Map<String,String> map = LocalData.getSavedLogin(getApplicationContext());
			String agent = null;
			if(map != null){
				agent = map.get("email");
			}
			// Records a time entry for the agent email, which is null without a saved login, under
			// a label ending with ServerConfig.sxtbSubarea.
			RecordTime.getSaveTime(agent, "神行太保"+ServerConfig.sxtbSubarea);
			//记录点击统计：包名、版本号与点击时间
			String munberofTurnToTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			// Click statistics look up the installed versionName. If the package is missing,
			// getPackageInfo throws and the report is skipped, but jsonParams is already set.
			switch (length) {
				case 1:
					String bundleId = businessParams[0];
					String version = getPackageManager().getPackageInfo(bundleId, 0).versionName;
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
					loadAppDetail(businessParams[0],version,munberofTurnToTime);
					Logger.info(logTag, "点击统计次数的："+businessParams[0]+version+munberofTurnToTime);
					break;
				case 2:
					// Case 2 reads the version from [1]; then, when [0] is non-empty, it writes
					// [0] into [1], so the report names the business parameter. Example: ["",
					// "pkg"] reports "pkg", while ["biz", "pkg"] reports "biz" with the version of
					// "pkg". The caller's array is modified.
					String ver = getPackageManager().getPackageInfo(businessParams[1], 0).versionName;
					if (!"".equals(businessParams[0])) {
						businessParams[1] = businessParams[0];
					}
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
					loadAppDetail(businessParams[1],ver,munberofTurnToTime);
					Logger.info(logTag, "点击统计次数的："+businessParams[1]+ver+munberofTurnToTime);
					break;
				case 3:
					String v = getPackageManager().getPackageInfo(businessParams[1], 0).versionName;
					if ("".equals(businessParams[0])) {
						businessParams[1] = businessParams[0];
					}
					if (checkDialog != null) {
						checkDialog.dismiss();
					}
					loadAppDetail(businessParams[1],v,munberofTurnToTime);
					Logger.info(logTag, "点击统计次数的："+businessParams[1]+v+munberofTurnToTime);
					break;
				default:
					break;
				}
			} catch (JSONException e) {
			}  catch (Exception e) {
			}
		return jsonParams;
	}
	/**
	 * 跳转计划书
	 * @param businessParams
	 */
	public void turnToJhs(final String[] businessParams) {
		// Binds the service named by appserver_jhs in the apppackage_jhs package on a worker
		// thread and waits on bindLock. It then calls turnToChildApps with the given parameters
		// and posts message 2 to unbind. businessParams needs at least two entries, since [1] is
		// logged.
		new Thread() {
			@Override
			public void run() {
				String APPSERVER_JHS = configMap.get("appserver_jhs");
				Intent APPSERVERIntent = new Intent(APPSERVER_JHS);
				APPSERVERIntent.setPackage(configMap.get("apppackage_jhs"));
				Intent eintent = resolveServiceIntent(PageServiceActivity.this, APPSERVERIntent);
				if (eintent == null) {
					Log.e(logTag, "current intent is null");
				} else {
					Intent mAPPSERVERIntent = new Intent(eintent);
					boolean bound = getApplicationContext().bindService(APPSERVERIntent, planConnection, Context.BIND_AUTO_CREATE);
					if (bound && planService == null) {
						Logger.info(logTag, "========Turn to mIturnToChildAppService_JHS AIDL Svice is null=====");
						synchronized (bindLock) {
							try {
								while (planService == null) bindLock.wait();
							} catch (InterruptedException e) {
							}
						}
					}
					try {
						Logger.info(logTag, "跳转到："+ businessParams[1]);
						String json = buildTurnParams(businessParams);
						planService.turnToChildApps(json);
					} catch (Exception e1) {
					} finally {
						messageHandler.sendEmptyMessage(2);
					}
				}
			}
		}.start();
	}
	/**
	 * Same flow as turnToJhs for the ydcrm package: bind on a worker thread, wait on bindLock,
	 * call turnToChildApps, then post message 7. businessParams needs at least two entries.
	 */
	public void turnToYdcrm(final String[] businessParams) {
		new Thread() {
			@Override
			public void run() {
				String appserver_ydcrm = configMap.get("appserver_ydcrm");
				Intent marketCrmIntent = new Intent(appserver_ydcrm);
				marketCrmIntent.setPackage(configMap.get("apppackage_ydcrm"));
				Intent eintent = resolveServiceIntent(PageServiceActivity.this, marketCrmIntent);
				if (eintent == null) {
					Log.e(logTag, "current intent is null");
				} else {
					Intent mMarketCrmIntent = new Intent(eintent);
					boolean bound = getApplicationContext().bindService(marketCrmIntent, ydcrmConnection, Context.BIND_AUTO_CREATE);
					if (bound && ydcrmService == null) {
						Logger.info(logTag, "========Turn to mIturnToChildAppService_CRM AIDL Svice is null=====");
						synchronized (bindLock) {
							try {
								while (ydcrmService == null) bindLock.wait();
							} catch (InterruptedException e) {
							}
						}
					}
					try {
						Logger.info(logTag, "跳转到："+ businessParams[1]);
						String json = buildTurnParams(businessParams);
						ydcrmService.turnToChildApps(json);
					} catch (Exception e1) {
					} finally {
						messageHandler.sendEmptyMessage(7);
					}
				}
			}
		}.start();
	}

	/**
	 * Same flow for the tkk package: the bind result is logged and message 19 releases the
	 * connection. businessParams needs at least two entries.
	 */
	public void turnToTkk(final String[] businessParams) {
		new Thread() {
			@Override
			public void run() {
				String APPSERVER_TKK = configMap.get("appserver_tkk");
				Logger.info(logTag, "独立条款库服务名称:" + APPSERVER_TKK);
				Intent TKKIntent = new Intent(APPSERVER_TKK);
				TKKIntent.setPackage(configMap.get("apppackage_tkk"));
				Intent eintent = resolveServiceIntent(PageServiceActivity.this, TKKIntent);
				if (eintent == null) {
					Log.e(logTag, "current intent is null");
				} else {
					Intent mTKKIntent = new Intent(eintent);
					boolean bls = getApplicationContext().bindService(TKKIntent, tkkConnection, Context.BIND_AUTO_CREATE);
					Logger.info(logTag, "条款库服务= " + bls);
					if (bls && tkkService == null) {
						synchronized (bindLock) {
							try {
								while (tkkService == null) bindLock.wait();
							} catch (InterruptedException e) {
							}
						}
					}
					try {
						Logger.info(logTag, "跳转到："+ businessParams[1]);
						String json = buildTurnParams(businessParams);
						tkkService.turnToChildApps(json);
					} catch (Exception e1) {
					} finally {
						messageHandler.sendEmptyMessage(19);
					}
				}
			}
		}.start();
	}
	/**
	 * Sends the install trace once per pending flag. The device id, url, session token, email,
	 * version and sign go to TraceDownloadTask, whose result reaches installCallback. The flag is
	 * cleared afterwards, so later onResume calls send nothing.
	 */
	public void downloadApp(String downloadUrl, String appVersion, String sgin) {
	  if(ServerConfig.pendingInstall){
		String sessionToken = LocalData.getSessionToken(getApplicationContext());
		String customeremail = null;
		Map<String,String> map = LocalData.getSavedLogin(getApplicationContext());
   	    if(map != null){
	    	   customeremail =map.get("email");
         }		
		String devicecode =DeviceInfo2.getDeviceId(this);
		new TraceDownloadTask(this.getApplicationContext(), this,installCallback,AppConfig.taskConfig).execute(new String[] { DeviceInfo2.getDeviceId(this.getApplicationContext()),downloadUrl,sessionToken,customeremail, appVersion, sgin });
		Logger.info(logTag, "下载应用的轨迹："+downloadUrl+appVersion+devicecode+customeremail+sgin);
		ServerConfig.pendingInstall = false;
		}
	}

	//点击统计
	public void loadAppDetail(String packageName,String version, String sgin) {
		String sessionToken = LocalData.getSessionToken(getApplicationContext());
		String customeremail = null;
		Map<String,String> map = LocalData.getSavedLogin(getApplicationContext());
		if(map != null){
			customeremail =map.get("email");
		}
		new ClickOnAppTask(this.getApplicationContext(), this,clickCallback,AppConfig.taskConfig).execute(new String[] { DeviceInfo2.getDeviceId(this.getApplicationContext()),packageName,sessionToken,customeremail,version,sgin });
	}
}
