/*
 * Walks the user through installing helper APKs that the web pages need: a confirmation dialog per
 * driver, a background download with a progress dialog, then the system package installer started
 * for a result with the driver's request code. Download sources live in two maps keyed by package
 * name: downloadUrlMap holds plain URLs and apkDriverMap holds ready APKDriver entries. The
 * getters return the maps themselves, so entries are added through them before a prompt runs.
 * Request codes come back through onActivityResult, whose switch starts the next step, so
 * declining one prompt can lead straight to another. Dialogs and web-view calls use the activity
 * held by ActivityContextHolder, mostly read anew at each call.
 */
package com.talsaria.xgx.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.alipay.wireless.exception.NetErrorException;
import com.alipay.wireless.https.HttpVisitConnection;
import com.talsaria.xgx.browser.WebActivity;
import com.talsaria.xgx.entity.APKDriver;
import com.talsaria.xgx.helper.ActivityContextHolder;
import com.talsaria.xgx.helper.ApkUpdate;
import com.talsaria.xgx.helper.EnvConfig;
import com.talsaria.xgx.helper.DialogHelper;
import com.talsaria.xgx.helper.DownloadProgress;
import com.talsaria.xgx.kuaishua.service.KuaiShuaClientFactory;
import com.talsaria.xgx.mpos.ClientData;
import com.talsaria.xgx.mpos.MPosClient;
import com.talsaria.xgx.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APK驱动安装管理器
 */
public class APKDriverManager {

	private static final String TAG = "APKDriverManager";
	/**
	 * Shared instance, built lazily by getInstance through the private constructor.
	 */
	private static APKDriverManager instance;
	private static final String KEY = "key";
	/**
	 * Driver installed by the no-argument installAPK; it stays null until setApkDriver is called,
	 * and in that case the call only logs.
	 */
	private APKDriver apkDriver;
	private Map<String, String> downloadUrlMap = new HashMap<String, String>();
	private Map<String, APKDriver> apkDriverMap = new HashMap<String, APKDriver>();
	
	/**
	 * Read once from the holder when the instance is built; only the PDF and audio POS prompts use
	 * it, while the other methods ask the holder again at call time.
	 */
	private Activity context = getActivityContext();
	
	final Activity ctx = getActivityContext();

	private APKDriverManager() {
	}

	/**
	 * Overrides the activity taken from the holder, so the PDF and audio POS prompts use the given
	 * activity.
	 */
	public APKDriverManager(Activity context) {
		this.context = context;
	}

