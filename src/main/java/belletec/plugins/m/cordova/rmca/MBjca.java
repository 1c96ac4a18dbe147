/*
 * Bridges JavaScript calls to a handwriting and password-box signature library held in the shared
 * static SignatureAPI. initCA builds that API for a business session: it either restores a stored
 * session or registers one signature object per requested type, adds three data slots and commits.
 * Later actions reuse the same API: sign opens a signing page or input dialog, getSignPic and the
 * listener return Base64 PNG images, getEncrypt fills the data slots and returns the upload data,
 * and the delete, clear and buffer-check actions manage stored sessions. Every reply goes to the
 * callbackContext saved by the most recent execute call, and this includes replies from listener
 * callbacks.
 */
package belletec.plugins.m.cordova.rmca;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import belletec.frame.util.StringUtils;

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
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MBjca extends CordovaPlugin implements OnSignatureResultListener {
	/**
	 * Static, so one SignatureAPI is shared by every instance of this plugin. initCA replaces it
	 * and myclear sets it back to null. The buffer check and delete-by-policy actions create a
	 * bare instance when none exists.
	 */
	public static SignatureAPI api;
	private static final String TAG = "MBjca";
	/**
	 * Computed once in initialize and passed along with ssid to every session restore or bind
	 * call.
	 */
	private String jmkey;
	/**
	 * Session id taken from the initCA arguments. getEncrypt restores it and deleteSession deletes
	 * it, and initCA or myclear set it to null.
	 */
	private String ssid;
	/**
	 * Overwritten by every execute call. A signature result that arrives later is therefore
	 * reported to whichever call came last, not necessarily the sign call that opened the page.
	 */
	private CallbackContext callbackContext;
	private CordovaArgs args;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		// Runs after super.initialize because getJmkey reads the activity through the cordova
		// field that super sets.
		jmkey = getJmkey();
	}

	/**
	 * Each branch stores args and the callback first, because the helper methods read those fields
	 * rather than parameters. Exceptions from the helpers become an error reply prefixed with
	 * "Exception>>>".
	 */
	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		this.args = args;
		this.callbackContext = callbackContext;
		if (action.equals("initCA")) {
			try {
				FileLogger.logInfo(TAG, "initCA");
				FileLogger.logInfo(TAG, args.toString());
				initCA(args);
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG, "Exception>>>" + Log.getStackTraceString(e));
				callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
			return true;
		} else if (action.equals("sign")) {
			try {
				FileLogger.logInfo(TAG, "sign");
				FileLogger.logInfo(TAG, args.toString());
				signCA(args);
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG, "Exception>>>" + Log.getStackTraceString(e));
				callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
			return true;
		} else if (action.equals("getSignPic")) {
			try {
				FileLogger.logInfo(TAG, "getSignPic");
				FileLogger.logInfo(TAG, args.toString());
				getSignCA(args);
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG, "Exception>>>" + Log.getStackTraceString(e));
				callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
			return true;
		} else if (action.equals("getEncrypt")) {
			try {
				FileLogger.logInfo(TAG, "getEncrypt");
				FileLogger.logInfo(TAG, args.toString());
				getEncryptCA(args);
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG, "Exception>>>" + Log.getStackTraceString(e));
				callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
			return true;
		} else if (action.equals("deleteSession")) {
			try {
				FileLogger.logInfo(TAG, "deleteSession");
				FileLogger.logInfo(TAG, args.toString());
				deleteSessionCA(args);
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG, "Exception>>>" + Log.getStackTraceString(e));
				callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
			return true;
		} else if (action.equals("deleteSignByPolicy")) {
			try {
				FileLogger.logInfo(TAG, "deleteSignByPolicy");
				FileLogger.logInfo(TAG, args.toString());
				deleteSignByPolicy(args);
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG, "Exception>>>" + Log.getStackTraceString(e));
				callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
			return true;
		} else if (action.equals("myclear")) {
			try {
				FileLogger.logInfo(TAG, "myclear");
				closeCA();
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG, "Exception>>>" + Log.getStackTraceString(e));
				callbackContext.error("Exception>>>"
						+ e.getLocalizedMessage());
			}
			return true;
		}
		else if(action.equals("hasBufferedRecord"))
		{
			FileLogger.logInfo(TAG, "hasBufferedRecord");
			hasBufferedRecord();
			return true;
		}else if (action.equals("removeSignatureObj")){
			removeSignatureByType(args);
			return true;
		}

		// An unknown action returns false, which Cordova reports to JavaScript as an invalid
		// action.
		return false;
	}

	/**
	 * Argument 0 is the numeric signature type as text. An empty type is rejected before the API
	 * is checked.
	 */
	private void removeSignatureByType(CordovaArgs args) {
		String type = args.optString(0);
		FileLogger.logInfo(TAG, "removeSignatureByType " + args.toString());
		if (StringUtils.isEmpty(type)){
			callbackContext.error("type is empty !");
		} else if (api == null){
			callbackContext.error("must init first");
		} else {
			// The type must parse as an int. The API's boolean result decides between success and
			// a "delete sign fail !" error.
			boolean b = api.removeSignatureObj(Integer.parseInt(type));
			if (b){
				callbackContext.success();
			}else {
				callbackContext.error("delete sign fail !");
			}
		}
	}

	/**
	 * Resets the API before dropping it. After this, sign, getSignPic, getEncrypt and
	 * deleteSession answer "must init first" until initCA runs again.
	 */
	private void closeCA() throws Exception {
		FileLogger.logInfo(TAG, "closeCA");
		if (api != null) {
			api.reset();
		}
		api = null;
		ssid = null;
		callbackContext.success();
	}

	// 签名接口
	private void initCA(CordovaArgs args) throws Exception {
		// Always starts from a new SignatureAPI and a null ssid, so settings from any earlier
		// session are discarded before logging is switched on.
		api = null;
		ssid = null;
		api = new SignatureAPI(cordova.getActivity(), null);
		api.reset();
		api.openHWdiscernLog(true);
		api.openLog(true);

		// 获取所有参数
		//签名描述
		String[] words = args.optString(0).split(",");
		//签名宽度
		String[] widths = args.optString(1).split(",");
		//签名高度
		String[] heights = args.optString(2).split(",");
		//签名类型
		String[] types = args.optString(3).split(",");
		String tid;
		//必签位置
		String[] necessarys;

		// The argument list has two layouts, chosen by whether slot 6 is null. With slot 6 empty,
		// there is no required-position list, tid is slot 4 and ssid is slot 5. Otherwise required
		// positions are slot 4, tid is slot 5 and ssid is slot 6.
		if (args.isNull(6)){
			necessarys = new String[0];
			tid = args.optString(4);
			ssid = args.optString(5);
		}else {
			necessarys = args.optString(4).split(",");
			tid = args.optString(5);
			ssid = args.optString(6);
		}
		//签名输入框高度
		int massHeight = args.optInt(7);
		//签名输入框宽度
		int massWidth = args.optInt(8);
		//是否开启对比
		int isdistinguish=args.optInt(10);
		// The input-box size, comparison flag and comparison names use slots 7, 8, 10 and 11 in
		// both layouts.
		String[] distinguishName = args.optString(11).split(",");

		if (!TextUtils.isEmpty(ssid)) {
			api.setBusinessSessionID(ssid, jmkey);

			// A restored session is complete as it is. The listener is attached and success is
			// sent without adding objects or committing again.
			if (api.restoreBusiness(ssid, jmkey)) {
				api.setBusinessSessionID(ssid, jmkey);
				api.setTID(tid);
				// 打开监听
				api.setOnSignatureResultListener(this);
				callbackContext.success();
				return;
			} else {
				FileLogger.logInfo(TAG, "initCA restoreBusiness null");
				api.setTID(tid);
				// When the restore fails or there is no ssid, the API is reset and a new set of
				// signature objects is built below.
				api.reset();
			}
		} else {
			FileLogger.logInfo(TAG, "initCA ssid null");
			api.setTID(tid);
			api.reset();
		}

		try {
			//获取签名绑定数据
			for (int i = 0; i < types.length; i++) {
				//签名类型
				int type = Integer.parseInt(types[i]);
				int w_width = 0;
				int w_height = 0;
				// Missing widths or heights default to 0. An empty string splits into one empty
				// entry, which fails to parse and lands in the catch. words needs at least as many
				// entries as types, or indexing it throws as well.
				if (i < widths.length) w_width = Integer.parseInt(widths[i]);
				if (i < heights.length) w_height = Integer.parseInt(heights[i]);
				boolean w_nessesary = true;

				// Only the exact text "false" makes a position optional. Any other text, or a
				// missing entry, leaves it required.
				if (i < necessarys.length) {
					w_nessesary = necessarys[i].equals("false") ? false : true;
				} else {
					w_nessesary = true;
				}

				// 签名类型分类，参数通过构造函数初始
				// 如果是商务签（20,40）
				SignatureObj signObj = null;
				// The class is chosen by the first digit of the type. For example, 20 or 25 builds
				// a sized handwriting object, 31 builds a password-box object, and 40 builds
				// nothing.
				if (String.valueOf(type).startsWith("2")) {

					signObj = new SignatureObj(type, words[i], w_width,
							w_height);
					signObj.nessesary = w_nessesary;
				} else if (String.valueOf(type).startsWith("3")) {
					// 如果是密码输入框签名
					signObj = new SignatureObj(type, words[i]);
					signObj.nessesary = w_nessesary;
					signObj.mass_word_height = massHeight;//输入框高度
					signObj.mass_word_width = massWidth;//输入框宽度
				}

				// Types that match neither prefix are skipped. A missing comparison name becomes
				// an empty string; for example, with types "20,21" and names "A", type 21 gets "".
				if (signObj != null) {
					//对比
					signObj.isdistinguish=isdistinguish;
					String name = "";
					if (distinguishName.length > i) {
						 name = distinguishName[i];
					}
					signObj.distinguishName=name;
					api.addSignatureObj(signObj);
				}
			}


			// 监听signCallBack
			api.setOnSignatureResultListener(this);

		} catch (Exception e) {
			FileLogger.logInfoForTag(TAG, "getEncryptCA Exception : " + Log.getStackTraceString(e));
			callbackContext.error(e.getMessage());
		}
		// 添加数据
		api.addDataObj(new DataObj(13));// 表单
		// These two calls, with slot 13 added just above, create the data slots that getEncryptCA
		// later fills with setData.
		api.addDataObj(new DataObj(14));// 签名人
		api.addDataObj(new DataObj(16));// 渠道号

		if (!TextUtils.isEmpty(ssid))
			api.setBusinessSessionID(ssid, jmkey);// 有ssid需要传入，没有默认为null，不影响
		api.commit();// 提交成功，才可以得到signObjs
		FileLogger.logInfo(TAG, "initCA commit");
		callbackContext.success();
	}

	/**
	 * Uses the args field saved by execute. It replies with the text "true" or "false" rather than
	 * a boolean.
	 */
	private void hasBufferedRecord() {
		try {
			if (api == null)
				api = new SignatureAPI(cordova.getActivity(), null);
			// Argument 0 is the record key to check.
			String key = args.optString(0);
			boolean ckey = api.hasBufferedRecord(key);
			FileLogger.logInfo(TAG, "判断是否有缓存 " + String.valueOf(ckey));
			callbackContext.success(String.valueOf(ckey));
		} catch (Exception e) {
			FileLogger.logInfoForTag(TAG, String.valueOf("hasBufferedRecord>>>" + e.getLocalizedMessage()));
			callbackContext.error("hasBufferedRecord>>>"
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * Called by the library when a signature is finished. The context is handed back to the
	 * activity and the static signing page is closed before the result is reported.
	 */
	@Override
	public void onSignatureResult(int type, Bitmap bmp, int isdistinguish) {
		// 设置context
		api.setContext(cordova.getActivity());
		// 关闭 弹出的签名确认页面
		if (RmSignActivity.act != null) {
			RmSignActivity.act.finish();
		}
		RmSignActivity.act = null;

		// With a null bitmap no reply is sent. Otherwise the reply carries code "1", the
		// comparison flag and the Base64 image.
		if (bmp != null) {
			try {
				// 获取签名字符串
				String signature = bitmapToBase64(bmp);
				FileLogger.logInfo(TAG, "onSignatureResult " + isdistinguish + " 签名Base64 ");
				callbackContext.success(makeResultForOptions(signature, "1", isdistinguish));
			} catch (JSONException e) {
				FileLogger.logInfoForTag(TAG, "onSignatureResult Exception : " + Log.getStackTraceString(e));
				callbackContext.error("get result Exception : " + e.getMessage());
			}
		}
	}

	@Override
	public void onDialogCancel(int type) {
		// Only restores the context and closes the signing page, so the pending JavaScript call
		// gets no reply from this path.
		FileLogger.logInfo(TAG, "onDialogCancel");
		api.setContext(cordova.getActivity());
		// 关闭 弹出的签名确认页面
		if (RmSignActivity.act != null) {
			RmSignActivity.act.finish();
		}
		RmSignActivity.act = null;
	}

	@Override
	public void onDialogDismiss(int type) {
		FileLogger.logInfo(TAG, "onDialogDismiss");
		api.setContext(cordova.getActivity());
		// 关闭 弹出的签名确认页面
		if (RmSignActivity.act != null) {
			RmSignActivity.act.finish();
		}
		RmSignActivity.act = null;
	}

	@Override
	public void onBufferSaved(boolean arg0) {
		FileLogger.logInfo(TAG, "onBufferSaved");
	}

	@Override
	public void onDataDeleted(boolean arg0) {
		FileLogger.logInfo(TAG, "onDataDeleted");
	}

	/**
	 * Deletes the stored session only when initCA left an ssid. Success is sent in either case.
	 */
	private void deleteSessionCA(CordovaArgs args) throws Exception {
		FileLogger.logInfo(TAG, "deleteSessionCA " + args.toString());
		if (api == null) {
			callbackContext.error("must init first");
		} else {
			if (!TextUtils.isEmpty(ssid)) {
				FileLogger.logInfo(TAG, "根据Session删除签名 : " + ssid);
				api.deleteBusinessSession(ssid);
			}
			callbackContext.success();
		}
	}

	/**
	 * 根据保单号、投保人删除签名信息
	 */
	private void deleteSignByPolicy(CordovaArgs args) throws Exception {
		FileLogger.logInfo(TAG, "deleteSignByPolicy " + args.toString());
		if (api == null)
			api = new SignatureAPI(cordova.getActivity(), null);

		String policyNum = args.optString(0);// 保单号
		String mubanNum = args.optString(1);// 投保人

		FileLogger.logInfo(TAG, "根据保单删除签名 policyNum: " + policyNum + "mubanNum: " + mubanNum);

		// Deletion happens only when a buffered record exists under the policy number, but success
		// is sent whether or not anything was deleted.
		boolean c = api.hasBufferedRecord(policyNum);
		if (c) {
			if (TextUtils.isEmpty(mubanNum)) {
				api.deleteBusinessSessionWithSub(policyNum);
			} else {
				// The session key is the two values joined directly. For example, policy "P1" and
				// applicant "A" delete session "P1A", while an empty applicant deletes "P1" with
				// its sub-sessions.
				api.deleteBusinessSession(policyNum + mubanNum);
			}
		}

		callbackContext.success();
	}

	private void signCA(CordovaArgs args) throws Exception {
		if (api == null) {
			FileLogger.logInfo(TAG, "must init first");
			callbackContext.error("must init first");
		} else {
			// Reads the type from slot 3 and the audit number from slot 7. A missing slot reads as
			// 0, which matches neither prefix.
			int type = args.optInt(3);
			int auditNum = args.optInt(7);
			FileLogger.logInfo(TAG, "signCA : " + type);
			FileLogger.logInfo(TAG, "signCA : " + auditNum);
			// Types starting with 2 open RmSignActivity with the type and audit number. The result
			// arrives later through onSignatureResult, not as a reply here.
			if (String.valueOf(type).startsWith("2")) {
				Intent intent = new Intent(cordova.getActivity(),
						RmSignActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("auditNum", auditNum);
				cordova.getActivity().startActivity(intent);
			} else if (String.valueOf(type).startsWith("3")) {
				// The password-box dialog needs the current activity as its context before it can
				// be shown.
				api.setContext(cordova.getActivity());
				api.showMassInputDialog(type, auditNum);
			} else {
				FileLogger.logInfoForTag(TAG, "type is not include [20,40)");
				callbackContext.error("type is not include [20,40)");
			}
		}
	}

	private void getSignCA(CordovaArgs args) throws Exception {
		if (api == null) {
			FileLogger.logInfo(TAG, "must init first");
			callbackContext.error("must init first");
		} else {
			int type = args.optInt(0);
			FileLogger.logInfo(TAG, "getSignCA : " + type);
			// Reads an image already signed for the type in argument 0. A reply is sent only when
			// the bitmap exists.
			Bitmap signature = api.getSignatureBitmap(type);
			if (null != signature) {// 有签名才给返回
				FileLogger.logInfoForTag(TAG, "null != signature");
				try {
					// 获取签名字符串
					String signstr = bitmapToBase64(signature);
					FileLogger.logInfoForTag(TAG, "getSignCA 签名Base64: code: 1");
					callbackContext.success(makeResultForOptions(
							signstr, "1"));
				} catch (JSONException e) {
					FileLogger.logInfoForTag(TAG, "getEncryptCA Exception : " + Log.getStackTraceString(e));
					callbackContext.error("get result Exception : "
							+ e.getLocalizedMessage());
				}
			}
		}
	}

	private void getEncryptCA(CordovaArgs args) throws Exception {
		// 取加密数据
		if (api == null) {
			FileLogger.logInfo(TAG, "must init first");
			callbackContext.error("must init first");
		} else {
			// Reloads the session from ssid and jmkey, then stores form data, signer and channel
			// into slots 13, 14 and 16 in that order.
			api.restoreBusiness(ssid, jmkey);
			String report13 = args.optString(0);// 表单数字字符串
			String report14 = args.optString(1);// 投保人
			String report16 = args.optString(2);// 渠道号

			FileLogger.logInfo(TAG,
					"formData: " + report13 + ",signer: " + report14
							+ ",channelid: " + report16);
			api.setData(13, report13);
			api.setData(14, report14);
			api.setData(16, report16);

			String dataStr = null;
			try {
				// If building the upload data throws, an error is sent and dataStr stays null, so
				// the success branch below is skipped.
				dataStr = api.getUploadDataGram();
			} catch (Exception e) {
				FileLogger.logInfoForTag(TAG, "CA-----" + e.getMessage());
				callbackContext.error(e.getMessage());
			}

			if (dataStr != null) {
				FileLogger.logInfo(TAG,
						"isReadyToUpload true");

				try {
					// The arguments are swapped relative to the image calls: the reply puts the
					// upload data under "data" and the literal "0" under "base64Img".
					callbackContext.success(makeResultForOptions("0",
							dataStr));
				} catch (Exception e) {
					FileLogger.logInfoForTag(TAG,
							"getEncryptCA Exception : " + Log.getStackTraceString(e));
					callbackContext.error("get result Exception : "
							+ e.getLocalizedMessage());
				}
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private JSONObject makeResultForOptions(String imgUrl, String code, int isdistinguish)
			throws JSONException {
		FileLogger.logInfo(TAG, "makeResultForOptions");
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sdate = sdf.format(date);
		JSONObject objRoot = new JSONObject();

		objRoot.put("data", code);
		objRoot.put("dateString", sdate);
		objRoot.put("distinguish", isdistinguish);
		// Putting null into an org.json object removes the key, so "distinguishResult" never
		// appears in the reply.
		objRoot.put("distinguishResult", null);
		FileLogger.logInfo(TAG,
				"回调页面js时传: " + NBSJSONObjectInstrumentation.toString(objRoot));

		// The image is added after logging, so the log shows the other fields but not the Base64
		// payload.
		objRoot.put("base64Img", imgUrl);
		FileLogger.logInfo(TAG, "回调页面js时传: " + "base64");

		return objRoot;
	}

	@SuppressLint("SimpleDateFormat")
	private JSONObject makeResultForOptions(String imgUrl, String code)
			throws JSONException {
		FileLogger.logInfo(TAG, "makeResultForOptions");
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sdate = sdf.format(date);
		JSONObject objRoot = new JSONObject();

		objRoot.put("data", code);
		objRoot.put("dateString", sdate);
		FileLogger.logInfo(TAG,
				"回调页面js时传: " + NBSJSONObjectInstrumentation.toString(objRoot));

		objRoot.put("base64Img", imgUrl);
		FileLogger.logInfo(TAG, "回调页面js时传: " + "base64");

		return objRoot;
	}

	/**
	 * Bitmap 转换成 base64
	 * @param bitmap
	 * @return bit64
	 */
	private String bitmapToBase64(Bitmap bitmap) {
		String bit64 = "";
		if (bitmap != null) {
			ByteArrayOutputStream bos = null;
			try {
				bos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
				// Flag 0 is Base64.DEFAULT, which wraps lines. If the bitmap is null or
				// compression throws, the method returns an empty string.
				bit64 = Base64.encodeToString(bos.toByteArray(), 0);
			} catch (IOException e) {
				if (bos != null) {
					try {
						bos.flush();
						bos.close();
					} catch (IOException e1) {
					}
				}
			} finally {
				if (bos != null) {
					try {
						bos.flush();
						bos.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return bit64;
	}

	/**
	 * 获取jmkey，使用 androidId，取不到时使用包名
	 */
	private String getJmkey() {
		String androidId = "";

		try {
			androidId = Settings.Secure.getString(cordova.getActivity()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			FileLogger.logInfoForTag(TAG, Log.getStackTraceString(e));
			// The package name is used only when the lookup throws. A null Android ID is returned
			// unchanged.
			androidId = cordova.getActivity().getPackageName();
		}
		return androidId;

	}

}
