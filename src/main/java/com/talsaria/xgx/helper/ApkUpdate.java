/*
 * Handles package updates on the device. downloadNewVersionApk streams an HTTP GET body into a
 * file, reports byte counts to a DownloadProgress, and returns the saved path, or "" on failure.
 * The two start*Progress methods show a confirm dialog, then run that download on an AsyncTask.
 * Its onPreExecute creates the progress dialog before doInBackground uses it. Afterwards the task
 * either launches the installer or sends message 0 to the handler and reloads the given url in the
 * web view. The other helpers query PackageManager for installed packages and versions, probe a
 * url for HTTP 200, and fire install and uninstall intents.
 */
package com.talsaria.xgx.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.talsaria.core.exception.Logger;
import com.talsaria.xgx.entity.LogVersionPo;
import com.talsaria.xgx.util.CopyFileUtil;
import com.talsaria.xgx.util.StringUtils;
import com.talsaria.xgx.widget.MyWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * @Description: 版本更新
 */
public final class ApkUpdate {
	private static final String TAG = "ApkUpdate";
	
	private static final String CHJD_PACK_NAME = "com.ym.cxtx";
	private static final String CXTX_PACK_NAME = "com.ym.cxtx";
	
	/**
	 * 解析pos机上面包明名字的路径
	 */
	public final static String PARSE_POS_APK_NAME_URL = "http://pos-update.example/pos_update/TB_FSK_POS/check_update.htm"; 
	/**
	 * pos机apk下载路径
	 */
	public final static String POS_APK_DONNLOAD_URL = "http://pos-update.example/pos_update/TB_FSK_POS/";
	
	/**
	 * Matched exactly against installed package names by isIntalledApk through isInstallPdfApk, as
	 * POS_PACK_NAME is through isInstallPosApk.
	 */
	private static final String PDF_PACK_NAME = "com.adobe.reader";
	private static final String POS_PACK_NAME = "com.A3650.FSK_POS";
	/**
	 * @Title: downloadNewVersionApk 
	 * @Description: 下载最新版本 
	 * @param url 下载地址
	 * @return 下载回来的文件全路径
	 */
	public static String downloadNewVersionApk(String url, DownloadProgress progress) {
		// Saves into EnvConfig.SDCARD_DOWNLOAD_PATH.
		return downloadNewVersionApk(url, EnvConfig.SDCARD_DOWNLOAD_PATH, progress);
	}
	
	/**
	 * @Title: downloadNewVersionApk 
	 * @Description: 下载最新版本 
	 * @param url 下载地址
	 * @param directory 保存文件的目录
	 * @return 下载回来的文件全路径
	 */
	public static String downloadNewVersionApk(String url, String directory, DownloadProgress progress) {
		// Stays "" when the status is not 200, the entity is null or the stream is null, so
		// callers treat "" as failure.
		String fileApkPath = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		HttpEntity entity = null;
		FileOutputStream fos = null;
		InputStream in = null;
		int count = 0;
		try {
			HttpResponse response = httpClient.execute(httpget);
			entity = response.getEntity();
			// Only a 200 response with a body writes a file. The first progress call passes the
			// entity's content length as an int (-1 when the length is unknown) with flag 0; later
			// calls pass the running total with flag 1.
			if (entity != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 刷新progress状态
				progress.refresh((int)entity.getContentLength(), 0);
				in = entity.getContent();
				if(in != null){
					// mkdirs可以一次性创建多层目录，而mkdir只能依次创建一层目录  
					File path = new File(directory);
					if (!path.exists()) {
						path.mkdirs();
					}
					
					// The file name comes from Download.getFileName(url), and FileOutputStream
					// replaces any existing file of that name.
					File fileApk = new File(path, Download.getFileName(url));
					fileApkPath = fileApk.getPath();
					fos = new FileOutputStream(fileApk);
					byte[] buffer = new byte[2048];
					int numOfBytesRead;
					// count is the running total. For a 5000-byte body read as 2048, 2048 and 904
					// bytes, refresh gets 2048, 4096 and 5000; a read may return fewer bytes than
					// the buffer holds.
					while ((numOfBytesRead = in.read(buffer)) != -1) {
						// 刷新progress状态
						count += numOfBytesRead;
						fos.write(buffer, 0, numOfBytesRead);
						progress.refresh(count, 1);
					}
					fos.flush();
				}
			}
		} catch (Exception e) {
			// Any exception, including one partway through the copy, resets the result to "", so a
			// partial download is never reported as done. The partial file stays on disk.
			Logger.printStackTrace(TAG, e);
			// 下载不完整的文件不能安装
			fileApkPath = "";
		} finally {
			// Output is closed before input, and then the connection manager is shut down. An
			// IOException from close is swallowed, and any later step in this block is skipped.
			try {
				if(fos != null){
					fos.close();
				}
				if(in != null){
					in.close();
				}
				httpClient.getConnectionManager().shutdown();
			} catch (IOException e) {
			}
		}
		return fileApkPath;
	}
	