	/**
	 * Shows nothing when the activity is gone or finishing. Confirming downloads the driver with
	 * request code 9; declining reports code 9 to onActivityResult, whose switch has no case for
	 * it, so the chain of prompts stops here.
	 */
	private void doAudioPosDriver() {
		if (context != null && !context.isFinishing()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("下载音频pos提示");
			dialog.setMessage("如您使用有线POS，必须安装POS驱动程序，请选择安装。");
			dialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							doAudioPosDriver(9);
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onActivityResult(9);
						}
					});
			dialog.show();
		}
	}

	private void doAudioPosDriver(int requestId) {
		// The guard passes when either map has any entry, and fails only when both are empty.
		// Example: with only a PDF reader URL stored, the guard passes but neither branch below
		// matches, so nothing happens.
		if (!(downloadUrlMap.isEmpty() && apkDriverMap.isEmpty()) 
				|| (downloadUrlMap.containsKey("com.A3650.FSK_POS")
				|| apkDriverMap.containsKey("com.A3650.FSK_POS"))) {
			
			// A prepared APKDriver takes precedence over a bare URL for the same package.
			if(!apkDriverMap.isEmpty() && apkDriverMap.containsKey("com.A3650.FSK_POS")) {
				installAPK(apkDriverMap.get("com.A3650.FSK_POS"));
			} else if(!downloadUrlMap.isEmpty() && downloadUrlMap.containsKey("com.A3650.FSK_POS")) {
				String downloadUrl = downloadUrlMap.get("com.A3650.FSK_POS");
				
				// When the update check page exists, the path from
				// ApkUpdate.getPosApkDownloadFullPath replaces the URL taken from the map.
				if(ApkUpdate.isExistResources(EnvConfig.outsideUrl("http://www.a3650.com/pos_update/TB_FSK_POS/check_update.htm"))) {
					downloadUrl = ApkUpdate.getPosApkDownloadFullPath();
				}
				
				APKDriver apk = new APKDriver("com.A3650.FSK_POS", "", "", downloadUrl, "音频POS驱动", "正在下载音频pos驱动,请稍候...", requestId);
				installAPK(apk);
			}
		} else {
			Log.e(TAG, "无法获取驱动下载的URL！");
		}
	}

	/**
	 * Reached through request code 5; starts the activation task of the client built for the
	 * holder's activity.
	 */
	private void doKuaishuaActivation() {
		//快刷激活(Kuaishua Activation)
		KuaiShuaClientFactory.getKuaiShuaClient(getCtx()).activationAsyncTask();
	}

	/**
	 * Reached through request code 8. The holder's activity must be a WebActivity, or the cast
	 * throws.
	 */
	private void doKuaishuaDriver() {
		//快刷驱动(Kuaishua Driver)
		((WebActivity)ActivityContextHolder.getHolder().getCtx()).getWebView().loadUrl("javascript:tb.android.brushService()");
	}

	/**
	 * 下载实时代扣POS
	 */
	private void doMPosDriverInstall() {
		// If the APK is already installed, the download is skipped and activation runs directly.
		// Otherwise the user is asked, and code 10 is used both for the download and for a
		// decline.
		boolean isInstalledApk = MPosClient.getInstance().isInstallMPosApk();

		if (isInstalledApk) {
			 doMPosDriverActivation();
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivityContext());
			dialog.setTitle("下载实时代扣支付驱动提示");
			dialog.setMessage("您使用实时代扣支付，须下载安装实时代扣支付驱动程序，请选择下载安装.");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					doMPosDriverInstall(10);
				}
			});

			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onActivityResult(10);
						}
					});
			dialog.show();
		}
	}

	private void doMPosDriverInstall(int requestId) {
		// Starts from the URL in the map. When the server is reachable, the latest URL from
		// getMPosDownloadUrl is used instead, falling back to the map when that returns null or an
		// empty string.
		String downloadUrl = downloadUrlMap.get("com.alipay.android.mobilepos");
		
		if (MPosClient.getInstance().canAccessMPosServer()) {
			downloadUrl = getMPosDownloadUrl();
			if(downloadUrl == null || "".equals(downloadUrl)) {
				 downloadUrl = downloadUrlMap.get("com.alipay.android.mobilepos");
			}
			  
		} else {
			downloadUrl = downloadUrlMap.get("com.alipay.android.mobilepos");
		}
				
		APKDriver apk = new APKDriver("com.alipay.android.mobilepos", "", "", downloadUrl, "实时代扣支付驱动", "正在下载实时代扣支付驱动,请稍候...", requestId);
		// Unlike the other drivers, this download shows a cancel button on its progress dialog.
		apk.setShowCancelButton(true);
		installAPK(apk);
	}

	/**
	 * Confirming downloads with request code 7. Declining reports 7 to onActivityResult, which
	 * opens the audio POS prompt next.
	 */
	private void doPDFDriver() {
		if (context != null && !context.isFinishing()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("下载PDF阅读器提示");
			dialog.setMessage("如您阅读PDF文件，必须安装PDF阅读器，请选择安装。");
			dialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							doPDFDriver(7);
						}
					});

			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onActivityResult(7);
						}
					});
			dialog.show();
		}
	}

	private void doPDFDriver(int requestId) {
		if (!(downloadUrlMap.isEmpty() && apkDriverMap.isEmpty())
				|| downloadUrlMap.containsKey("com.adobe.reader")
				|| apkDriverMap.containsKey("com.adobe.reader")) {
			// Uses the same lookup order as the audio POS driver: a prepared APKDriver first, then
			// a URL from downloadUrlMap. Nothing is done when the package is in neither map.
			if(!apkDriverMap.isEmpty() && apkDriverMap.containsKey("com.adobe.reader")) {
				installAPK(apkDriverMap.get("com.adobe.reader"));
			} else if(!downloadUrlMap.isEmpty() && downloadUrlMap.containsKey("com.adobe.reader")) {
				APKDriver apk = new APKDriver("com.adobe.reader", "", "", downloadUrlMap.get("com.adobe.reader"), "PDF阅读器", "正在下载PDF阅读器 apk,请稍候...", requestId);
				installAPK(apk);
			}
		} else {
			Log.e(TAG, "无法获取驱动下载的URL！");
		}
	}

	/**
	 * 获取APKDriverManager实例
	 * 
	 * @return
	 */
	public static APKDriverManager getInstance() {
		// Locking on the KEY constant serializes the first creation. The private constructor is
		// used, so the context field comes from the holder's activity at that moment.
		if (instance == null) {
			synchronized (KEY) {
				if (instance == null) {
					instance = new APKDriverManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 下载默认的驱动
	 */
	public void defaultInstallDriver() {
		// Checks installed packages in a fixed order, PDF reader first and then the audio POS
		// driver, and prompts only for the first one missing. With both installed, it goes
		// straight to the page's brushService step.
		if(!ApkUpdate.isIntalledApk(context, "com.adobe.reader")) {
			doPDFDriver();//PDF阅读器
		} else if (!ApkUpdate.isIntalledApk(context, "com.A3650.FSK_POS"))	{
			doAudioPosDriver(); 
		} else {
			doKuaishuaDriver(); 
		}
	}
	
	/**
	 * 下载超级俱乐部驱动
	 */
	public void doCHJDDriver(final String chjdUrl) {
		// The dialog uses the holder's current activity. Confirming downloads from chjdUrl with
		// request code 12; cancelling just closes the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivityContext());
		dialog.setTitle("下载超级俱乐部apk提示");
		dialog.setMessage("如您使用超级俱乐部，必须安装超级俱乐部apk驱动程序，请选择安装。");
		dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						APKDriver apk = new APKDriver("com.ym.cjd", "", "", chjdUrl , "超级俱乐部", "正在下载超级俱乐部apk,请稍候...", 12);
						installAPK(apk);
					}
				});

		dialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.show();
		
	}
	
	/**
	 * 下载诚信天下驱动
	 */
	public void doCXTXDriver(final String cxtxUrl) {
		// Same flow as doCHJDDriver, using cxtxUrl and request code 11.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivityContext());
		dialog.setTitle("下载诚信天下apk提示");
		dialog.setMessage("如您使用诚信天下，必须安装诚信天下apk驱动程序，请选择安装。");
		dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						APKDriver apk = new APKDriver("com.ym.cxtx", "", "", cxtxUrl , "诚信天下", "正在下载诚信天下apk,请稍候...", 11);
						installAPK(apk);
					}
				});

		dialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.show();
	}
	
	/**
	 * MPOS卡号刷卡激活
	 */
	public void doMPosDriverActivation() {
		// Activation on the page is triggered only when the APK is installed and the client data
		// has no mposid yet.
		boolean isInstalledApk = MPosClient.getInstance().isInstallMPosApk();
		if(isInstalledApk) {
			//MPOS激活
			ClientData cd = ClientData.create(getCtx());
			if(cd.getMposid() == null) {
				((WebActivity)ActivityContextHolder.getHolder().getCtx()).getWebView().loadUrl("javascript:tb.android.mPosActivation()");
			}
		}
		
		// Code 8 is reported in every case, which moves on to the brushService step.
		onActivityResult(8);
	}
	
	public Activity getActivityContext() {
		return ActivityContextHolder.getHolder().getCtx();
	}
	
	public Map<String, APKDriver> getApkDriverMap() {
		return apkDriverMap;
	}
	
	public Activity getCtx() {
		return ActivityContextHolder.getHolder().getCtx();
	}
	
	public Map<String, String> getDownloadUrlMap() {
		return downloadUrlMap;
	}

	/**
	 * 获取最新版本APK的下载地址，失败时返回null。<br>
	 * GET方式访问 <br>
	 * https://mobilepos.alipay.com/latest_version.htm<br>
	 * 请求参数 参数名 参数值 os android<br>
	 * 
	 * @return download url
	 * 
	 */
	public String getMPosDownloadUrl() {
		// Fetches the latest-version JSON through HttpVisitConnection, decodes it as UTF-8 and
		// reads its url field. A network error, a decoding error or bad JSON, including a missing
		// url key, is only printed, and null is returned. Example: a body of {"url":"X"} returns
		// X.
		String downloadUrl = null;
		HttpVisitConnection connection = new HttpVisitConnection();
		String httpsUrl = EnvConfig.outsideUrl("https://mobilepos.alipay.com/latest_version.htm?os=android");
		String jsonResult;
		
		try {
			byte result[] = connection.downloadData(httpsUrl);
			jsonResult = new String(result, "UTF-8");// 请求https链接获取返回的字符串

			//解析json字符串
			JSONObject obj = new JSONObject(jsonResult);
			downloadUrl = obj.getString("url");
		} catch (NetErrorException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return downloadUrl;
	}

	public void installAPK() {
		installAPK(apkDriver);
	}
	
	/**
	 * 下载并安装APK
	 * @param apkDriver
	 */
	public void installAPK(final APKDriver apkDriver) {
		// A null driver is logged and ignored rather than thrown.
		if(apkDriver == null ) {
			Log.e(TAG, "param apkDriver is null!");
			return;
		} 
		
		final Activity ctx = getActivityContext();
		// Stops before any download when ApkUpdate.isExistTips reports false for the URL; the
		// warning text is passed to it.
		if(!ApkUpdate.isExistTips(ctx, apkDriver.getDownloadUrl(), "网络异常或您要下载的文件不存在,请检查网络或联系相关负责人员！", null)) {
			return;
		}
		
		// onPreExecute runs first on the UI thread, so dp is built and shown before doInBackground
		// passes it to the downloader off the UI thread.
		new AsyncTask<Void, Void, String>() {
			private DownloadProgress dp;

			protected String doInBackground(Void... params) {
				return ApkUpdate.downloadNewVersionApk(apkDriver.getDownloadUrl(), dp);
			}

			protected void onPostExecute(String resultUrl) {
				if(dp != null) {
					dp.setFinish();
					dp.dismiss();
				}

				// An empty result path means the download failed, so the user gets a warning
				// instead of the installer.
				if (StringUtils.isEmpty(resultUrl)) {
					DialogHelper.showToastCanceledOnTouchOutside(ctx, "警告", "网络异常或您要下载的文件不存在,请检查网络或联系相关负责人员！");
				} else {
					// The result is a local file path; viewing it with the package-archive MIME
					// type opens the system installer.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					File apkFile = new File(resultUrl);
					intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");

					// Started for a result with the driver's request code, so the activity can
					// tell which driver the installer returned for.
					ctx.startActivityForResult(intent, apkDriver.getRequestCode());
				}
			}

			protected void onPreExecute() {
				dp = new DownloadProgress(ctx, apkDriver.getDownloadTitle(), apkDriver.getDownloadMessage());
				if(apkDriver.isShowCancelButton()) {
					dp.setShowCancelButton(true);
				}
				
				dp.show();
			}
		}.execute();
	}
	
	/**
	 * 查看驱动地址是否存在
	 * @param url 地址
	 * @return
	 */
	public boolean isEmptyDriverUrl(String url) {
		// Because of the leading isEmpty checks, this is true only when both maps are empty; once
		// either map holds any entry it is false, whatever url is.
		return downloadUrlMap.isEmpty() && apkDriverMap.isEmpty() && !downloadUrlMap.containsKey(url) && !apkDriverMap.containsKey(url);
	}
	
	/**
	 * @param requestCode
	 */
	public void onActivityResult(int requestCode) {
		// Result code 0 and null data skip the payment branch, so only the request-code switch
		// runs.
		onActivityResult(requestCode, 0, null);
	}

	/**
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code -1 is ignored entirely.
		if(requestCode != -1) {
			//activity call back
			if(data != null) {
				String action = data.getStringExtra("action");
				data.getStringExtra("orderid");
				String result = data.getStringExtra("result");
				
				// Handles a payment result carried in the intent. A result of "1" starts the
				// countdown on the page; any other value, including none, shows the failure page.
				if("kuaishua.pay".equals(action)) {
					if("1".equals(result)) {
						((WebActivity)getCtx()).getWebView().loadUrl("javascript:tb.android.callCountdown()");
					} else {
						//failed.
						((WebActivity)getCtx()).getWebView().loadUrl("javascript:tb.android.payFailPage()");
					}
				}
			}
			
			// Chains the next step from the finished request: 7 (after the PDF reader) goes to the
			// audio POS prompt, 6 to the PDF prompt, 8 to the brushService step and 5 to
			// activation. Other codes, such as 9, 10, 11 and 12, end here.
			switch(requestCode) {
			case 7:
				doAudioPosDriver();
				break;
			case 6:
				doPDFDriver();
				break;
			case 8:
				doKuaishuaDriver();
				break;
			case 5:
				doKuaishuaActivation();
				break;
			default:
			}
		}
	}

	/**
	 * @param apkDriver the apkDriver to set
	 */
	public void setApkDriver(APKDriver apkDriver) {
		this.apkDriver = apkDriver;
	}

}
