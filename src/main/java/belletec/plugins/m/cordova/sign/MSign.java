/*
 * Bridges web-layer calls to a handwriting-signature API for a Cordova app. execute routes each
 * action name to a handler, and each handler replies through the most recently cached
 * CallbackContext. initCA builds and commits a single static SignatureAPI that every other handler
 * needs. sign then opens either a capture screen or an input dialog, and the outcome arrives later
 * through the OnSignatureResultListener callbacks. getEncrypt fills the data slots set up in
 * initCA and returns the upload datagram. closeCA tears that state down.
 */
package belletec.plugins.m.cordova.sign;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.cydavia.ease.appcatalog.utils.FileLogger;
import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the Cordova plugin and the listener it registers with the API, so signature results
 * land in this same instance.
 */
@SuppressLint("UseSparseArrays")
@NBSInstrumented
public class MSign extends CordovaPlugin implements
		OnSignatureResultListener {

	private static final String TAG = MSign.class.getSimpleName();

	/**
	 * Static, so it is shared by every plugin instance and outlives a single WebView; null means
	 * "not initialised", and every handler except initCA, isInitCA and closeCA refuses to run
	 * while it is null.
	 */
	public static SignatureAPI api;
	/**
	 * Overwritten on every execute call, so asynchronous results such as onSignatureResult reply
	 * to whichever action was dispatched last.
	 */
	private CallbackContext callbackContext;
	/**
	 * The business session id from initCA's seventh argument; it is cleared by closeCA and by
	 * re-initialisation, and deleteSessionCA reads it.
	 */
	private String ssid;
	/**
	 * The device's ANDROID_ID (or the package name as a fallback), always passed alongside ssid
	 * when sessions are set or restored.
	 */
	private String sskey;

	/**
	 * Filled once by initScreen during initialize.
	 */
	int SCREEN_WIDTH;
	int SCREEN_HEIGHT;
	float scale;

	/**
	 * Screen metrics and the session key are computed here, before any action can run, because
	 * initCA relies on sskey.
	 */
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		initScreen();
		sskey = getUuid();
	}

	/**
	 * Returns false only for an unknown action, which lets Cordova report it as unhandled.
	 * Otherwise every handler's exception is caught and turned into an error reply prefixed
	 * "Exception>>>", so execute itself never throws from a handler.
	 */
	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		boolean handled = true;
		// 缓存
		this.callbackContext = callbackContext;

		if (action.equals("initCA")) {
			try {
				initCA(args);
				FileLogger.logInfo(TAG, args.toString());
			} catch (Exception e) {
				FileLogger.logInfo(TAG, Log.getStackTraceString(e));
				this.callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
		} else if (action.equals("isInitCA")) {
			try {
				isInitCA();
				FileLogger.logInfo(TAG, "isInitCA");
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG, Log.getStackTraceString(e));
				this.callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
		} else if (action.equals("sign")) {
			try {
				FileLogger.logInfo(TAG, "sign");
				FileLogger.logInfo(TAG, args.toString());
				signCA(args);
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG, Log.getStackTraceString(e));
				this.callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
		} else if (action.equals("getSign")) {
			try {
				FileLogger.logInfo(TAG, "getSign");
				FileLogger.logInfo(TAG, args.toString());
				getSignCA(args);

			} catch (Exception e) {
				LOG.e(TAG, "Exception>>>", e);
				FileLogger.logInfoForTag(TAG, Log.getStackTraceString(e));
				this.callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
		} else if (action.equals("getSignList")) {
			try {
				FileLogger.logInfo(TAG, "getSignList");
				FileLogger.logInfo(TAG, args.toString());
				getSignListCA(args);
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG, Log.getStackTraceString(e));
				this.callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
		} else if (action.equals("getEncrypt")) {
			try {
				FileLogger.logInfo(TAG, "getEncrypt");
				FileLogger.logInfo(TAG, args.toString());
				getEncryptCA(args);
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG, Log.getStackTraceString(e));
				this.callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
		} else if (action.equals("hasSession")) {
			try {
				FileLogger.logInfo(TAG, "hasSession");
				FileLogger.logInfo(TAG, args.toString());
				hasSessionCA(args);
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG,
						"Exception>>>" + Log.getStackTraceString(e));
				this.callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
		} else if (action.equals("deleteSession")) {
			try {
				FileLogger.logInfo(TAG, "deleteSession");
				FileLogger.logInfo(TAG, args.toString());
				deleteSessionCA(args);
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG,
						"Exception>>>" + Log.getStackTraceString(e));
				this.callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
		} else if (action.equals("deleteSignByPolicy")) {
			try {
				FileLogger.logInfo(TAG, "deleteSignByPolicy");
				FileLogger.logInfo(TAG, args.toString());
				deleteSignByPolicy(args);
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG,
						"Exception>>>" + Log.getStackTraceString(e));
				this.callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
		} else if (action.equals("closeCA")) {
			try {
				FileLogger.logInfo(TAG, "closeCA");
				closeCA();
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG,
						"Exception>>>" + Log.getStackTraceString(e));
				FileLogger.logInfoForTag(TAG, Log.getStackTraceString(e));
				this.callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Replies success when the static API exists and error "NO" otherwise; it does not check
	 * whether commit completed.
	 */
	@SuppressWarnings("unused")
	private void isInitCA() throws Exception {
		if (api != null) {
			FileLogger.logInfo(TAG, "检查CA是否初始化: YES");
			callbackContext.success();
		} else {
			FileLogger.logInfo(TAG, "检查CA是否初始化: NO");
			callbackContext.error("NO");
		}
	}
	/**
	 * Replies success even if no API existed, so it can be called repeatedly.
	 */
	@SuppressWarnings("unused")
	private void closeCA() throws Exception {
		FileLogger.logInfo(TAG, "closeCA");
		if (api != null) {
			api.reset();
		}
		api = null;
		ssid = null;
		callbackContext.success();
	}

	/**
	 * Arguments by index: 0 contents, 1 left, 2 right, 3 types, 4 necessary flags (all comma
	 * lists), 5 tid, 6 ssid. Any existing API is reset first, so each call starts from a fresh
	 * instance.
	 */
	@SuppressWarnings("unused")
	private void initCA(CordovaArgs args) throws Exception {
		FileLogger.logInfo(TAG, "initCA start");
		// 重置
		if (api != null) {
			api.reset();
		}
		api = null;
		ssid = null;

		api = new SignatureAPI(cordova.getActivity(), null);
		api.reset();
		api.openHWdiscernLog(true);
		api.openLog(true);

		String[] contents = args.optString(0).split(",");
		String[] left = args.optString(1).split(",");
		String[] right = args.optString(2).split(",");
		String[] type = args.optString(3).split(",");
		String[] necessary = args.optString(4).split(",");
		String tid = args.optString(5);
		ssid = args.optString(6);
		FileLogger.logInfoForTag(TAG, "ssid = " + ssid + "  tid = " + tid);

		// When a stored session for ssid can be restored, the method replies and returns early; it
		// skips registering signature objects, data slots and commit, because the restored
		// business already holds them.
		if (!TextUtils.isEmpty(ssid)) {
			FileLogger.logInfoForTag(TAG, "initCA setBusinessSessionID : "
					+ ssid);
			api.setBusinessSessionID(ssid, sskey);
			boolean restore = api.restoreBusiness(ssid, sskey);
			if (restore) {
				FileLogger.logInfoForTag(TAG, "initCA restoreBusiness ok");
				api.setBusinessSessionID(ssid, sskey);
				api.setTID(tid);
				api.setOnSignatureResultListener(this);
				callbackContext.success();
				return;
			} else {
				FileLogger.logInfoForTag(TAG, "initCA restoreBusiness null");
				api.reset();
				api.setTID(tid);
			}
		} else {
			FileLogger.logInfoForTag(TAG, "initCA ssid null");
			api.setTID(tid);
		}

		try {
			// The types list decides how many objects are built. left and right default to 0 when
			// shorter, and contents must have at least as many entries, or the index throws into
			// the catch below. For example, contents "A,B", left "10", right "20", types "21,31"
			// and necessary "false" give type 21 with text A, offsets 10/20 and not necessary,
			// plus type 31 with text B and necessary.
			for (int i = 0; i < type.length; i++) {
				int t = Integer.parseInt(type[i]);
				int l = i < left.length ? Integer.parseInt(left[i]) : 0;
				int r = i < right.length ? Integer.parseInt(right[i]) : 0;

				boolean flag = true;
				if (i < necessary.length) {
					// Only the exact string "false" clears the flag; a blank or any other value
					// keeps it true.
					flag = (!necessary[i].equals("false")) ? true : false;
				}
				SignatureObj obj = null;
				// The type is chosen by its first decimal digit: a leading 2 gets the form with
				// left/right values, a leading 3 the text-only form, and anything else is skipped
				// silently.
				if (String.valueOf(t).startsWith("2")) {
					obj = new SignatureObj(t, contents[i], l, r);
					obj.nessesary = flag;
				} else if (String.valueOf(t).startsWith("3")) {
					obj = new SignatureObj(t, contents[i]);
					obj.nessesary = flag;
				}
				if (obj != null) {
					api.addSignatureObj(obj);
				}
			}
			api.setOnSignatureResultListener(this);
		} catch (Exception e) {
			FileLogger.logInfoForTag(TAG, "initCA Exception : "
					+ Log.getStackTraceString(e));
			callbackContext.error(e.getMessage());
		}

		// Slots 13, 14 and 16 are the ones getEncryptCA later fills with form data, signer and
		// channel id.
		api.addDataObj(new DataObj(13));
		api.addDataObj(new DataObj(14));
		api.addDataObj(new DataObj(16));

		if (!TextUtils.isEmpty(ssid)) {
			api.setBusinessSessionID(ssid, sskey);
		}
		api.commit();
		FileLogger.logInfo(TAG, "initCA commit");
		callbackContext.success();
	}

	// 签名结果回调
	@Override
	public void onSignatureResult(int type, Bitmap bitmap, int blockSize) {
		// Runs when the capture UI produces a signature. It sends the PNG as base64 to the cached
		// callback, points the API back at the plugin's activity, then closes and clears the
		// capture activity held in MSignActivity.act. The closing happens even if building the
		// JSON failed.
		try {
			String imgBase64 = bitmapToBase64(bitmap);
			FileLogger.logInfoWithTag(TAG, "签名界面返回 调用百度: " + blockSize);
			JSONObject object = makeResultForOptions(imgBase64, "1");
			callbackContext.success(object);
		} catch (JSONException e) {
			FileLogger.logInfoWithTag(TAG, "onSignatureResult Exception : "
					+ Log.getStackTraceString(e));
			callbackContext.error("get result Exception : " + e.getMessage());
		}

		api.setContext(cordova.getActivity());
		if (MSignActivity.act != null) {
			MSignActivity.act.finish();
		}
		MSignActivity.act = null;
	}

	/**
	 * Sends no reply to the web layer; it only restores the API context and closes the capture
	 * activity, the same clean-up as a completed result.
	 */
	@Override
	public void onDialogCancel(int type) {
		FileLogger.logInfoWithTag(TAG, "onDialogCancel");
		api.setContext(cordova.getActivity());
		if (MSignActivity.act != null) {
			MSignActivity.act.finish();
		}
		MSignActivity.act = null;
	}

	/**
	 * Does the same clean-up as onDialogCancel and likewise sends no reply.
	 */
	@Override
	public void onDialogDismiss(int type) {
		FileLogger.logInfoWithTag(TAG, "onDialogDismiss");
		api.setContext(cordova.getActivity());
		if (MSignActivity.act != null) {
			MSignActivity.act.finish();
		}
		MSignActivity.act = null;
	}

	/**
	 * Only logged; no reply is sent for buffer or delete notifications.
	 */
	@Override
	public void onBufferSaved(boolean arg0) {
		FileLogger.logInfoWithTag(TAG, "onBufferSaved");
	}

	@Override
	public void onDataDeleted(boolean arg0) {
		FileLogger.logInfoWithTag(TAG, "onDataDeleted");
	}

	/**
	 * Both outcomes are success replies carrying "yes" or "no"; an empty session id argument
	 * answers "no" without asking the API. error is used only when the API is missing.
	 */
	private void hasSessionCA(CordovaArgs args) {
		boolean flag = false;
		if (api == null) {
			FileLogger.logInfoForTag(TAG, "must init first");
			callbackContext.error("must init first");
		} else {
			FileLogger.logInfoForTag(TAG, "hasSessionCA");
			String sessionId = args.optString(0);
			if (!TextUtils.isEmpty(sessionId)) {
				FileLogger.logInfoForTag(TAG, "hasSessionCA sessionId : "
						+ sessionId);
				flag = api.hasBufferedRecord(sessionId);
			}
			if (flag) {
				FileLogger.logInfoForTag(TAG, "删除签名回调: yes");
				callbackContext.success("yes");
			} else {
				FileLogger.logInfoForTag(TAG, "删除签名回调: no");
				callbackContext.success("no");
			}
		}
	}

	/**
	 * Deletes by the ssid stored from initCA rather than by any argument, and replies success even
	 * when ssid is empty and nothing was deleted.
	 */
	@SuppressWarnings("unused")
	private void deleteSessionCA(CordovaArgs args) throws Exception {
		if (api == null) {
			FileLogger.logInfoDefault("must init first");
			callbackContext.error("must init first");
		} else {
			if (!TextUtils.isEmpty(ssid)) {
				FileLogger.logInfoDefault("根据Session删除签名: " + ssid);
				api.deleteBusinessSession(ssid);
			}
			callbackContext.success();
		}
	}

	/**
	 * Nothing is deleted unless the API reports a buffered record under the policy number. With no
	 * model number, the policy session and its sub-sessions are removed; otherwise the key is the
	 * plain concatenation, for example "P1"+"M2" gives "P1M2". It replies success either way.
	 */
	@SuppressWarnings("unused")
	private void deleteSignByPolicy(CordovaArgs args) throws Exception {
		if (api == null) {
			FileLogger.logInfoDefault("must init first");
			callbackContext.error("must init first");
		} else {
			String policyNo = args.optString(0);
			String modelNo = args.optString(1);

			FileLogger.logInfoDefault("根据保单删除签名: " + "保单号: " + policyNo + " 模板号: "
					+ modelNo);
			if (api.hasBufferedRecord(policyNo)) {
				if (TextUtils.isEmpty(modelNo)) {
					api.deleteBusinessSessionWithSub(policyNo);
				} else {
					api.deleteBusinessSession(policyNo + modelNo);
				}
			}
			callbackContext.success();
		}
	}

	/**
	 * A type starting with 2 (e.g. 25) opens MSignActivity for handwriting, one starting with 3
	 * (e.g. 31) shows the API's input dialog on the plugin's activity, and others (e.g. 41) get an
	 * error. The result itself arrives later via onSignatureResult.
	 */
	@SuppressWarnings("unused")
	private void signCA(CordovaArgs args) throws Exception {
		if (api == null) {
			FileLogger.logInfoDefault("must init first");
			callbackContext.error("must init first");
		} else {
			int type = args.optInt(0);
			FileLogger.logInfoDefault("signCA : " + type);
			if (String.valueOf(type).startsWith("2")) {
				Intent intent = new Intent(cordova.getActivity(),
						MSignActivity.class);
				intent.putExtra("type", type);
				cordova.getActivity().startActivity(intent);
			} else if (String.valueOf(type).startsWith("3")) {
				api.setContext(cordova.getActivity());
				api.showMassInputDialog(type);
			} else {
				FileLogger.logInfoDefault("type is not include [20,40)");
				callbackContext.error("type is not include [20,40)");
			}
		}
	}

	/**
	 * Reads a signature already captured for the given type. If the API returns no bitmap, the
	 * reply carries an empty base64Img.
	 */
	@SuppressWarnings("unused")
	private void getSignCA(CordovaArgs args) throws Exception {
		if (api == null) {
			callbackContext.error("must init first");
		} else {
			int type = args.optInt(0);
			LOG.d(TAG, "getSignCA : " + type);

			Bitmap bitmap = api.getSignatureBitmap(type);
			try {
				String imgBase64 = bitmapToBase64(bitmap);
				JSONObject object = makeResultForOptions(imgBase64, "1");
				callbackContext.success(object);
			} catch (JSONException e) {
				LOG.e(TAG, "getSignCA Exception : ", e);
				callbackContext.error("get result Exception : " + e.getMessage());
			}
		}
	}

	/**
	 * Builds one result object per type, in argument order. A JSON failure drops that entry but
	 * keeps the rest, while a non-numeric type aborts the whole list with an error.
	 */
	@SuppressWarnings("unused")
	private void getSignListCA(CordovaArgs args) throws Exception {
		if (api == null) {
			FileLogger.logInfoDefault("must init first");
			callbackContext.error("must init first");
		} else {
			String[] types = args.optString(0).split(",");
			FileLogger.logInfoDefault("getSignListCA : "
					+ (types != null ? types.toString() : "null"));

			try {
				JSONArray array = new JSONArray();

				for (int i = 0; i < types.length; i++) {
					int type = Integer.parseInt(types[i]);
					Bitmap bitmap = api.getSignatureBitmap(type);
					try {
						String imgBase64 = bitmapToBase64(bitmap);
						JSONObject object = makeResultForOptions(imgBase64, "1");
						array.put(object);
					} catch (JSONException e) {
						FileLogger.logInfoDefault("getSignListCA JSONException : " + Log.getStackTraceString(e));
					}
				}
				callbackContext.success(array);
			} catch (Exception e) {
				FileLogger.logInfoDefault("getSignListCA Exception: " + Log.getStackTraceString(e));
				callbackContext.error("get result Exception : " + e.getMessage());
			}
		}
	}

	/**
	 * Arguments: 0 form data, 1 signer, 2 channel id, 3 optional tid, which only overrides the one
	 * from initCA when non-empty.
	 */
	@SuppressWarnings("unused")
	private void getEncryptCA(CordovaArgs args) throws Exception {
		if (api == null) {
			FileLogger.logInfoDefault("must init first");
			callbackContext.error("must init first");
		} else {
			String formData = args.optString(0);
			String signer = args.optString(1);
			String channelId = args.optString(2);
			String tid = args.optString(3);

			if (!TextUtils.isEmpty(tid)) {
				api.setTID(tid);
			}

			api.setData(13, formData);
			api.setData(14, signer);
			api.setData(16, channelId);

			FileLogger.logInfoWithTag(TAG, "formData: " + formData
					+ "signer: " + signer + "channelid: " + channelId + "tid: "
					+ tid);
			String encrypt = null;
			// Any exception here leaves encrypt null, so a failure is reported as "is not ready to
			// upload".
			try {
				encrypt = api.getUploadDataGram();
			} catch (Exception e) {
			}

			if (encrypt != null) {
				FileLogger.logInfo(TAG, "isReadyToUpload true");
				try {
					// The argument roles are swapped here: the datagram goes into "data" and
					// base64Img is the string "0".
					JSONObject object = makeResultForOptions("0", encrypt);
					callbackContext.success(object);
				} catch (Exception e) {
					FileLogger.logInfo(TAG, "getEncryptCA Exception : "
							+ Log.getStackTraceString(e));
					callbackContext.error("get result Exception : "
							+ e.getMessage());
				}
			} else {
				FileLogger.logInfo(TAG, "isReadyToUpload false");
				callbackContext.error("is not ready to upload");
			}
		}
	}

	/**
	 * The result is logged before base64Img is added, so the log carries only the flag and the
	 * timestamp, never the image.
	 */
	@SuppressLint("SimpleDateFormat")
	private JSONObject makeResultForOptions(String imgBase64, String dataFlag)
			throws JSONException {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = format.format(date);
		JSONObject object = new JSONObject();
		object.put("data", dataFlag);
		object.put("dateString", dateString);
		FileLogger.logInfo(TAG,
				"Ca返回JS结果: "
						+ (object instanceof JSONObject ? NBSJSONObjectInstrumentation
								.toString(object) : object.toString()));
		object.put("base64Img", imgBase64);
		FileLogger.logInfo(TAG, "Ca返回JS结果: base64");
		return object;
	}

	/**
	 * 将bitmap转换成base64
	 */
	private String bitmapToBase64(Bitmap bitmap) {
		// A null bitmap yields an empty string rather than null. Base64.DEFAULT wraps the output
		// with line breaks, so callers get multi-line text.
		String result = "";
		if (bitmap != null) {
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			} catch (IOException e) {
				if (baos != null) {
					try {
						baos.flush();
						baos.close();
					} catch (IOException e1) {
					}
				}
			} finally {
				if (baos != null) {
					try {
						baos.flush();
						baos.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return result;
	}

	/**
	 * If reading the secure setting throws, the package name is used as the key, so the key is
	 * stable per app but no longer per device.
	 */
	@SuppressWarnings("unused")
	private String getUuid() {
		String Uuid = "";
		try {
			Uuid = Settings.Secure.getString(cordova.getActivity()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Uuid = cordova.getActivity().getPackageName();
		}
		return Uuid;
	}

	/**
	 * 获取屏幕分辨率
	 */
	@SuppressWarnings("deprecation")
	void initScreen() {
		// Gets the physical pixel size and density of the default display at plugin start; the
		// values are not refreshed on rotation.
		DisplayMetrics dm = new DisplayMetrics();
		cordova.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		scale = dm.density;
	}

	/*** converts a px(pixels) value to dp units using the given density */
	int px2dip(float pxValue, float scale) {
		// Adding 0.5 before truncating rounds to the nearest dp for positive input: 301 px at
		// density 2.0 gives 150.5 + 0.5 = 151.0, so 151.
		return (int) (pxValue / scale + 0.5f);
	}
}