	/**
	 * Returns the first installed package whose name contains searchStr, in the order
	 * PackageManager lists them, or null if none does. This is a substring match, unlike the exact
	 * match in isIntalledApk.
	 */
	public static String getPackageName(Context ctx, String searchStr) {
		PackageManager pm = ctx.getPackageManager();
		List<PackageInfo> packinfos = pm.getInstalledPackages(0);
		for (int i = 0; i < packinfos.size(); i++) {
			PackageInfo pinfo = packinfos.get(i);
			if (pinfo != null && pinfo.packageName.contains(searchStr)) {
				return pinfo.packageName;
			}
		}
		return null;
	}
	
	/**
	 * Both urls go through EnvConfig.outsideUrl. The download url is the base path plus the
	 * fileName from the JSON. A success value other than "true", a missing key (getString throws)
	 * or any network error gives "".
	 */
	public static String getPosApkDownloadFullPath () {
		try {
			HttpRequest hr = new HttpRequest(EnvConfig.outsideUrl(PARSE_POS_APK_NAME_URL));
			JSONObject jo = hr.getResponsJSON();
			if (jo != null && "true".equals(jo.getString("success"))){
				return EnvConfig.outsideUrl(POS_APK_DONNLOAD_URL + jo.getString("fileName"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * @Title: getVerCode 
	 * @Description: 获取当前apk的版本号Code 
	 */
	public static int getVerCode(Context context) {
		// -1 means this app's own package info could not be found.
		int verCode = -1;
		try {
			verCode = context
					.getPackageManager()
					.getPackageInfo(
							context.getPackageName(),
							0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verCode;
	}
	/**
	 * @Title: getVerName 
	 * @Description: 获取当前apk版本号名字
	 */
	public static String getVerName(Context context) {
		// Stays "" when the lookup fails.
		String verName = "";
		try {
			verName = context
					.getPackageManager()
					.getPackageInfo(
							context.getPackageName(),
							0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}

	/**
	 * Opens the system installer through ACTION_VIEW with the package-archive MIME type on a file
	 * Uri, and returns no result to the caller.
	 */
	public static void install(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * @param activity
	 * @param apkPath apk文件路径
	 * @param startActiveMainClassPathName 作为activeCode传给安装界面
	 */
	public static void installBrushApk(Activity activity, String apkPath, String startActiveMainClassPathName) {
		// Passes the class name as the activeCode extra and uses request code 5, so the caller's
		// onActivityResult can tell this install apart.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		Bundle bundle = new Bundle();
		bundle.putString("activeCode", startActiveMainClassPathName);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 5);
	}

	/**
	 * null or the literal "undefined" returns false with no request. Otherwise a GET is sent on
	 * the calling thread with 20-second connect and read timeouts.
	 */
	public static boolean isExistResources(String url) {
		boolean isExist = false;
		if (url != null && !"undefined".equals(url)) {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT,
					20000);
			client.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT,
					20000);
			HttpGet get = new HttpGet(url);
			// status stays 0 when execute throws, so any network error gives false.
			int status = 0;
			try {
				HttpResponse httpResp = client.execute(get);
				status = httpResp.getStatusLine().getStatusCode();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				client.getConnectionManager().shutdown();
				// Set in finally, after shutdown; only exactly 200 counts as present.
				isExist = (status == HttpStatus.SC_OK);
			}
		}
		return isExist;
	}
	
	/**
	 * Runs the blocking probe first. When the resource is missing it shows a warning whose confirm
	 * button runs listener, and it returns without waiting for the user.
	 */
	public static boolean isExistTips(final Activity activity, final String url, final String tips, DialogInterface.OnClickListener listener) {
		boolean exist = isExistResources(url);
		if(!exist){
			new AlertDialog.Builder(activity)
				.setTitle("警告")
				.setMessage(tips)
				.setPositiveButton("确定", listener)
				.show();
		}
		return exist;
	}
	
	/**
	 * 检查PDF阅读器
	 * @param ctx
	 * @return 是否安装
	 */
	public static boolean isInstallPdfApk (Context ctx) {
		return isIntalledApk(ctx, PDF_PACK_NAME);
	}
	
	/**
	 * 检查POS机包
	 * @param ctx
	 * @return 是否安装POS机包
	 */
	public static boolean isInstallPosApk (Context ctx) {
		return isIntalledApk(ctx, POS_PACK_NAME);
	}
	
	/**
	 * Scans the full installed-package list each call, comparing names exactly.
	 */
	public static boolean isIntalledApk(Context ctx, String packName) {
		PackageManager pm = ctx.getPackageManager();
		List<PackageInfo> packinfos = pm.getInstalledPackages(0);
		for (int i = 0; i < packinfos.size(); i++) {
			PackageInfo pinfo = packinfos.get(i);
			if (pinfo != null && pinfo.packageName.equals(packName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Differs from startUpdateProgress: the message shows only the server's version text, no files
	 * are copied first, and the installer starts with request code 2 on the Activity.
	 */
	public static void startChangeVersionProgress(final Activity ctx,
			final LogVersionPo serverAPKVersionPo, final Handler handler,
			final MyWebView web, final String url) {
		StringBuffer mess = new StringBuffer();
		mess.append("发现神行太保新版本,当前版本是")
				.append(serverAPKVersionPo.getVersion_content());
		new AlertDialog.Builder(ctx)
			.setTitle("软件升级")
			.setMessage(mess.toString())
			.setPositiveButton("请您升级",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// onPreExecute runs on the UI thread before doInBackground, so dp is set
						// before the download reports progress to it.
						new AsyncTask<Void, Void, String>() {
							private DownloadProgress dp;
							@Override
							protected String doInBackground(Void... params) {
								String fileApkPath = "";
								try {
									// 下载新版本
									fileApkPath = ApkUpdate.downloadNewVersionApk(serverAPKVersionPo.getVersion_url(), dp);
								} catch (Exception e) {
									Logger.printStackTrace(TAG, e);
								}
								return fileApkPath;
							}
							
							@Override
							protected void onPostExecute(String fileApkPath) {
								// dp is closed before either branch runs, so it never stays open
								// after success or failure.
								if(dp != null){
									dp.setFinish();
									dp.dismiss();
								}
								
								if(!StringUtils.isEmpty(fileApkPath)){
									// 安装下载好的文件
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.fromFile(new File(fileApkPath)), "application/vnd.android.package-archive");
									// Request code 2 lets the Activity's onActivityResult
									// recognize the return from the installer.
									ctx.startActivityForResult(intent, 2);
								}else{
									// 下载失败需要重新加载登录页面
									handler.sendEmptyMessage(0);
									web.loadUrl(url);
								}
							}
							
							@Override
							protected void onPreExecute() {
								// 新建progress并显示
							    dp = new DownloadProgress(ctx);
							    dp.show();
							}
						}.execute();
						// The dialog closes right after the task starts; the download keeps
						// running in the background.
						dialog.dismiss();
					}
				}).show();
	}
	
	public static void startUpdateProgress(final Context ctx, final LogVersionPo serverAPKVersionPo,
			final Handler handler, final MyWebView web, final String url) {
		// 当前版本
		String verName = getVerName(ctx);
		// 提示信息
		StringBuffer mess = new StringBuffer();
		// Unlike startChangeVersionProgress, the message includes this app's current versionName
		// before the server's text.
		mess.append("发现神行太保新版本,当前版本是").append(verName)
			.append(",").append(serverAPKVersionPo.getVersion_content());
		// 提示对话框
		new AlertDialog.Builder(ctx)
			.setTitle("软件更新")
			.setMessage(mess.toString())
			.setPositiveButton("请您更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 需要下载apk进度条
						new AsyncTask<Void, Void, String>() {
							private DownloadProgress dp;
							@Override
							protected String doInBackground(Void... params) {
								String fileApkPath = "";
								// The copy runs before the download. If it throws, the download is
								// skipped and "" is returned, which takes the failure branch.
								try {
									// 将驱动包拷贝到sdcard
									CopyFileUtil.copyFiletoSdcard(ctx);
									// 下载新版本
									fileApkPath = ApkUpdate.downloadNewVersionApk(serverAPKVersionPo.getVersion_url(), dp);
								} catch (Exception e) {
									Logger.printStackTrace(TAG, e);
								}
								return fileApkPath;
							}
							
							@Override
							protected void onPostExecute(String fileApkPath) {
								if(dp != null){
									dp.setFinish();
									dp.dismiss();
								}
									
								// Success installs through install(), which starts the installer
								// without waiting for a result.
								if(!StringUtils.isEmpty(fileApkPath)){
									// 安装下载好的文件
									install(ctx, fileApkPath);
								}else{
									// 下载失败需要重新加载登录页面
									handler.sendEmptyMessage(0);
									web.loadUrl(url);
								}
							}
							
							@Override
							protected void onPreExecute() {
								// 新建progress并显示
							    dp = new DownloadProgress(ctx);
							    dp.show();
							}
						}.execute();
						dialog.dismiss();
					}
				}).show();
	}
	
	/**
	 * @Title: unstall 
	 * @Description: 执行确认卸载提示框
	 */
	public static void unstall(Context ctx, String unstallPackName) {
		// ACTION_DELETE with a "package:" Uri asks the system to show its uninstall confirmation;
		// nothing is removed unless the user confirms.
		ctx.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:"+unstallPackName)));
	}
}
