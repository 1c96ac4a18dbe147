/*
 * Exposes a Cordova plugin that web pages call by action name, and execute dispatches each action
 * to the matching branch. The branches cover closing the hosting activity, a stored play-status
 * flag, screen orientation, catalog lookups, page navigation, URL parameters, an alert dialog,
 * returning to the main page and small text files under the plugin file directory. initialize must
 * run before execute, because it sets the cordova reference and the parameter store that most
 * branches use. Navigation either loads a new URL in the current Cordova activity or starts a new
 * MAMCordovaActivity. The new activity's URL carries session and device query parameters.
 */
package belletec.plugins.m.cordova.appinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import belletec.frame.util.LoggerUtil;
import belletec.frame.util.StringUtils;
import belletec.plugins.Plugins;

import com.cydavia.ease.appcatalog.cpic.DeviceInfo2;
import com.cydavia.ease.appcatalog.ui.MainActivity;
import com.cydavia.ease.appcatalog.ui.webview.WebViewParamsStore;
import com.cydavia.ease.appcatalog.utils.AppAlias;
import com.cydavia.ease.appcatalog.utils.AppCatalogCache;
import com.cydavia.ease.appcatalog.webview.MAMCordovaActivity;
import com.cydavia.ease.appcatalog.webview.TestCordovaActivity;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.talsaria.xgx.browser.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

import unnamed.LocalData;
import unnamed.ServerConfig;

/**
 * Every action replies through the CallbackContext it receives, except closeCordovaActivity and
 * the two mamwdbd navigation branches of loadUrl. Each recognised action returns true even when it
 * reports an error.
 */
public class AppInfo extends CordovaPlugin {
	
	/**
	 * Serves as both the shared-preferences file name and the key inside it for the play-status
	 * flag.
	 */
	private static final String BAIDU_MESSAGE_PLAY = "baiduMessagePlay";
	
	private final String TAG = AppInfo.class.getSimpleName();

	/**
	 * Kept from initialize so that the private helpers can reach the hosting activity.
	 */
	private CordovaInterface cordova;
	/**
	 * Parameter store shared across actions. loadUrl writes to it before navigating, and
	 * getUrlParams, getAllUrlParams and clearUrlParams read or clear it.
	 */
	private WebViewParamsStore URLParams;
	
	@Override
	public void initialize(CordovaInterface cordova,CordovaWebView webView) {
		super.initialize(cordova, webView);
		this.cordova=cordova;
		// Built from the hosting activity once per plugin instance, so every later action uses the
		// same store.
		URLParams=new WebViewParamsStore(cordova.getActivity());
	}

