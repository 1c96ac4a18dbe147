/*
 * Cordova plugin that drives the SignatureAPI signing SDK. initCA sets up signature slots or
 * restores a saved business session, sign opens the signing UI, and getSignPic, getEncrypt and the
 * delete actions read or clear SDK state. signatureApi is static and sessionId is per instance;
 * myclear clears both. sign, getSignPic, getEncrypt and deleteSession answer "must init first"
 * until initCA has created the SDK object. The plugin registers itself as the result listener, so
 * a finished signature arrives later in onSignatureResult. Because every execute call replaces
 * args and callback, those later results go to the most recent call's context.
 */
package com.cydavia.ease.appcatalog.cordova.plugin.rmca;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cydavia.ease.appcatalog.utils.Logger;
import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名cordova插件
 * 
 * 
 */
public class MBjca extends CordovaPlugin implements OnSignatureResultListener {
	public static SignatureAPI signatureApi = null;
	/**
	 * checkBufferedRecord reads this field rather than a parameter, relying on execute having just
	 * set it.
	 */
	private CordovaArgs args;
	private CallbackContext callback;

	private String sessionId = null;
	/**
	 * The Android ID is read once at initialize and passed with the session id to each session
	 * call.
	 */
	private String deviceId = null;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		deviceId = readDeviceId();
	}

	/**
	 * Each action's exceptions are sent as "Exception>>>" plus the message; hasBufferedRecord
	 * catches its own, and only an unknown action returns false.
	 */
	@Override
	public boolean execute(String action, CordovaArgs data, CallbackContext callbackContext) throws JSONException {
		boolean ok = true;
		this.args = data;
		Logger.f("CPBSign", "args>>>" + args);
		this.callback = callbackContext;

		if (action.equals("initCA")) {
			try {
				initSignature(args);
			} catch (Exception e) {
				Logger.f("CPBSign", "Exception>>>" + e.getMessage());
				callback.error("Exception>>>" + e.getLocalizedMessage());
			}
		} else if (action.equals("sign")) {
			try {
				sign(args);
			} catch (Exception e) {
				Logger.f("CPBSign", "Exception>>>" + e.getMessage());
				callback.error("Exception>>>" + e.getLocalizedMessage());
			}
		} else if (action.equals("getSignPic")) {
			try {
				getSignPic(args);
			} catch (Exception e) {
				Logger.f("CPBSign", "Exception>>>" + e.getMessage());
				callback.error("Exception>>>" + e.getLocalizedMessage());
			}
		} else if (action.equals("getEncrypt")) {
			try {
				getEncrypt(args);
			} catch (Exception e) {
				Logger.f("CPBSign", "Exception>>>" + e.getMessage());
				callback.error("Exception>>>" + e.getLocalizedMessage());
			}
		} else if (action.equals("deleteSession")) {
			try {
				deleteSession(args);
			} catch (Exception e) {
				Logger.f("CPBSign", "Exception>>>" + e.getMessage());
				callback.error("Exception>>>" + e.getLocalizedMessage());
			}
		} else if (action.equals("deleteSignByPolicy")) {
			try {
				deleteSignByPolicy(args);
			} catch (Exception e) {
				Logger.f("CPBSign", "Exception>>>" + e.getMessage());
				callback.error("Exception>>>" + e.getLocalizedMessage());
			}
		} else if (action.equals("myclear")) {
			try {
				closeSession();
			} catch (Exception e) {
				Logger.f("CPBSign", "Exception>>>" + e.getMessage());
				callback.error("Exception>>>" + e.getLocalizedMessage());
			}
		} else if (action.equals("hasBufferedRecord")) {
			checkBufferedRecord();
		} else {
			ok = false;
		}
		return ok;
	}

	// 关闭一个会话，清理引用
	private void closeSession() throws Exception {
		// The SDK object is reset before the static reference and session id are dropped, so sign
		// and getEncrypt then need a new initCA.
		Logger.f("CPBSign", "closeCA");
		if (signatureApi != null) {
			signatureApi.reset();
		}
		signatureApi = null;
		sessionId = null;
		callback.success();
	}

	/*
	 * 参数: names: 类型识别名字 string,分隔; x: 签名落款坐标x, string 数组, int类型;
	 * y: 签名落款坐标y, string 数组, int类型; type: 以2开头为正文签, 以3开头为小签;
	 * necessaryFlag: 签名位置必选（默认必选） boolean,分隔; tid: TID;
	 * businessId: 会话id; mass_word_height / mass_word_width: 小签图片的高度/宽度
	 */
	private void initSignature(CordovaArgs args) throws Exception {
		Logger.f("CPBSign", "initCA start");
		signatureApi = null;
		sessionId = null;
		signatureApi = new SignatureAPI(cordova.getActivity(), null);
		signatureApi.reset();

		String[] names = args.optString(0).split(",");
		String[] xs = args.optString(1).split(",");
		String[] ys = args.optString(2).split(",");
		String[] types = args.optString(3).split(",");

		String[] ns = null;
		String tid = null;

		// Whether argument 6 is null picks the layout. Without it there are no necessaryFlag
		// values, argument 4 is the tid and argument 5 the session id. With it, 4 is the flag
		// list, 5 the tid and 6 the session id. Mass sizes come from 7 and 8 in both layouts.
		if (args.isNull(6)) {
			ns = new String[0];
			tid = args.optString(4);
			sessionId = args.optString(5);
		} else {
			ns = args.optString(4).split(",");
			tid = args.optString(5);
			sessionId = args.optString(6);
		}
		int mass_word_height = args.optInt(7);
		int mass_word_width = args.optInt(8);
		if (!TextUtils.isEmpty(sessionId)) {
			Logger.f("CPBSign", "initCA setBusinessSessionID : " + sessionId);
			signatureApi.setBusinessSessionID(sessionId, deviceId);
			// A restored session keeps its saved slots, so success is sent without adding slots or
			// committing.
			if (signatureApi.restoreBusiness(sessionId, deviceId)) {
				Logger.f("CPBSign", "initCA restoreBusiness ok");
				signatureApi.setBusinessSessionID(sessionId, deviceId);
				signatureApi.setTID(tid);
				signatureApi.setOnSignatureResultListener(this);
				callback.success(); // 成功后
				return;

			} else {
				Logger.f("CPBSign", "initCA restoreBusiness null");
				signatureApi.setTID(tid);
				signatureApi.reset();
			}
		} else {
			Logger.f("CPBSign", "initCA ssid null");
			signatureApi.setTID(tid);
			signatureApi.reset();
		}

		try {
			// Each type takes the x, y and flag at the same index, with 0, 0 and true when those
			// lists are shorter; a flag is false only when it is exactly "false". With types
			// "20,30", xs "100" and ys "200", slot 20 is placed at (100, 200) and slot 30 gets the
			// mass sizes. Types starting with neither 2 nor 3 are skipped.
			for (int i = 0; i < types.length; i++) {
				SignatureObj signatureObj = null;
				int type = Integer.parseInt(types[i]);
				int x = 0;
				int y = 0;
				if (i < xs.length) {
					x = Integer.parseInt(xs[i]);
				}
				if (i < ys.length) {
					y = Integer.parseInt(ys[i]);
				}
				boolean nessesary = true;
				if (i < ns.length) {
					nessesary = !ns[i].equals("false");
				}
				if (String.valueOf(type).startsWith("2")) {
					signatureObj = new SignatureObj(type, names[i], x, y);
					signatureObj.nessesary = nessesary;
				} else if (String.valueOf(type).startsWith("3")) {
					signatureObj = new SignatureObj(type, names[i]);
					signatureObj.nessesary = nessesary;
					signatureObj.mass_word_height = mass_word_height;
					signatureObj.mass_word_width = mass_word_width;
				}

				if (signatureObj != null)
					signatureApi.addSignatureObj(signatureObj);
			}

			// A parse error, or a names list shorter than types, jumps past this listener
			// registration and sends an error.
			signatureApi.setOnSignatureResultListener(this);
		} catch (Exception e) {
			Logger.d("CPBSign", "initCA Exception : " + e.getMessage());
			callback.error(e.getMessage());
		}

		// These data slots are the ones getEncrypt later fills with the id number, the contact
		// name and the time stamp.
		signatureApi.addDataObj(new DataObj(13));
		signatureApi.addDataObj(new DataObj(14));
		signatureApi.addDataObj(new DataObj(16));
		if (!TextUtils.isEmpty(sessionId)) {
			signatureApi.setBusinessSessionID(sessionId, deviceId);
		}
		signatureApi.commit();
		Logger.d("CPBSign", "initCA commit");
		callback.success();

	}

	/**
	 * Creates the SDK object without initCA if needed, and answers "true" or "false" as a string
	 * for the session id in argument 0.
	 */
	private void checkBufferedRecord() {
		try {
			if (signatureApi == null) {
				signatureApi = new SignatureAPI(cordova.getActivity(), null);
			}
			String ssid = args.optString(0);
			boolean hasRecord = signatureApi.hasBufferedRecord(ssid);
			callback.success(String.valueOf(hasRecord));
		} catch (Exception e) {
			callback.error("hasBufferedRecord>>>" + e.getLocalizedMessage());
		}
	}

	@Override
	public void onSignatureResult(int signType, Bitmap sign) {
		// The SDK context is pointed back at the Cordova activity and any open RmSignActivity is
		// closed before the reply; "1" as data marks an image result.
		signatureApi.setContext(cordova.getActivity());
		if (RmSignActivity.instance != null) {
			RmSignActivity.instance.finish();
		}
		RmSignActivity.instance = null;

		try {
			String signPic = encodeBitmap(sign);
			Logger.d("CPBSign", "onSignatureResult ok");
			callback.success(buildResult(signPic, "1"));
		} catch (JSONException e) {
			Logger.d("CPBSign", "onSignatureResult Exception : " + e.getMessage());
			callback.error("get result Exception : " + e.getMessage());
		}

	}

	@Override
	public void onDialogCancel(int arg0) {
		Logger.d("CPBSign", "onDialogCancel");
		signatureApi.setContext(cordova.getActivity());
		if (RmSignActivity.instance != null) {
			RmSignActivity.instance.finish();
		}
		RmSignActivity.instance = null;
	}

	@Override
	public void onDialogDismiss(int arg0) {
		Logger.d("CPBSign", "onDialogDismiss");
		signatureApi.setContext(cordova.getActivity());
		if (RmSignActivity.instance != null) {
			RmSignActivity.instance.finish();
		}
		RmSignActivity.instance = null;
	}

	@Override
	public void onBufferSaved(boolean arg0) {
		Logger.d("CPBSign", "onBufferSaved");
	}

	@Override
	public void onDataDeleted(boolean arg0) {
		Logger.d("CPBSign", "onDataDeleted");
	}

	/**
	 * 删除当前会话
	 */
	private void deleteSession(CordovaArgs args) throws Exception {
		// With no session id from initCA, nothing is deleted but success is still sent.
		if (signatureApi == null) {
			callback.error("must init first");
			return;
		}

		if (!TextUtils.isEmpty(sessionId)) {
			Logger.d("CPBSign", "deleteSessionCA delete : " + sessionId);
			signatureApi.deleteBusinessSession(sessionId);
		}
		callback.success();
	}

	/**
	 * Works without initCA. Nothing is deleted unless a buffered record exists for argument 0. An
	 * empty flowid deletes that session with its sub-sessions; otherwise the two ids are joined,
	 * so "B1" and "F2" delete "B1F2".
	 */
	private void deleteSignByPolicy(CordovaArgs args) throws Exception {
		if (signatureApi == null)
			signatureApi = new SignatureAPI(cordova.getActivity(), null);

		Logger.d("CPBSign", "deleteSignByPolicy...");
		String businessId = args.optString(0);
		String flowid = args.optString(1);
		if (signatureApi.hasBufferedRecord(businessId)) {
			if (TextUtils.isEmpty(flowid)) {
				signatureApi.deleteBusinessSessionWithSub(businessId);
			} else {
				signatureApi.deleteBusinessSession(businessId + flowid);
			}
		}
		callback.success();

	}

	private void sign(CordovaArgs args) throws Exception {
		if (signatureApi == null) {
			callback.error("must init first");
			return;
		}
		// The type is argument 3, or 0 when it is absent, and it is tested by its decimal prefix.
		// A 2 prefix opens RmSignActivity with the type as an extra, and a 3 prefix shows the
		// SDK's input dialog. Anything else, including 0, is an error. The result arrives later in
		// onSignatureResult.
		int type = args.optInt(3);
		Logger.d("CPBSign", "signCA : " + type);

		if (String.valueOf(type).startsWith("2")) {
			Intent intents = new Intent(cordova.getActivity(), RmSignActivity.class);
			intents.putExtra("type", type);
			cordova.getActivity().startActivity(intents);
		} else if (String.valueOf(type).startsWith("3")) {
			signatureApi.setContext(cordova.getActivity());
			signatureApi.showMassInputDialog(type);
		} else {
			callback.error("type is not include [20,40)");
		}
	}

	private void getSignPic(CordovaArgs args) throws Exception {

		// When the SDK has no bitmap for the type, no callback is sent.
		if (signatureApi == null) {
			callback.error("must init first");
			return;
		}

		int type = args.optInt(0);
		Logger.d("CPBSign", "getSignCA : " + type);
		Bitmap sign = signatureApi.getSignatureBitmap(type);
		if (sign != null) {
			try {
				String signPic = encodeBitmap(sign);
				callback.success(buildResult(signPic, "1"));
			} catch (JSONException e) {
				Logger.d("CPBSign", "getSignCA Exception : " + e.getMessage());
				callback.error("get result Exception : " + e.getMessage());
			}
		}

	}

	/**
	 * 获取加密数据
	 */
	private void getEncrypt(CordovaArgs args) throws Exception {

		if (signatureApi == null) {
			callback.error("must init first");
			return;
		}

		Logger.d("CPBSign", "getEncryptCA");
		String idNo = args.optString(0);
		String contactName = args.optString(1);
		String timeStamp = args.optString(2);

		// The datagram is sent as "data", with "0" in the image field. If building it throws, only
		// the error is sent; a null datagram sends nothing.
		signatureApi.setData(13, idNo);
		signatureApi.setData(14, contactName);
		signatureApi.setData(16, timeStamp);

		String encryptData = null;
		try {
			encryptData = signatureApi.getUploadDataGram();
		} catch (Exception e) {
			Logger.f("CPBSign", "CA-----" + e.getMessage());
			callback.error(e.getMessage());
		}
		if (encryptData != null) {
			Logger.f("CPBSign", "isReadyToUpload true");
			try {
				callback.success(buildResult("0", encryptData));
			} catch (final Exception e1) {
				Logger.d("CPBSign", "getEncryptCA Exception : " + e1.getMessage());
				callback.error("get result Exception : " + e1.getMessage());
			}

		}

	}

	/**
	 * The time stamp uses the default time zone in the pattern shown.
	 */
	@SuppressLint("SimpleDateFormat")
	private JSONObject buildResult(String imgBase64String, String data) throws JSONException {
		Date currentDate = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = simpleDateFormat.format(currentDate);

		JSONObject resultJb = new JSONObject();
		resultJb.put("base64Img", imgBase64String);
		resultJb.put("data", data);
		resultJb.put("dateString", dateString);

		return resultJb;

	}

	/**
	 * 位图转为字节数组 Base64字符串
	 *
	 * @param bitmap
	 * @return String
	 */
	private String encodeBitmap(Bitmap bitmap) {
		// Base64.DEFAULT inserts line breaks, so the string may contain newlines; a null bitmap or
		// an IOException yields "".
		String value = "";
		if (bitmap != null) {
			ByteArrayOutputStream outputStream = null;
			try {
				outputStream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				outputStream.flush();
				outputStream.close();
				byte[] buffer = outputStream.toByteArray();
				value = Base64.encodeToString(buffer, Base64.DEFAULT);
			} catch (IOException e) {
			} finally {
				if (outputStream != null) {
					try {
						outputStream.flush();
						outputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return value;
	}

	/**
	 * Falls back to the package name if reading ANDROID_ID throws.
	 */
	private String readDeviceId() {
		String deviceid = null;
		try {
			deviceid = Settings.Secure.getString(cordova.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Logger.d("CPBSign", Log.getStackTraceString(e));
			deviceid = cordova.getActivity().getPackageName();
		}
		return deviceid;
	}
}
