/*
 * Exposes native Android features to JavaScript running in the activity's WebView: each method
 * marked @JavascriptInterface can be called from page script, and Android runs those calls on a
 * WebView background thread rather than the UI thread. Most methods either delegate to the owning
 * WebActivity and helper singletons, or package their arguments into a Message with a numeric code
 * and post it to the activity's Handler, which then does the work. Results go back to the page
 * either as return values or by loading a "javascript:" URL that calls a function name the page
 * supplied. The one piece of mutable state here, showingCareerDialog, works with the activity's
 * date widget to stop a second picker from opening while one is showing. Several methods (exit,
 * gwkTojhs, showDateErrorDialog, the deleteDatabase dialog) finish the activity and then end the
 * whole process with System.exit(0).
 */
package com.talsaria.xgx.browser;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talsaria.xgx.entity.DateEntity;
import com.talsaria.xgx.entity.Feedback;
import com.talsaria.xgx.entity.LogVersionPo;
import com.talsaria.xgx.helper.ApkUpdate;
import com.talsaria.xgx.helper.DialogHelper;
import com.talsaria.xgx.helper.Download;
import com.talsaria.xgx.helper.DownloadProgress;
import com.talsaria.xgx.helper.EnvConfig;
import com.talsaria.xgx.kuaishua.service.KuaiShuaClientFactory;
import com.talsaria.xgx.kuaishua.vo.KuaiShua;
import com.talsaria.xgx.mpos.ClientData;
import com.talsaria.xgx.mpos.MPosClient;
import com.talsaria.xgx.service.APKDriverManager;
import com.talsaria.xgx.sxtbweb.mam.DataStorage;
import com.talsaria.xgx.sxtbweb.mam.SSOSxtbClient;
import com.talsaria.xgx.util.AlgorithmUtil;
import com.talsaria.xgx.util.FileUtil;
import com.talsaria.xgx.util.NumberUtils;
import com.talsaria.xgx.util.SignUtils;
import com.talsaria.xgx.util.StringUtils;
import com.talsaria.xgx.util.TypeTransformUtil;
import com.talsaria.xgx.widget.SearchDialog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound to a single WebActivity and its Handler, so every callback and posted
 * message targets that activity.
 */
public class JSObject {

	/**
	 * Set to true when popCareerDialog starts the search dialog, and set back only through
	 * setShowingCareerDialog from page script; while it is true, popCareerDialog and both
	 * showDateWigdet overloads return without doing anything.
	 */
	private boolean showingCareerDialog = false;
	private WebActivity ctx;
	private Handler handler;
	private WebView web;
	/**
	 * Field separator used both to split the feedback string and to join the version code and name
	 * in getClientVersion.
	 */
	private static final String SEP = ",";
	static final int CAMERA_RESULT = 0;

	public JSObject(WebActivity ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		// The WebView is cached once here; later methods use either this field or
		// ctx.getWebView(), and both refer to the view that existed at construction time.
		this.web = ctx.getWebView();
	}

	/**
	 * 处理反馈信息
	 * 
	 * @param feedbackStr
	 *            反馈的字符串
	 * @return Feedback 反馈model
	 */
	private Feedback processFeedbackStr(String feedbackStr) {
		// String.split drops trailing empty fields, so "a,b,c,d,e,f,g,h," yields 8 elements and
		// the method returns null; a comma inside any value shifts every later field by one
		// position.
		String[] str = feedbackStr.split(SEP);
		Feedback feedback = null;
		// With fewer than nine fields, null is returned, and showFeedBack still posts that null to
		// the handler; any fields after the ninth are ignored.
		if (str.length < 9) {
			return feedback;
		}
		feedback = new Feedback();
		// [0]url类型：B2C，标准APP，富APP
		// [1]操作人
		// [2]操作人员工号
		// [3]moduleCode 菜单树中的“应用代码”
		// [4]替代机构代码
		// [5]替代机构名称
		// [6]二级机构代码
		// [7]二级机构名称
		// [8]身份cookie的key

		feedback.setUrl(str[0]);
		// Indices 1 to 8 map one-to-one onto the setters in the order listed in the comment above.
		feedback.setAgentName(str[1]);
		feedback.setStaffNumbers(str[2]);
		feedback.setPadCode(str[3]);
		feedback.setOrgCode(str[4]);
		feedback.setOrgName(str[5]);
		feedback.setUnitCode(str[6]);
		feedback.setUnitName(str[7]);
		feedback.setCookie(str[8]);

		return feedback;
	}

	@JavascriptInterface
	public void activation(String o) {
		// The activation runs as an async task inside the quick-pay client, so this bridge call
		// returns before activation finishes.
		KuaiShuaClientFactory.getKuaiShuaClient(ctx).activationAsyncTask(o);
	}

	/**
	 * 添加水印图片，备注名字
	 * 
	 * @param src 原图
	 * @param watermark 水印图片
	 * @param remarkName 备注文字
	 * @return 加了水印的新图，src为null时返回null
	 */
	public Bitmap addWatermarkToPicture(Bitmap src, String remarkName, Bitmap watermark) {
		// A null source yields null; a null watermark or null remark only skips that layer, and
		// the source is still copied onto a new bitmap.
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		// Drawing happens on a fresh ARGB_8888 bitmap of the same size, so the caller's src bitmap
		// is never modified.
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
		Paint paint = new Paint();
		// 加入图片
		if (watermark != null) {
			int ww = watermark.getWidth();
			int wh = watermark.getHeight();
			// Alpha 50 of 255 draws the watermark at about 20% opacity, anchored at the top-left
			// corner with no scaling, so a watermark larger than src is clipped.
			paint.setAlpha(50);// 0-255
			cv.drawBitmap(watermark, 0,
					0, paint);
		} else {
			Log.i("i", "water mark failed");
		}
		if (remarkName != null) {
			// 加入文字
			Typeface font = Typeface.create("微软雅黑", Typeface.BOLD);
			TextPaint textPaint = new TextPaint();
			textPaint.setColor(Color.WHITE);
			// White text at alpha 64 of 255 is roughly 25% opaque; the size is 20 pixels
			// regardless of image resolution.
			textPaint.setAlpha(64);
			textPaint.setTypeface(font);
			textPaint.setTextSize(20); // 设置字体大小
			// Long remarks wrap only on narrow images: for example, a 30-character remark on a
			// 600-pixel-wide image is drawn as 26 characters at baseline h-40 and 4 characters at
			// h-17. On an image 800 pixels or wider, it stays on one line at h-30.
			if (remarkName.length() > 26 && w < 800) {
				String remarkName1 = remarkName.substring(0, 26);
				String remarkName2 = remarkName.substring(26, remarkName.length());
				cv.drawText(remarkName1, 10, h - 40, textPaint);
				cv.drawText(remarkName2, 10, h - 17, textPaint);
			} else {
				cv.drawText(remarkName, 10, h - 30, textPaint);
			}
		}
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}