	/**
	 * commit() is used instead of apply(), so the write finishes before success is sent back to
	 * the page.
	 */
	@SuppressLint("ApplySharedPref")
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if ("closeCordovaActivity".equals(action)) {
			String className=cordova.getActivity().getClass().getSimpleName();
			// The activity is matched by simple class name before casting, so any other activity
			// type is left open and gets no callback.
			if (className.equals("MAMCordovaActivity")) {
				((MAMCordovaActivity)cordova.getActivity()).returnToCpic();
			}else if (className.equals("TestCordovaActivity")) {
				((TestCordovaActivity)cordova.getActivity()).goHome();
			}
			return true;
		} else if ("getMessagePlayStatus".equals(action)) {
			// When no value has been saved yet, the page receives "1".
			String MessagePlay=cordova.getActivity().getSharedPreferences(BAIDU_MESSAGE_PLAY, 0).getString(BAIDU_MESSAGE_PLAY, "1");
			callbackContext.success(MessagePlay);
			return true;
		}else if ("setMessagePlayStatus".equals(action)) {
			String play=args.getString(0);
			cordova.getActivity().getSharedPreferences(BAIDU_MESSAGE_PLAY, 0).edit().putString(BAIDU_MESSAGE_PLAY, play).commit();
			callbackContext.success();
			return true;
		}else if ("setRequestedOrientation".equals(action)) {
			// Passed unchanged to setRequestedOrientation, so the page must send one of the
			// ActivityInfo SCREEN_ORIENTATION_* integers.
			int requestedOrientation=args.getInt(0);
			cordova.getActivity().setRequestedOrientation(requestedOrientation);
			callbackContext.success();
			return true;
		}else if ("containApp".equals(action)) {
			// The result is sent as 1 or 0 instead of a boolean.
			boolean containApp=AppCatalogCache.hasApp(args.optString(0));
			callbackContext.success(containApp?1:0);
			return true;
		} else if ("loadUrl".equals(action)) {
			String url = args.optString(0);
			String params = args.optString(1);
			LoggerUtil.Logd("page", "url = " + url + "  " + params);
			// optString returns "" for a missing argument, so such a value fails the scheme test.
			// Anything without an http, https or file scheme is treated as an app identifier to
			// look up in the catalog.
			if (url == null || (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://"))) {
				final AppDescriptor descriptor =AppCatalogCache.findApp(url);
				if (descriptor != null) {
					if (descriptor.isMarketApp()) {
						// Parameters are saved before the page loads, so the new page can read
						// them with getUrlParams.
						URLParams.saveParams(params);
						// The catalog URI may be rewritten to the CDN host before loading; see
						// getCdnUri.
						url = getCdnUri(descriptor.getUri());
						CordovaActivity cordovaActivity = (CordovaActivity) this.cordova.getActivity();
						// Success is sent before loadUrl replaces the current page.
						callbackContext.success();
						cordovaActivity.loadUrl(url);
					} else {
						callbackContext.error("该应用不是WebApp");
					}
				} else {
					callbackContext.error("不存在此应用");
				}

			} else {
				URLParams.saveParams(params);
				// Decides between three paths, all based on the parameters just saved. The mamwdbd
				// values sjrm and fullscreen open a new activity with an alias. turnByWebview "1"
				// opens one with title and cache flags. Any other case loads the URL in place.
				if ("sjrm".equals(URLParams.getParam("mamwdbd", null))) {
					openNewCordovaActivity(url, params);
				} else if ("fullscreen".equals(URLParams.getParam("mamwdbd", null))) {
					openNewCordovaActivity(url, params);
				} else if ("1".equals(URLParams.getParam("turnByWebview", null))) {
					// If is_title or is_use_cache is not an integer, parseInt throws
					// NumberFormatException, which execute does not catch.
					openNewCordovaActivity(url, Integer.parseInt(URLParams.getParam("is_title", null)), Integer.parseInt(URLParams.getParam("is_use_cache", null)));
					callbackContext.success();
				} else {
					((CordovaActivity) this.cordova.getActivity()).loadUrl(url);
					callbackContext.success();
				}
			}
			return true;
		} else if ("getUrlParams".equals(action)) {
			String key = args.optString(0);
			String value = args.optString(1);
			// The second argument is the default returned when the key is absent.
			callbackContext.success(URLParams.getParam(key, value));
			return true;
		} else if ("getAllUrlParams".equals(action)) {
			callbackContext.success(URLParams.getAllParams());
			return true;
		} else if ("clearUrlParams".equals(action)) {
			URLParams.clearParams();
			callbackContext.success();
			return true;
		} else if ("showDialog".equals(action)) {
			LoggerUtil.LocalLogd("page", "调用了弹窗");
			String title  = args.optString(0,"");
			String content = args.optString(1,"");
			showMainPageDialog(title,content,cordova.getActivity());
			callbackContext.success();
			return true;
		}else if ("rmcpIntent".equals(action)) {
			LoggerUtil.LocalLogd(TAG, "ask: rmcpIntent");
			String rmcpIntent = args.optString(0,"");
			LoggerUtil.LocalLogd(TAG, "ask: " + rmcpIntent);
			// optString with a "" default already turns a missing argument into "", so the empty
			// check is the case that triggers.
			if (rmcpIntent == null || "".equals(rmcpIntent)) {
				callbackContext.error("ask rmcpIntent fail！");
				return true;
			}
			// Success is reported even when the value is not one of the four recognised names.
			doRmcpIntent(rmcpIntent);
			callbackContext.success();
			return true;
		} else if ("savePolicyData".equals(action)) {
			String url = args.optString(0);
			String data = args.optString(1);
			// The first argument is used as a file name relative to Plugins.getFilePath().
			if (StringUtils.isEmpty(url)) {
				callbackContext.error("key is empty");
				return true;
			}
			if (StringUtils.isEmpty(data)) {
				callbackContext.error("value is empty");
				return true;
			}
			if (savePolicyData(url, data)) {
				callbackContext.success();
				return true;
			}
			callbackContext.error("save error");
			return true;
		} else if ("getPolicyData".equals(action)) {
			String url = args.optString(0);
			if (StringUtils.isEmpty(url)) {
				callbackContext.error("key is empty");
				return true;
			}
			String result = getPolicyData(url);
			// An empty result covers a missing file, a read error and a file with no content, and
			// all three return the same error.
			if (StringUtils.isEmpty(result)) {
				callbackContext.error("no file");
				return true;
			}
			callbackContext.success(result);
			return true;
		} else if ("delPolicyData".equals(action)) {
			String url = args.optString(0);
			if (StringUtils.isEmpty(url)) {
				callbackContext.error("key is empty");
				return true;
			}
			delPolicyData(url);
			callbackContext.success();
			return true;
		} else {
			// Returning false tells Cordova the action is unknown, and Cordova then reports an
			// invalid-action error to the page.
			return false;
		}
	}

