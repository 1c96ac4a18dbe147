/*
 * Downloads the 快刷 driver APK in the background behind a progress dialog with a cancel button.
 * Unless the download was cancelled or no file path came back, it either installs the APK directly
 * or stores the activation code on the client's KuaiShua and starts the package installer for a
 * result. setTaskCommand must be called before execute: taskCommand defaults to 0, which matches
 * neither case and leaves the task doing nothing after the download.
 */
package com.talsaria.xgx.kuaishua.service;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.talsaria.xgx.helper.ApkUpdate;
import com.talsaria.xgx.helper.DownloadProgress;
import com.talsaria.xgx.util.StringUtils;

import java.io.File;

public class KuaiShuaAsyncTask extends AsyncTask<Void, Void, String> {
	/**
	 * Values for taskCommand: plain install, or install plus storing the activation code.
	 */
	public static final int INSTALL = 1;
	public static final int INSTALL_ACTIVATION = 2;
	private String ksDownloadUrl;
	private String activeCode;
	private DownloadProgress dp;
	private KuaiShuaClient client;
	private int taskCommand;

	public KuaiShuaAsyncTask(KuaiShuaClient client, String ksDownloadUrl) {
		super();
		this.ksDownloadUrl = ksDownloadUrl;
		this.client = client;
	}

	public KuaiShuaAsyncTask(KuaiShuaClient client, String ksDownloadUrl,
			String activeCode) {
		super();
		this.ksDownloadUrl = ksDownloadUrl;
		this.activeCode = activeCode;
		this.client = client;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Passes the dialog built in onPreExecute so the download can report progress and be
		// cancelled.
		return ApkUpdate.downloadNewVersionApk(this.ksDownloadUrl, dp);
	}

	@Override
	protected void onPostExecute(String filePath) {
		if (dp != null) {
			dp.setFinish();
			dp.dismiss();
		}
		if (!dp.isDownloadCancel() && !StringUtils.isEmpty(filePath)) {

			switch (taskCommand) {
			case INSTALL:
				ApkUpdate.install(client.getCtx(), filePath);
				break;
			case INSTALL_ACTIVATION:
				// 安装快刷，并且将快刷驱动的激活码设置进去
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(filePath)),
						"application/vnd.android.package-archive");
				// Stores the code before launching so it is at hand when the installer returns
				// with KUAISHUA_REQUEST_CODE.
				client.getKs().setActiveCode(activeCode);
				client.getCtx().startActivityForResult(intent,
						KuaiShuaConstants.KUAISHUA_REQUEST_CODE);
				break;
			}

		}

	}

	@Override
	protected void onPreExecute() {
		dp = new DownloadProgress(client.getCtx(), "快刷驱动",
				"正在下载快刷驱动,请稍候...");
		dp.setShowCancelButton(true);
		dp.show();
	}

	/**
	 * Returns this so the call can chain straight into execute.
	 */
	public KuaiShuaAsyncTask setTaskCommand(int taskCommand) {
		this.taskCommand = taskCommand;
		return this;
	}

}