	@JavascriptInterface
	public String appstoreSxtbApk() {
		DataStorage ds = DataStorage.create(ctx);
		// The stored value is cast to String and returned to the page unchanged.
		String jsonStr = (String) ds.get("flow_flag");
		return jsonStr;
	}

	@JavascriptInterface
	public void backApk() {
		String forwardPage = getForwardPage();
		// "1" is the default target passed to backAppstore, the same value logout sends; the
		// special case below sends "0", as openMyCard does.
		String parameter = "1";
		// 我的名片+我要保全，返回标志。
		if (forwardPage != null && forwardPage.length() > 0) {
			String appstoreForwardPage = (String) DataStorage.create(ctx).get("appstoreForwardPage");
			if (appstoreForwardPage != null && appstoreForwardPage.contains("mycard")) {
				if ("service_commitment".equals(forwardPage) || "again_insure".equals(forwardPage) || "sale_performance".equals(forwardPage)) {
					// These page-side cleanup calls are queued on the WebView before backAppstore
					// is called, so the page's product list, MAM user and SSO result are cleared
					// on the way back.
					ctx.getWebView().loadUrl("javascript:tb.removeProductList()");
					ctx.getWebView().loadUrl("javascript:tb.removeMAMUser()");
					web.loadUrl("javascript:tb.removeSSOResult()");
					SSOSxtbClient.create(handler).backAppstore(ctx, "0");// 0到我的名片
					return;
				}
			}
		}
		SSOSxtbClient.create(handler).backAppstore(ctx, parameter);
	}

	@JavascriptInterface
	public void cameraAction() {
		ctx.cameraAction();
	}

	@JavascriptInterface
	public void chjdJS(String driverInfo, String username, String pwdMD5) {
		// When the external app is not installed, the driver info is handed to APKDriverManager
		// and nothing is launched; the explicit launch below runs only after that check passes.
		boolean isIntalledApk = ApkUpdate.isIntalledApk(ctx, "com.ym.cjd");

		if(!isIntalledApk){
			APKDriverManager.getInstance().doCHJDDriver(driverInfo);
			return;
		}
		
		ComponentName componentName = new ComponentName("com.ym.cjd", "com.ym.cjd.TwoActivity");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("username", username);
		bundle.putString("pwdMD5", pwdMD5);
		// Along with the credentials, the target receives this app's package name and the
		// activity's class name.
		bundle.putString("sxtb_packageName", ctx.getPackageName());
		bundle.putString("sxtb_className", ctx.getClass().getName());
		intent.putExtras(bundle);
		intent.setComponent(componentName);
		ctx.startActivity(intent);
	}

	@JavascriptInterface
	public void clearCache() {
		// Passing true clears the WebView's on-disk cache files as well as its in-memory cache.
		web.clearCache(true);
	}

	@JavascriptInterface
	public void cxtxJS(String driverInfo, String username, String pwdMD5) {
		// Same pattern as chjdJS, but for a different external package and its driver handler.
		boolean isIntalledApk = ApkUpdate.isIntalledApk(ctx, "com.ym.cxtx");
		if(!isIntalledApk){
			APKDriverManager.getInstance().doCXTXDriver(driverInfo);
			return;
		}
		ComponentName componentName = new ComponentName("com.ym.cxtx", "com.ym.cxtx.TwoActivity");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("username", username);
		bundle.putString("pwdMD5", pwdMD5);
		bundle.putString("sxtb_packageName", ctx.getPackageName());
		bundle.putString("sxtb_className", ctx.getClass().getName());
		intent.putExtras(bundle);
		intent.setComponent(componentName);
		ctx.startActivity(intent);
	}

	@JavascriptInterface
	public void delSignByPolicy(String key, String value) {
		ctx.delSignByPolicy(key, value);
	}

	@JavascriptInterface
	public void deleteCache() {
		// Context.getDir creates the app-private directory if it does not exist yet; deleteFile
		// then removes it recursively, including the directory itself.
		File cacheDir = ctx.getApplicationContext().getDir("cache", Context.MODE_PRIVATE);
		deleteFile(new File(cacheDir.getPath()));
	}

	@JavascriptInterface
	public void deleteCameraPicture(String packageName, String fileName, String jsFunction) {
		File photoDir = null;
		File zip = null;
		Boolean result = false;

		// A packageName equal to fileName means "delete the whole photo set"; any other fileName
		// deletes a single <fileName>.jpg inside the package folder.
		if (!packageName.equals(fileName)) {
			String filepath = EnvConfig.SDCARD_SXTBWEB_PATH + packageName + "/" + fileName + ".jpg";
			File file = new File(filepath);
			if (file.exists()) {
				// result stays false when the file did not exist, so the page cannot tell a
				// missing file from a failed delete.
				result = file.delete();
			}
			String call = "javascript: " + jsFunction + "('" + result + "','" + fileName + "')";
			// Newlines are stripped because the script runs as a single javascript: URL; the
			// values are inserted between single quotes as they are.
			String filterCall = call.replaceAll("\n", "");
			web.loadUrl(filterCall);
		} else {
			photoDir = new File(EnvConfig.SDCARD_SXTBWEB_PATH + packageName);
			zip = new File(EnvConfig.SDCARD_SXTBWEB_PATH + packageName + ".zip");
			// Only direct children are deleted here; if the folder contains a subfolder, that
			// subfolder is left, and the folder delete on the next line then fails.
			File flist[] = photoDir.listFiles();
			if (flist != null) {
				for (int i = 0; i < flist.length; i++) {
					flist[i].delete();
				}
			}
			photoDir.delete();
			if (zip.exists()) {
				result = zip.delete();
			}
			// In this branch result reflects only the zip deletion, and it is passed as both
			// callback arguments.
			String call = "javascript: " + jsFunction + "('" + result + "','" + result + "')";
			String filterCall = call.replaceAll("\n", "");
			web.loadUrl(filterCall);
		}
	}

	