	/**
	 * 获取cdn的url
	 */
	private String getCdnUri(String url) {
		// Only URLs that begin with the server URL are rewritten, and any other value is returned
		// unchanged. The server prefix is replaced by the CDN value, and the rest of the path is
		// kept.
		if ((url != null) && (!"".equals(url)) && (url.startsWith(ServerConfig.getServerUrl()))) {
			if (ServerConfig.getCdnUrl().startsWith("https")) {
				url = "http://" + ServerConfig.getCdnUrl().substring("https://".length()) + url.substring(ServerConfig.getServerUrl().length());
			} else if (ServerConfig.getCdnUrl().startsWith("http")) {
				url = ServerConfig.getCdnUrl() + url.substring(ServerConfig.getServerUrl().length());
			} else {
				url = "http://" + ServerConfig.getCdnUrl() + url.substring(ServerConfig.getServerUrl().length());
			}
		}
		return url;
	}

	/**
	 * 跳转到mainPage的某一个页面
	 */
	private void doRmcpIntent(String intentFrom) {
		LoggerUtil.LocalLogd(TAG, "rmcpIntent = " + intentFrom);
		// where only records whether intentFrom is one of the four recognised names, and its
		// numeric value is not used.
		int where = -1;
		if ("rmcpMain".equals(intentFrom)) {
			where = 0;
		} else if ("rmcpMainRefresh".equals(intentFrom)) {
			where = 1;
		} else if ("rmcpPolicy".equals(intentFrom)) {
			where = 2;
		} else if ("rmcpPolicyRefresh".equals(intentFrom)) {
			where = 3;
		} else {
			LoggerUtil.LocalLogd(TAG, "ask live !");
		}
		// The return to the main page happens for any value, before rmcpAction is set, when the
		// host is a MAMCordovaActivity.
		String className = cordova.getActivity().getClass().getSimpleName();
		if (className.equals("MAMCordovaActivity")) {
			((MAMCordovaActivity) cordova.getActivity()).returnToCpic();
		}
		// Only recognised names are stored in the static MainActivity.rmcpAction. Anything else
		// leaves that field as it was.
		if (where != -1) {
			MainActivity.rmcpAction = intentFrom;
		}
	}

