/*
 * Downloads a file over HTTP to external storage while a DownloadProgress dialog tracks it, then
 * hands the saved file to another app or to the audio service. Each start method runs one
 * AsyncTask. First, onPreExecute creates and shows the dialog on the UI thread. Next,
 * doInBackground passes that dialog to downloadFile or downloadPDFFile, which report byte counts
 * as they arrive. Last, onPostExecute closes the dialog and either opens the file at the returned
 * path or shows a failure alert; an empty path signals failure throughout. openSwfFile reads the
 * static swfApkUrl, set through setSwfApkUrl, when the player app is not installed.
 */
package com.talsaria.xgx.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import com.talsaria.xgx.browser.WebActivity;
import com.talsaria.xgx.service.AudioService;
import com.talsaria.xgx.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Download {

	/**
	 * Address of the player installer, shared by every caller. It is null until setSwfApkUrl is
	 * called.
	 */
	private static String swfApkUrl;

	/**
	 * File-type code that the four-argument startDownloadProgress maps to audio playback, next to
	 * the literal types swf and pdf.
	 */
	public static final String AUDIO_FILE_TYPE = "3";

	/**
	 * Asks the system for an app that views application/pdf. If none matches, startActivity throws
	 * and the exception is only printed.
	 */
	public static void openPdfFile(Context context, File file) {
		Intent intent = new Intent();
		Uri uri = Uri.fromFile(file);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the file's absolute path to AudioService under the audioFilePath key and binds with
	 * BIND_AUTO_CREATE, which creates the service if it isn't running. Playback starts in
	 * onServiceConnected, once the binding hands back the AudioBinder.
	 */
	public static void playAudio(WebActivity wa, File file) {
		Intent showIntent = new Intent(wa, AudioService.class);
		Bundle b = new Bundle();
		b.putString("audioFilePath", file.getAbsolutePath());
		showIntent.putExtras(b);
		ServiceConnection conn = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				((AudioService.AudioBinder) service).getService().startAudio();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		};
		wa.bindService(showIntent, conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * If the player app is missing and swfApkUrl can't be reached, a warning alert is shown and
	 * the file is not opened. If the URL can be reached, the installer download starts in the
	 * background and the method goes straight on to request a viewer for the swf file.
	 */
	public static void openSwfFile(WebActivity wa, File file) {
		if (!isInstallSwfPlayer(wa)) {
			boolean ir = ApkUpdate.isExistResources(swfApkUrl);
			if (!ir) {
				DialogHelper.showToastCanceledOnTouchOutside(wa, "警告",
						"网络异常或您要下载的flash播放器apk文件不存在,请检查网络或联系相关负责人员！");
				return;
			}
			startDownloadSwfProgress(wa, swfApkUrl, "正在下载swf播放器 ...");
		}
		Intent intent = new Intent();
		Uri uri = Uri.fromFile(file);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/swf");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			wa.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Streams the response body in 2048-byte reads into EnvConfig.SDCARD_DOWNLOAD_PATH, names the
	 * file after the last URL segment and returns its path. refresh first gets the content length
	 * (what 0), then the running byte total (what 1) after each read. For a 5000-byte body whose
	 * reads fill the buffer, that reports 2048, 4096, then 5000. A non-200 status or any exception
	 * deletes the partial file and returns an empty string. A null entity or stream also returns
	 * an empty string, since no file is created.
	 */
	public static String downloadFile(String downloadUrl,
			DownloadProgress downloadProgress) {
		int current = 0;
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(downloadUrl);
		InputStream is = null;
		FileOutputStream fos = null;
		String filePath = "";
		File file = null;
		try {

			HttpResponse response = client.execute(get);
			// Throwing here sends error statuses into the catch below, so they share its cleanup
			// and its empty result.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException("HTTP status "
						+ response.getStatusLine().getStatusCode());
			}
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				// The long content length is narrowed to int before the dialog uses it as the bar
				// maximum.
				int totalSize = (int) entity.getContentLength();
				// 0: report the total size
				downloadProgress.refresh(totalSize, 0);
				is = entity.getContent();
				if (is != null) {
					// mkdirs also creates missing parent folders. Its result is not checked, so a
					// failure surfaces as an exception from FileOutputStream, which the catch
					// handles.
					File dir = new File(EnvConfig.SDCARD_DOWNLOAD_PATH);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// A file of the same name already in the folder is overwritten, since
					// FileOutputStream truncates by default.
					String fileName = getFileName(downloadUrl);
					file = new File(dir, fileName);
					filePath = file.getPath();
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[2048];
					int readLength = 0;
					while ((readLength = is.read(buffer)) != -1) {
						current += readLength;
						fos.write(buffer, 0, readLength);
						// 1: report the bytes downloaded so far
						downloadProgress.refresh(current, 1);
					}
					fos.flush();
				}
			}
		} catch (Exception e) {
			// file is set only once the target path is known, so a failure before that point
			// leaves nothing to delete.
			if (file != null) {
				file.delete();
			}
			filePath = "";
		} finally {
			// An IOException while closing is dropped, leaving the return value unchanged.
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				client.getConnectionManager().shutdown();
			} catch (IOException e) {

			}
		}
		return filePath;
	}

	/**
	 * Same steps and results as downloadFile. Only the target folder differs: a sxtbweb/pdfs
	 * folder under the external storage root.
	 */
	public static String downloadPDFFile(String downloadUrl,
			DownloadProgress downloadProgress) {
		int current = 0;
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(downloadUrl);
		InputStream is = null;
		FileOutputStream fos = null;
		String filePath = "";
		File file = null;
		try {

			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException("HTTP status "
						+ response.getStatusLine().getStatusCode());
			}
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				int totalSize = (int) entity.getContentLength();
				// 0: report the total size
				downloadProgress.refresh(totalSize, 0);
				is = entity.getContent();
				if (is != null) {
					String pdfs = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					File dir = new File(pdfs + "/sxtbweb/pdfs/");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					String fileName = getFileName(downloadUrl);
					file = new File(dir, fileName);
					filePath = file.getPath();
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[2048];
					int readLength = 0;
					while ((readLength = is.read(buffer)) != -1) {
						current += readLength;
						fos.write(buffer, 0, readLength);
						// 1: report the bytes downloaded so far
						downloadProgress.refresh(current, 1);
					}
					fos.flush();
				}
			}
		} catch (Exception e) {
			if (file != null) {
				file.delete();
			}
			filePath = "";
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				client.getConnectionManager().shutdown();
			} catch (IOException e) {

			}
		}
		return filePath;
	}

	/**
	 * Takes everything after the last slash, so .../docs/b.pdf gives b.pdf. A URL ending in a
	 * slash gives an empty name, a string with no slash is returned whole, and a blank URL gives
	 * an empty string.
	 */
	public static String getFileName(String downloadUrl) {
		String fileName = "";
		if (!StringUtils.isBlank(downloadUrl)) {
			int start = downloadUrl.lastIndexOf('/');
			if (start > -1) {
				fileName = downloadUrl.substring(start + 1);
			} else {
				fileName = downloadUrl;
			}
		}
		return fileName;
	}

	/**
	 * Saves through downloadPDFFile, then opens the result as a PDF, or shows a failure alert if
	 * the path is empty.
	 */
	public static void startDownloadPDFProgress(final Context ctx,
			final String downloadUrl, final String downloadPromptMsg) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			// Created in onPreExecute on the UI thread and read in doInBackground, which AsyncTask
			// starts only after onPreExecute has returned.
			private DownloadProgress dp;

			@Override
			protected void onPostExecute(String result) {
				// setFinish fills the bar to its maximum before the dialog is dismissed.
				if (dp != null) {
					dp.setFinish();
					dp.dismiss();
				}
				if (!StringUtils.isBlank(result)) {
					openPdfFile(ctx, new File(result));
				} else {
					DialogHelper.showToastCanceledOnTouchOutside(ctx, null,
							"pdf打开失败!");
				}
			}

			@Override
			protected void onPreExecute() {
				dp = new DownloadProgress(ctx, downloadPromptMsg);
				dp.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					return downloadPDFFile(downloadUrl, dp);
				} catch (Exception e) {
					return "";
				}
			}
		};
		task.execute();
	}

	/**
	 * Same as startDownloadPDFProgress, but saves through downloadFile into the general download
	 * folder; the result is still opened as a PDF.
	 */
	public static void startDownloadProgress(final Context ctx,
			final String downloadUrl, final String downloadPromptMsg) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			private DownloadProgress dp;

			@Override
			protected void onPostExecute(String result) {
				if (dp != null) {
					dp.setFinish();
					dp.dismiss();
				}
				if (!StringUtils.isBlank(result)) {
					openPdfFile(ctx, new File(result));
				} else {
					DialogHelper.showToastCanceledOnTouchOutside(ctx, null,
							"pdf打开失败!");
				}
			}

			@Override
			protected void onPreExecute() {
				dp = new DownloadProgress(ctx, downloadPromptMsg);
				dp.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					return downloadFile(downloadUrl, dp);
				} catch (Exception e) {
					return "";
				}
			}
		};
		task.execute();
	}

	/**
	 * fileType chooses what happens to the saved file: swf, pdf or AUDIO_FILE_TYPE. Any other
	 * value downloads the file but neither opens it nor reports a failure.
	 */
	public static void startDownloadProgress(final WebActivity ctx,
			final String downloadUrl, final String downloadPromptMsg,
			final String fileType) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			private DownloadProgress dp;

			@Override
			protected void onPreExecute() {
				dp = new DownloadProgress(ctx, downloadPromptMsg);
				dp.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					return downloadFile(downloadUrl, dp);
				} catch (Exception e) {
					return "";
				}
			}

			@Override
			protected void onPostExecute(String result) {
				if (dp != null) {
					dp.setFinish();
					dp.dismiss();
				}
				if (!StringUtils.isBlank(result)) {
					if ("swf".equals(fileType)) {
						openSwfFile(ctx, new File(result));
					} else if ("pdf".equals(fileType)) {
						openPdfFile(ctx, new File(result));
					} else if (AUDIO_FILE_TYPE.equals(fileType)) {
						playAudio(ctx, new File(result));
					}
				} else {
					if ("swf".equals(fileType)) {
						DialogHelper.showToastCanceledOnTouchOutside(ctx, null,
								"swf文件打开失败!");
					} else if ("pdf".equals(fileType)) {
						DialogHelper.showToastCanceledOnTouchOutside(ctx, null,
								"pdf打开失败!");
					} else if (AUDIO_FILE_TYPE.equals(fileType)) {
						DialogHelper.showToastCanceledOnTouchOutside(ctx, null,
								"音频文件打开失败!");
					}
				}
			}
		};
		task.execute();
	}

	/**
	 * Checks through ApkUpdate for one fixed player package name.
	 */
	public static boolean isInstallSwfPlayer(Context context) {
		return ApkUpdate.isIntalledApk(context, "com.issess.flashplayer");
	}

	/**
	 * On success, asks the system to open the downloaded installer by the APK MIME type, which
	 * starts package installation.
	 */
	public static void startDownloadSwfProgress(final WebActivity wa,
			final String downloadUrl, final String downloadPromptMsg) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			private DownloadProgress dp;

			@Override
			protected void onPostExecute(String result) {
				if (dp != null) {
					dp.setFinish();
					dp.dismiss();
				}
				if (!StringUtils.isBlank(result)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(new File(result));
					intent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					wa.startActivity(intent);
				} else {
					DialogHelper.showToastCanceledOnTouchOutside(wa, null,
							"swf文件安装失败!");
				}
			}

			@Override
			protected void onPreExecute() {
				dp = new DownloadProgress(wa, downloadPromptMsg);
				dp.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					return downloadFile(downloadUrl, dp);
				} catch (Exception e) {
					return "";
				}
			}
		};
		task.execute();
	}

	/**
	 * Has to run before openSwfFile needs to fetch the player, because swfApkUrl is null until
	 * then.
	 */
	public static void setSwfApkUrl(String swfApkUrl) {
		Download.swfApkUrl = swfApkUrl;
	}

}