	@JavascriptInterface
	public void deleteDatabase() {
		
		
		String databasePath = ctx.getWebView().getSettings().getDatabasePath();

		File file = new File(databasePath);

		// The dialog appears only when clearDirectory reports success; on failure the method
		// returns with no feedback to the page.
		boolean result = FileUtil.clearDirectory(file);
		if (result) {
			// 通知用户后退出程序
			new AlertDialog.Builder(ctx).setTitle("提示").setMessage("加载数据库时出现异常请重新登录！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Pressing OK finishes the activity and then ends the process, so the
							// user must start the app and log in again.
							ctx.finish();
							System.exit(0);
						}
					}).show();
		}

	}

	/**
	 * 递归删除文件或目录及其下所有文件
	 * 
	 * @param file
	 *            将要删除的文件或目录
	 */
	public void deleteFile(File file) {
		// Recursion is depth-first: a directory's children are deleted before the directory
		// itself, because an empty directory is needed for File.delete to succeed on it.
		if (file.exists()) {// 判断文件是否存在
			if (file.isFile()) {// 判断是否是文件
				file.delete();// 删除文件
			} else if (file.isDirectory()) {// 否则如果它是一个目录
				File files[] = file.listFiles();// 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
					deleteFile(files[i]);// 把每个文件用这个方法进行迭代
				}
			}
			file.delete();// 删除文件夹
		} else {
			// A path that does not exist is only logged, and no exception reaches the caller.
			Log.e("sfe=========------------", "文件不存在！" + "\n");
		}

	}

	/*
	 * 清空数据库目录下第一个名称包含http的子目录
	 */
	@JavascriptInterface
	public boolean deleteTableFile() {
		// Clears only the first directory under the WebView database path whose name contains
		// "http". File.listFiles does not guarantee any order, so with several matches which one
		// is cleared is not defined. Returns false when no directory matches.
		String databasePath = ctx.getWebView().getSettings().getDatabasePath();

		boolean result = false;

		File file = new File(databasePath);

		File[] files = file.listFiles();

		for (File f : files) {
			if (f.isDirectory() && f.getName().contains("http")) {

				result = FileUtil.clearDirectory(f);

				break;
			}
		}

		return result;
	}

	@JavascriptInterface
	public void downloadInstallActivateBrush(String requestUrl, String needActivate) {

		// This overload passes the activity to the factory directly, while downloadInstallBrush
		// sets it on the client separately.
		KuaiShuaClientFactory.getKuaiShuaClient(ctx).downloadInstallActivateAsyncTask(requestUrl, needActivate);
	}

	@JavascriptInterface
	public void downloadInstallBrush(String requestUrl) {

		// The context is set before the download call so the client has the activity when the task
		// starts.
		KuaiShuaClientFactory.getKuaiShuaClient().setCtx(ctx);
		KuaiShuaClientFactory.getKuaiShuaClient().downloadInstallActivateAsyncTask(requestUrl);
	}

	@JavascriptInterface
	public void downloadPolicyPDF(String title, String url, String planCode, String length, String progress) {
		// Requires a specific PDF reader package to be installed; otherwise only a toast is shown
		// and no download starts.
		if (!ApkUpdate.isIntalledApk(ctx, "com.adobe.reader")) {
			DialogHelper.showToastCanceledOnTouchOutside(ctx, null, "您还没有安装adobe公司的pdf阅读器！");
		} else {
			// When external storage is not mounted, the method does nothing and gives the page no
			// feedback.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				String pdfname = title + ".pdf";
				// No separator is added between "pdfs" and planCode, so planCode "P01" gives the
				// folder <download path>/pdfsP01; each plan code gets its own folder.
				String filesPdf = EnvConfig.SDCARD_DOWNLOAD_PATH + "/" + "pdfs" + planCode;
				File dirs = new File(filesPdf);
				if (!dirs.exists()) {
					dirs.mkdirs();
				}
				File pdf = new File(dirs, pdfname);
				// A PDF already saved under the same title is opened directly; otherwise the
				// activity downloads it, using the length and progress strings from the page.
				if (pdf.exists()) {
					Download.openPdfFile(ctx, pdf);
				} else {
					ctx.startDownloadProgressPDF(ctx, planCode, "正在下载...", url, length, filesPdf, title, progress);
				}
			}
		}

	}

	@JavascriptInterface
	public void exit() {
		ctx.finish();
		// finish alone would leave the process alive; System.exit(0) ends it immediately after.
		System.exit(0);
	}

	@JavascriptInterface
	public void getCameraPicture(String packageName, String fileName, String type, String callbackJsFunction, String watermarkText) {

		// The five values travel in a Bundle under these exact keys, and the handler case for code
		// 10 must read the same keys; the bridge call returns before any photo is taken.
		Bundle data = new Bundle();
		data.putString("packageName", packageName);
		data.putString("fileName", fileName);
		data.putString("type", type);
		data.putString("callbackJsFunction", callbackJsFunction);
		data.putString("watermarkText", watermarkText);
		Message msg = new Message();
		msg.what = 10;
		msg.setData(data);
		handler.sendMessage(msg);

	}

	@JavascriptInterface
	public void getCameraPictureView(String packageName, String fileName, String callbackJsFunction) {
		Bundle data = new Bundle();
		data.putString("packageName", packageName);
		data.putString("fileName", fileName);
		// This message stores the callback under the key "callback", not "callbackJsFunction" as
		// in getCameraPicture, so the handler case for code 22 must read that key.
		data.putString("callback", callbackJsFunction);
		Message msg = new Message();
		msg.what = 22;
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public String getClientVersion() {
		try {
			// The package info is looked up twice; the result joins both values with SEP, for
			// example code 12 and name 1.2.0 give "12,1.2.0".
			int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
			String versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			return versionCode + SEP + versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// NameNotFoundException makes the page receive null instead of a version string.
			return null;
		}
	}

	@JavascriptInterface
	public String getForwardPage() {
		DataStorage ds = DataStorage.create(ctx);
		// A non-String value stored under "forwardPage" would make this cast throw
		// ClassCastException.
		String forwardPage = (String) ds.get("forwardPage");
		return forwardPage;
	}

	@JavascriptInterface
	public String getJHSProduct() {
		DataStorage ds = DataStorage.create(ctx);
		String productCode = (String) ds.get("jhs_product");
		return productCode;
	}

	/**
	 * 获得移动Pos Id
	 * 
	 * @return 移动Pos Id，尚未激活时为null
	 */
	@JavascriptInterface
	public String getMPosId() {
		String mposId = ClientData.create(ctx).getMposid();

		// The first call before activation returns null and starts activation at the same time, so
		// the page has to call again later to get an id.
		if (mposId == null) {
			MPosClient.getInstance().activate();
		}

		return mposId;

	}

	@JavascriptInterface
	public String getRequestUrl() {
		DataStorage ds = DataStorage.create(ctx);
		String jsonStr = (String) ds.get("appstoreRequestUrl");
		// The value is stored encoded and is decoded before being returned.
		return SignUtils.decode(jsonStr);
	}

	@JavascriptInterface
	public String getSSOLoginUrl() {
		JSONObject jo = new JSONObject();
		try {
			DataStorage ds = DataStorage.create(ctx);
			String jsonStr = (String) ds.get("appstoreRequestUrl");
			// The decoded request URL must itself be JSON text; if it is not, JSONException is
			// caught and the method returns whatever object was built so far, possibly "{}".
			jo.put("sign_url", new JSONObject(SignUtils.decode(jsonStr)));
			// 根据当前环境选择appstore地址
			String env = null;
			if ("PUBLIC_UAT".equals(ctx.getString(R.string.env))) {
				env = ctx.getString(R.string.appstore_url_uat);
			} else if ("PUBLIC_PROD".equals(ctx.getString(R.string.env))) {
				env = ctx.getString(R.string.appstore_url_prod);
			} else if ("FT".equals(ctx.getString(R.string.env))) {
				env = ctx.getString(R.string.appstore_url_ft);
			} else if ("DEV".equals(ctx.getString(R.string.env))) {
				env = ctx.getString(R.string.appstore_url_ft);
			} else if ("EXERCISE".equals(ctx.getString(R.string.env))) {
				env = ctx.getString(R.string.appstore_url_exrcise);
			}
			// For an unknown env value, env stays null, and org.json's put with a null value
			// removes the key, so "sso_url" is simply missing from the result.
			jo.put("sso_url", env);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	@JavascriptInterface
	public boolean getSignPic(int width, int height) {
		return ctx.getSignPic(width, height);
	}

	@JavascriptInterface
	public String getUsername() {
		DataStorage ds = DataStorage.create(ctx);
		String username = (String) ds.get("username");
		return username;
	}

	@JavascriptInterface
	public void gwkTojhs(String key) {
		DataStorage ds = DataStorage.create(ctx);
		String jsonStr = (String) ds.get("appstoreRequestUrl");
		JSONObject jo = new JSONObject();
		try {
			jo.put("planCode", key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The stored URL is decoded, planCode is added as a parameter, and the result is encoded
		// again before being handed to the plan app under "sign_url".
		String strToDecode = SignUtils.decode(jsonStr);
		String signString = SignUtils.addParamToSignUrl(strToDecode, jo);

		String strToEncode = SignUtils.encode(signString);
		
		String planPackageName = ApkUpdate.getPackageName(ctx, "plan");
		ComponentName componentName = null;
		// When no package name is found, the launch uses a fixed default component; otherwise it
		// assumes the activity class is <package>.WebActivity.
		if(planPackageName == null){
			componentName =new ComponentName("com.talsaria.plan.browser", "com.talsaria.plan.browser.WebActivity");
		}else{
			String classNameStr = planPackageName+".WebActivity";
			componentName =new ComponentName(planPackageName, classNameStr);
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("sign_url", strToEncode);
		intent.putExtras(bundle);
		intent.setComponent(componentName);
		ctx.startActivity(intent);
		// The other app is started first, and then this activity and process are ended, so control
		// does not return here.
		ctx.finish();
		System.exit(0);
	}

	@JavascriptInterface
	public void hshyJS(String oprId, String pwd, String phoneNo, String policyNo, String branch, String branchc, String tranType) {
		ComponentName componentName = new ComponentName("com.fenrimex.yyhf", "com.fenrimex.yyhf.WebViewActivity");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("st_oprId", oprId);
		bundle.putString("st_pwd", pwd);
		bundle.putString("st_phoneNo", phoneNo);
		bundle.putString("st_policyNo", policyNo);
		bundle.putString("st_branch", branch);
		bundle.putString("st_branchc", branchc);
		bundle.putString("st_tranType", tranType);
		intent.putExtras(bundle);
		intent.setComponent(componentName);
		// Request code 9 identifies this launch when its result comes back to the activity's
		// onActivityResult.
		ctx.startActivityForResult(intent, 9);

	}

	@JavascriptInterface
	public void init(String jsFunction) {
		int versionCode = ApkUpdate.getVerCode(ctx);

		// A null version record (nothing to compare) is treated the same as "up to date": the page
		// callback runs at once.
		LogVersionPo versionPo = WebActivity.checkNewApkVersion(ctx);
		if (versionPo==null) {
			String call = "javascript: " + jsFunction + "()";
			String filterCall = call.replaceAll("\n", "");
			web.loadUrl(filterCall);
			return;
		}
		// For example, installed code 12 with server version "13" calls ctx.init() and skips the
		// page callback; a server version of "12" or lower runs the callback.
		if (versionCode < NumberUtils.toInt(versionPo.version_number)) {
			// 有新版本程序,提示需要更新
			ctx.init();

		} else {
			String call = "javascript: " + jsFunction + "()";
			String filterCall = call.replaceAll("\n", "");
			web.loadUrl(filterCall);
		}

	}

	@JavascriptInterface
	public void initSignApi(String json, String jsFunction, String result, String text) {
		ctx.initSignAPI(json, jsFunction, result, text);
	}

	/**
	 * service api
	 */
	@Deprecated
	@JavascriptInterface
	public void installAudioPosAPK() {
		// The dialog appears only when the POS package is missing; if it is already installed, the
		// call does nothing.
		boolean isInstallPosApk = ApkUpdate.isInstallPosApk(ctx);
		if (!isInstallPosApk) {
			DialogHelper.showTipsWithOnClickCallBack(ctx, "下载音频pos提示", "如您使用有线POS，必须安装POS驱动程序，请选择安装。 ", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The reachability check runs in the click handler first; only if it passes is
					// the download task created and started.
					if (ApkUpdate.isExistTips(ctx, EnvConfig.outsideUrl("http://pos-update.example/pos_update/TB_FSK_POS/check_update.htm"), "网络异常,请检查您的pad是否能够访问internet网络", null)) {
						new AsyncTask<Void, Void, String>() {
							private DownloadProgress dp;

							protected void onPreExecute() {
								dp = new DownloadProgress(ctx, "音频POSAPK", "正在下载音频pos apk,请稍候...");
								dp.show();
							}

							@Override
							protected String doInBackground(Void... params) {
								String posApkDownloadFullPath = ApkUpdate.getPosApkDownloadFullPath();

								// An empty download path skips the download and returns "", which
								// onPostExecute reports as a failure.
								return "".equals(posApkDownloadFullPath) ? "" : ApkUpdate.downloadNewVersionApk(posApkDownloadFullPath, dp);
							}

							protected void onPostExecute(String apkFileName) {
								if (dp != null) {
									dp.setFinish();
									dp.dismiss();
								}

								// An empty or null file name from the download means failure, so a
								// warning is shown and nothing is installed.
								if (StringUtils.isEmpty(apkFileName)) {
									DialogHelper.showToastCanceledOnTouchOutside(ctx, "警告", "网络异常或您要下载的音频posApk不存在,请检查网络或联系音频pos相关负责人员！");
									return;
								}
								ApkUpdate.install(ctx, apkFileName);
							};
						}.execute();
					}

					// The dialog is dismissed right after the task is started, without waiting for
					// the download to finish.
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * third-part driver api
	 * 
	 * @param adobeVsersionInfo
	 * @param posVersionInfo
	 * @param ksVersionInfo
	 */
	@JavascriptInterface
	public void installDriver(String adobeVsersionInfo, String posVersionInfo, String ksVersionInfo) {
		// The three version-info strings are stored under their package names in the manager's
		// download map before defaultInstallDriver runs, replacing any earlier values for those
		// keys.
		Map<String, String> downloadUrlMap = APKDriverManager.getInstance().getDownloadUrlMap();
		downloadUrlMap.put("com.adobe.reader", adobeVsersionInfo); //adobe
		downloadUrlMap.put("com.A3650.FSK_POS", posVersionInfo);//POS
		downloadUrlMap.put("com.dalvonor.kuaishua", ksVersionInfo);//快刷
		APKDriverManager.getInstance().defaultInstallDriver();//安装apk
	}
	@Deprecated
	@JavascriptInterface
	public void installPdfAPK() {

		// Same flow as installAudioPosAPK, except that the fixed PDF_DOWNLOAD_URL is used both for
		// the reachability check and for the download itself.
		boolean isInstallPosApk = ApkUpdate.isInstallPdfApk(ctx);

		if (!isInstallPosApk) {
			DialogHelper.showTipsWithOnClickCallBack(ctx, "下载PDF阅读器提示", "如您阅读PDF文件，必须安装PDF阅读器，请选择安装。 ", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (ApkUpdate.isExistTips(ctx, EnvConfig.PDF_DOWNLOAD_URL, "网络异常或您要下载的文件不存在,请检查网络或联系相关负责人员！", null)) {
						new AsyncTask<Void, Void, String>() {
							private DownloadProgress dp;

							protected void onPreExecute() {
								dp = new DownloadProgress(ctx, "PDF阅读器", "正在下载PDF阅读器 apk,请稍候...");
								dp.show();
							}

							@Override
							protected String doInBackground(Void... params) {
								return ApkUpdate.downloadNewVersionApk(EnvConfig.PDF_DOWNLOAD_URL, dp);
							}

							protected void onPostExecute(String apkFileName) {
								if (dp != null) {
									dp.setFinish();
									dp.dismiss();
								}
								if (StringUtils.isEmpty(apkFileName)) {
									DialogHelper.showToastCanceledOnTouchOutside(ctx, "警告", "网络异常或您要下载的文件不存在,请检查网络或联系相关负责人员！");
									return;
								}
								ApkUpdate.install(ctx, apkFileName);
							};
						}.execute();
					}
					dialog.dismiss();
				}
			});
		}

	}

	/**
	 * 判断app中是否已经存在某个资源
	 * 
	 * @param remoteUrl 资源地址
	 * @return 是否存在
	 */
	@JavascriptInterface
	public boolean isExistResources(String remoteUrl) {
		// Delegates the existence check for the remote URL to ApkUpdate and returns the result
		// unchanged.
		boolean existResources = ApkUpdate.isExistResources(remoteUrl);
		return existResources;
	}

	@JavascriptInterface
	public boolean isInstallApk() {
		return KuaiShuaClientFactory.getKuaiShuaClient(ctx).isInstallApk();
	}

	@JavascriptInterface
	public String isIntalledJHSApk() {
		String planPackageName = ApkUpdate.getPackageName(ctx, "plan");
		boolean intalledApk = false;
		// A null or empty package name counts as "not installed"; the result is the string "true"
		// or "false", not a boolean.
		if(planPackageName != null && !"".equals(planPackageName)){
			 intalledApk = ApkUpdate.isIntalledApk(ctx, planPackageName);
		}
		return Boolean.toString(intalledApk);
	}

	@JavascriptInterface
	public boolean isShowingAlertWidget() {

		// Returns true if either the activity's date widget is showing or the career dialog flag
		// is set; this is the guard used before opening either picker.
		if (ctx.getDatewidget().isShowing()) {
			return true;
		} else {
			return showingCareerDialog;
		}

	}

	@JavascriptInterface
	public void logout() {
		// Sends the same "1" target as the default path in backApk.
		SSOSxtbClient.create(handler).backAppstore(ctx, "1");
	}

	@JavascriptInterface
	public void mPosPay(String json) {
		// The JSON payment request is passed as is to the MPosClient singleton.
		MPosClient.getInstance().pay(json);
	}

	@JavascriptInterface
	public void openAnotherView(String url) {
		// The URL is passed to AnotherViewActivity as the "url" extra.
		Intent it = new Intent(ctx, AnotherViewActivity.class);
		it.putExtra("url", url);
		ctx.startActivity(it);
	}

	@JavascriptInterface
	public void openMyCard(String param) {
		// param is ignored; this always returns to the appstore with "0".
		SSOSxtbClient.create(handler).backAppstore(ctx, "0");
	}

	@JavascriptInterface
	public void openPdf(String title, String url) {
		if (!ApkUpdate.isIntalledApk(ctx, "com.adobe.reader")) {
			DialogHelper.showToastCanceledOnTouchOutside(ctx, null, "您还没有安装adobe公司的pdf阅读器！");
		} else {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				String pdfname = title + ".pdf";
				// Unlike downloadPolicyPDF, PDFs here go to one shared folder under external
				// storage, so two documents with the same title share a file.
				String filesPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sxtbweb/pdfs/";
				File dirs = new File(filesPdf);
				if (!dirs.exists()) {
					dirs.mkdirs();
				}
				File pdf = new File(dirs, pdfname);
				if (pdf.exists()) {
					Download.openPdfFile(ctx, pdf);
				} else {
					Download.startDownloadPDFProgress(ctx, url, "正在加载pdf条款...");
				}
			}
		}

	}

	@JavascriptInterface
	public void openUrl() {
		Intent viewIntent = new Intent();
		// This literal is the value of Intent.ACTION_VIEW, so whatever app handles the fixed
		// address opens it.
		viewIntent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.parse(EnvConfig.outsideUrl("http://203.0.113.20/Display/Default.aspx?sn=SN_PLACEHOLDER&secid=SECID_PLACEHOLDER"));// 在这设置 你要打开的网页的地址；
		viewIntent.setData(uri);
		ctx.startActivity(viewIntent);// 启动
	}

	/**
	 * 
	 * @param action
	 *            支持A:追加日志，R:获取日志，D:删除日志
	 * @return
	 */
	@JavascriptInterface
	public String operationFile(String logName, String log, String action) {

		FileOutputStream output = null;
		BufferedOutputStream bos = null;
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader bufread = null;
		try {
			File fileRoot = new File(EnvConfig.SDCARD_LOGS_PATH);
			if (!fileRoot.exists()) {
				fileRoot.mkdirs();
			}

			File file = new File(fileRoot + "/" + logName);
			// The resolved path must lie strictly inside the log root: "../x" resolves outside it,
			// and an empty name resolves to the root itself, which lacks the trailing separator.
			// Both return "fail".
			if (!file.getCanonicalPath().startsWith(fileRoot.getCanonicalPath() + File.separator)) {
				return "fail";
			}

			if ("D".equals(action)) {
				if (file.exists()) {
					file.delete();
				}
				// Deleting a log that does not exist still reports "success".
				return "success";
			} else if ("A".equals(action)) {
				// 追加日志
				if (!file.exists()) {
					file.createNewFile();
				}

				long length = file.length();
				// Rotation happens once the file exceeds 5 MiB (5,242,880 bytes) before this
				// write, so the file can grow past the limit by one entry. Only one backup is
				// kept, because an older "_back" file is deleted first.
				if (length > (1024 * 1024 * 5)) {

					// 做备份
					String parent = file.getParent();
					File bakfile = new File(parent + File.separator + file.getName() + "_back");
					if (bakfile.exists()) {
						bakfile.delete();
					}
					boolean rename = file.renameTo(bakfile);
					if (rename) {
						file.createNewFile();
					} else {
						return "fail";
					}
				}
				// 添加换行符
				output = new FileOutputStream(file, true);
				bos = new BufferedOutputStream(output);
				byte[] bt = log.getBytes();
				// Each entry is Base64-encoded from the platform-default bytes of log, and DEFAULT
				// flags insert a line break every 76 characters. Those breaks are removed so each
				// entry is exactly one CRLF-terminated line; for example, "hi" is stored as
				// "aGk=\r\n".
				String encodeStr = new String(android.util.Base64.encode(bt, Base64.DEFAULT));
				encodeStr = encodeStr.replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
				encodeStr = encodeStr + "\r\n";
				bos.write(encodeStr.getBytes());
				bos.flush();
				return "success";
			} else if ("R".equals(action)) {
				// 读取日志
				if (!file.exists()) {
					return "fail";
				}
				fis = new FileInputStream(file);
				isr = new InputStreamReader(fis, "UTF-8");
				bufread = new BufferedReader(isr);
				String line = "", alllogcontent = "";
				while ((line = bufread.readLine()) != null) {
					// Reading reverses the append format line by line: each line is decoded and
					// joined with CRLF, so entries come back in the order they were written.
					byte[] decode = android.util.Base64.decode(line.getBytes(), Base64.DEFAULT);
					alllogcontent += new String(decode) + "\r\n";
				}
				return alllogcontent;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "fail";
		} finally {
			try {
				if (bufread != null) {
					bufread.close();
				}
				if (isr != null) {
					isr.close();
				}
				if (fis != null) {
					fis.close();
				}
				if (bos != null) {
					bos.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Reached only when action is none of D, A or R.
		return "fail";
	}

	@JavascriptInterface
	public String padType() {
		// Known device model strings are mapped to short codes, one model is returned as its raw
		// name, and every other model gives "other".
		if ("lepad_001b".equals(android.os.Build.MODEL) || "lepad_001n".equals(android.os.Build.MODEL)) {
			return "S1";
		} else if ("IdeaTabS2110AH".equals(android.os.Build.MODEL)) {
			return "S2";
		} else if ("IdeaTabV2010A".equals(android.os.Build.MODEL)) {
			return "V2";
		} else if ("GT-N8000".equals(android.os.Build.MODEL)) {
			return android.os.Build.MODEL;
		} else {
			return "other";
		}
	}

	@JavascriptInterface
	public void pay(String requestUrl, String isActivateApk, String isInstallApk) {
		// The payment data and context are set on the client before pay() is called, so pay runs
		// with this request.
		KuaiShuaClientFactory.getKuaiShuaClient().setKs(new KuaiShua(requestUrl, isActivateApk, isInstallApk));
		KuaiShuaClientFactory.getKuaiShuaClient().setCtx(ctx);
		KuaiShuaClientFactory.getKuaiShuaClient().pay();
	}

	@JavascriptInterface
	public void play(String path) {
		Message msg = new Message();
		msg.what = 7;
		// The path is carried as msg.obj rather than in a Bundle, under message code 7.
		msg.obj = path;
		handler.sendMessage(msg);

	}

	@JavascriptInterface
	public void playAudio(String url) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// The local file name comes from the URL, so a file already in the download folder is
			// played without downloading it again.
			String name = Download.getFileName(url);
			String dir = EnvConfig.SDCARD_DOWNLOAD_PATH;
			File audio = new File(dir, name);
			if (audio.exists()) {
				Download.playAudio(ctx, audio);
			} else {
				// "3" is passed unchanged to Download as the tag for this download.
				Download.startDownloadProgress(ctx, url, "正在加载音频文件...", "3");
			}
		}

	}

	@JavascriptInterface
	public void playJcxFlash(String url) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// The local file name comes from a string resource rather than the URL, so url is used
			// only for the existence check and the download.
			String swfName = ctx.getString(R.string.jcxswf);
			String downDir = EnvConfig.SDCARD_DOWNLOAD_PATH;
			File swf = new File(downDir, swfName);
			if (swf.exists()) {
				Download.openSwfFile(ctx, swf);
			} else {
				// The remote file is checked before any download; if it is unreachable, a warning
				// is shown and nothing is downloaded.
				if (!ApkUpdate.isExistResources(url)) {
					DialogHelper.showToastCanceledOnTouchOutside(ctx, "警告", "网络异常或您要下载的家财险演示flash文件不存在,请检查网络或联系相关负责人员！");
					return;
				}
				Download.startDownloadProgress(ctx, url, "正在加载swf文件...", "swf");
			}
		}
	}

	@JavascriptInterface
	public void popCareerDialog(String allData, String displayValue, String selectId, String title, String callBackJsFun) {

		if (!isShowingAlertWidget()) {
			Intent intent = new Intent(ctx, SearchDialog.class);
			intent.putExtra("displayCode", displayValue);
			intent.putExtra("allCode", allData);
			intent.putExtra("careerId", selectId);
			intent.putExtra("callbackJsFunction", callBackJsFun);
			intent.putExtra("name", title);
			// Request code 1 marks this dialog's result, and the flag is raised only after the
			// launch, so a second call made while it is open returns early.
			ctx.startActivityForResult(intent, 1);
			showingCareerDialog = true;
		} else {
			return;
		}
	}

	@JavascriptInterface
	public void popDropListDialog(String allData, String displayValue, String selectId, String title, String callBackJsFun) {
		Bundle data = new Bundle();
		data.putString("allDropListKeyValuePairData", allData);
		data.putString("displayValue", displayValue);
		data.putString("selectId", selectId);
		data.putString("title", title);
		data.putString("callBackJsFun", callBackJsFun);

		Message msg = new Message();
		msg.what = 9;
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public String readPicture(String fileName) {
		// The folder comes from the activity's packageName field, not from a parameter; the file
		// is always <fileName>.jpg.
		String filepath = EnvConfig.SDCARD_SXTBWEB_PATH + ctx.packageName + "/" + fileName + ".jpg";

		Bitmap bitmap = null;
		try {

			File f = new File(filepath);

			// Polls up to four times and sleeps 500 ms after each miss, so a file that never
			// appears blocks the bridge thread for about 2 seconds before bitmap stays null.
			for (int i = 0; i < 4; i++) {
				if (f.exists()) {
					bitmap = BitmapFactory.decodeFile(filepath);
					break;
				}

				Thread.sleep(500);
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return "data:image/gif;base64," + TypeTransformUtil.bitmapToBase64(bitmap);
	}

	@JavascriptInterface
	public void removeForwardPageFlag() {
		DataStorage dataStorage = DataStorage.create(ctx);
		// With the key removed, backApk's "mycard" special case no longer applies and it uses the
		// default target.
		dataStorage.delete("forwardPage");
	}

	/**
	 * 设置 MPos激活URL
	 * 
	 * @param activationUrl
	 */
	@JavascriptInterface
	public void setMPosActivationUrl(String activationUrl) {
		// The URL is set before activate() so the new activation uses it.
		MPosClient.getInstance().setActivationUrl(activationUrl);
		MPosClient.getInstance().activate();
	}

	@JavascriptInterface
	public void setShowingCareerDialog(boolean value) {
		// Page script must call this with false once the career dialog closes; otherwise the
		// pickers stay blocked.
		showingCareerDialog = value;
	}

	@JavascriptInterface
	public void setSwfApkUrl(String jcxswfname) {
		Download.setSwfApkUrl(jcxswfname);
	}

	@JavascriptInterface
	public void setwallpaper(final String url, final String filename) {
		// Runs on a new thread so the page's call returns right away; nothing reports completion
		// back to the page.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ctx.setwallpaper(url, filename);
			}
		}).start();
	}

	@JavascriptInterface
	public void showCameraPicture(String file, String cameraCallbackJsFun) {
		// Photo names are expected to be <head><14 digits>.<ext>: for example, "abc" followed by
		// 14 digits and ".jpg" gives head "abc" and bottom ".jpg".
		String filepath = EnvConfig.SDCARD_SXTBWEB_PATH + file + "/";

		File fileList = new File(filepath);
		JSONArray array = null;
		if (fileList.exists()) {
			String[] list = fileList.list();

			String head = "";
			String bottom = "";
			long[] timeList = new long[list.length];
			if (list != null && list.length != 0) {
				// head and bottom are taken only from the first listed entry, so every photo in
				// the folder must share that prefix and extension to be found when names are
				// rebuilt below.
				head = list[0].substring(0, list[0].lastIndexOf(".") - 14);
				bottom = list[0].substring(list[0].lastIndexOf("."), list[0].length());

				for (int i = 0; i < list.length; i++) {

					// Non-jpg entries and names containing Applicant or Insured are skipped, and
					// their slots in timeList stay 0.
					if (list[i].indexOf(".jpg") != -1) {
						if (list[i].indexOf("Applicant") != -1) {
							continue;
						} else if (list[i].indexOf("Insured") != -1) {
							continue;
						}

						timeList[i] = Long.valueOf(list[i].substring(list[i].lastIndexOf(".") - 14, list[i].lastIndexOf(".")));
					}
				}
			}

			// Sorting the numeric timestamps ascending puts the photos in capture order, oldest
			// first, before file names are rebuilt from them.
			AlgorithmUtil.quicksort(timeList, 0, timeList.length - 1);

			array = new JSONArray();

			for (int i = 0; i < timeList.length; i++) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					// The file name is rebuilt from head, the numeric timestamp and the extension;
					// a null read skips that entry without failing the whole list.
					byte[] readFile = FileUtil.readFile(filepath + head + timeList[i] + bottom);
					
					if(readFile != null){
						Bitmap bitmap = TypeTransformUtil.Bytes2Bimap(readFile);
						// Each image is recompressed as JPEG at quality 10 to keep the base64
						// payload passed through the javascript: URL small.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
						String retBase64Str = "data:image/gif;base64," + new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
						JSONArray subArray = new JSONArray();
						subArray.put(head + timeList[i]);
						subArray.put(retBase64Str);
						// Each result is a two-element array, [name without extension, data URL],
						// appended in sorted order.
						array.put(subArray);
						baos.close();
					}
					

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

		}

		// When the folder does not exist, the callback receives the string 'null' instead of an
		// array.
		if (array == null) {
			String call = "javascript: " + cameraCallbackJsFun + "('null')";
			String filterCall = call.replaceAll("\n", "");
			web.loadUrl(filterCall);
		} else {
			String call = "javascript: " + cameraCallbackJsFun + "(" + array + ")";
			// Base64 DEFAULT output contains line breaks, and stripping "\n" from the whole call
			// also removes them from the embedded image data, so the URL stays on one line.
			String filterCall = call.replaceAll("\n", "");
			web.loadUrl(filterCall);
		}

	}

	@JavascriptInterface
	public void showDateErrorDialog() {
		// 定义一个Intent，将用户引导至系统的日期时间设置界面
		Intent intent = new Intent();
		// NEW_TASK lets the system date settings open in their own task, because this activity and
		// process are ended right after.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Settings.ACTION_DATE_SETTINGS);
		ctx.startActivity(intent);
		ctx.finish();
		System.exit(0);
		System.gc();
	}

	@JavascriptInterface
	public void showDateWigdet(String dateStr, String showYear, String dateId) {
		if (!isShowingAlertWidget()) {
			DateEntity de = new DateEntity();
			de.setDateStr(dateStr);
			de.setShowYear(showYear);
			de.setDateId(dateId);
			Message msg = new Message();
			msg.what = 6;
			msg.obj = de;
			handler.sendMessage(msg);
		} else {
			return;
		}
	}

	@JavascriptInterface
	public void showDateWigdet(String dateStr, String showYear, String dateId, String longtime) {
		if (!isShowingAlertWidget()) {
			DateEntity de = new DateEntity();
			de.setDateStr(dateStr);
			de.setShowYear(showYear);
			de.setDateId(dateId);
			de.setLongtime(longtime);
			Message msg = new Message();
			msg.what = 24;
			msg.obj = de;
			handler.sendMessage(msg);
		} else {
			return;
		}
	}

	@JavascriptInterface
	public void showFeedBack(String param) {
		// The parsed Feedback, or null if the string had fewer than nine fields, is posted as
		// msg.obj under code 5.
		Feedback feedback = processFeedbackStr(param);
		Message msg = new Message();
		msg.what = 5;
		msg.obj = feedback;
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void uploadDB() {
		Message msg = new Message();
		// Carries no data; the handler case for code 11 does all the work.
		msg.what = 11;
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void uploadData(String userName, String fileName, String backDataFile, String executeFun, String errorFun) {
		// Passes all five arguments unchanged to the activity, including the success and error
		// callback names.
		ctx.uploadData(userName, fileName, backDataFile, executeFun, errorFun);
	}

	@JavascriptInterface
	public void uploadPicZip(String filePath, String callbackJsFunction) {
		// Passes the zip path and callback name unchanged to the activity.
		ctx.uploadPicZip(filePath, callbackJsFunction);
	}

	@JavascriptInterface
	public void writesth(String textString) {
		File file = new File("/sdcard/testtest.txt");
		try {
			file.createNewFile();
			// Opened without append, so each call replaces the previous contents of this fixed
			// file.
			FileOutputStream output = new FileOutputStream(file);
			output.write(textString.getBytes());
			output.flush();
			output.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void ydbqJS(String username, String pwdMD5) {

		// Builds the same bundle as chjdJS and cxtxJS, but launches the external activity directly
		// without first checking that the app is installed.
		ComponentName componentName = new ComponentName("com.ym.baoxianguanjia", "com.ym.baoxianguanjia.TwoActivity");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("username", username);
		bundle.putString("pwdMD5", pwdMD5);
		bundle.putString("sxtb_packageName", ctx.getPackageName());
		bundle.putString("sxtb_className", ctx.getClass().getName());
		intent.putExtras(bundle);
		intent.setComponent(componentName);
		ctx.startActivity(intent);
	}
}