	/**
	 * The only button is neutral and has no listener, and setCancelable(false) means that button
	 * is the only way to dismiss the dialog.
	 */
	private void showMainPageDialog(String title, String msg, Activity context) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setNeutralButton(context.getString(R.string.app_sure), null).setCancelable(false)
				.show();
	}

	/**
	 * 以别名打开新的MAMCordovaActivity，url附带会话参数
	 */
	private void openNewCordovaActivity(String url, String params) {
		String alias;
		if ((params == null) || ("".equals(params))) {
			alias = AppAlias.weapp_phone_sjrm.toString();
			LoggerUtil.LocalLogi("page", "alias = " + alias);
		} else {
			alias = AppAlias.weapp_phone_sjrm.toString();
			LoggerUtil.LocalLogi("page", "alias = " + alias);
		}
		// Session values come from LocalData on every call, so the new activity gets the current
		// login.
		String sessionToken = LocalData.getSessionToken(cordova.getActivity().getApplicationContext());
		String sessionRandom = LocalData.getLoginString(cordova.getActivity().getApplicationContext(), "sessionRandom");
		String loginName = LocalData.getLoginString(cordova.getActivity().getApplicationContext(), "loginName");
		String urlFinal = null;
		try {
			// The separator is "&" when the URL already has a query and "?" otherwise. For
			// example, a URL ending in a.html?x=1 becomes a.html?x=1&sessionToken=…. Only the CDN
			// value is URL-encoded, and loginName is sent as both empNo and userId.
			urlFinal = url + (url.contains("?") ? "&" : "?") + "sessionToken=" + sessionToken + "&" + "sessionRandom=" + sessionRandom + "&" + "empNo=" + loginName + "&" + "userId="
					+ loginName + "&" + "sn=" + DeviceInfo2.getDeviceId(cordova.getActivity().getApplicationContext()) + "&" + "SxtbSubarea="
					+ URLEncoder.encode(ServerConfig.getCdnUrl(), "utf-8");
		} catch (UnsupportedEncodingException ex) {
			// If encoding fails, urlFinal stays null and the intent carries a null url.
			LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(ex));
		}
		Intent intent = new Intent(cordova.getActivity(), MAMCordovaActivity.class);
		intent.putExtra("url", urlFinal);
		intent.putExtra("alias", alias);
		// FLAG_ACTIVITY_NEW_TASK starts the activity in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.cordova.getActivity().startActivity(intent);
	}

	/**
	 * 打开新的MAMCordovaActivity，并设置是否需要标题
	 * 
	 * @param isTitle
	 *            是否需要标题
	 */
	private void openNewCordovaActivity(String url, int isTitle, int isUseCache) {
		String sessionToken = LocalData.getSessionToken(cordova.getActivity().getApplicationContext());
		String sessionRandom = LocalData.getLoginString(cordova.getActivity().getApplicationContext(), "sessionRandom");
		String loginName = LocalData.getLoginString(cordova.getActivity().getApplicationContext(), "loginName");
		String urlFinal = null;
		try {
			// Builds the same query string as the alias variant, with "&" or "?" chosen by whether
			// a query already exists.
			if (url.contains("?")) {
				urlFinal = url + "&" + "sessionToken=" + sessionToken + "&" + "sessionRandom=" + sessionRandom + "&" + "empNo=" + loginName + "&" + "userId="
					+ loginName + "&" + "sn=" + DeviceInfo2.getDeviceId(cordova.getActivity().getApplicationContext()) + "&" + "SxtbSubarea="
							+ URLEncoder.encode(ServerConfig.getCdnUrl(), "utf-8");
			} else {
				urlFinal = url + "?" + "sessionToken=" + sessionToken + "&" + "sessionRandom=" + sessionRandom + "&" + "empNo=" + loginName + "&" + "userId="
					+ loginName + "&" + "sn=" + DeviceInfo2.getDeviceId(cordova.getActivity().getApplicationContext()) + "&" + "SxtbSubarea="
							+ URLEncoder.encode(ServerConfig.getCdnUrl(), "utf-8");
			}
		} catch (UnsupportedEncodingException ex) {
			LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(ex));
		}
		Intent intent = new Intent(cordova.getActivity(), MAMCordovaActivity.class);
		intent.putExtra("url", urlFinal);
		// The title and cache flags are passed as int extras, not as query parameters.
		intent.putExtra("is_title", isTitle);
		intent.putExtra("is_use_cache", isUseCache);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.cordova.getActivity().startActivity(intent);
	}
	
	/**
	 * 删除文件存储中的文件
	 */
	private void delPolicyData(String name){
		// The name is appended directly to the directory path, and deleting a file that does not
		// exist does nothing.
		File file=new File(Plugins.getFilePath()+name);
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * 获取文件存储中的文件数据
	 */
	private String getPolicyData(String name){
		FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        // Starts empty, so a failed read returns "".
        StringBuilder sb = new StringBuilder();
        try {
            File inputFile = new File(Plugins.getFilePath() + name);
            fis = new FileInputStream(inputFile);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line = null;
            // readLine drops line terminators, so a multi-line file comes back as one joined line.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (FileNotFoundException e) {
        	LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
        	// Partial content read before an error is discarded.
        	sb=new StringBuilder();
        } catch (IOException ex) {
        	LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(ex));
        	sb=new StringBuilder();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the others
            // close.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                	LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                	LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                	LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return sb.toString();
	}
	
	/**
	 * 保存文件数据
	 * @param name 文件名
	 * @param json 数据
	 */
	private boolean savePolicyData(String name, String json){
		FileOutputStream fos = null;
        try {
        	File inputFile = new File(Plugins.getFilePath() + name);
            // An existing file is deleted and recreated, so each save fully replaces the old
            // content.
            if (!inputFile.exists()) {
                inputFile.createNewFile();
            } else {
                inputFile.delete();
                inputFile.createNewFile();
            }
            fos = new FileOutputStream(inputFile);
            // getBytes and the reader in getPolicyData both use the platform default charset, so
            // saved text reads back unchanged.
            fos.write(json.getBytes());
            fos.flush();
            return true;
        } catch (IOException ex) {
        	LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(ex));
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                	LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
                }
            }
        }
		// Reached only after an IOException. The try block returns true on success, and the
		// finally block runs in both cases.
		return false;
	}
	
	
}
