/*
 * Acts as the front end to the 快刷 driver for a WebActivity. It checks whether the driver is
 * installed or its server is reachable, downloads and installs it, activates it with a code and
 * starts payment. Activation goes through the ActivationService singleton, which binds to the
 * driver's proxy service on first use, and results come back through an ActivationHandler built on
 * the current activity. The KuaiShua object carries the activation code, order id, phone and email
 * shared between these calls.
 */
package com.talsaria.xgx.kuaishua.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talsaria.xgx.browser.WebActivity;
import com.talsaria.xgx.helper.ApkUpdate;
import com.talsaria.xgx.helper.EnvConfig;
import com.talsaria.xgx.helper.DialogHelper;
import com.talsaria.xgx.kuaishua.vo.KuaiShua;
import com.talsaria.xgx.util.StringUtils;
import com.talsaria.xgx.widget.CountDownDialog;

import java.io.File;

/**
 * 快刷客户端
 */
public class KuaiShuaClient {
	/**
	 * setCtx replaces ctx and handler together, so result dialogs follow the current activity.
	 */
	private WebActivity ctx;
	private KuaiShua ks = new KuaiShua();
	private ActivationHandler handler;

	/**
	 * Leaves ctx and handler null; setCtx must run before any method that uses the activity or the
	 * handler.
	 */
	public KuaiShuaClient() {

	}

	public KuaiShuaClient(WebActivity ctx) {
		super();
		this.ctx = ctx;
		this.handler = new ActivationHandler(ctx);
	}

	public void activation() {
		this.activation(ks.getActiveCode());
	}

	/**
	 * 激活码激活，用户获取激活码之后进行激活
	 */
	public void activation(String activeCode) {
		// The singleton adopts this client only if it did not exist yet.
		ActivationService ats = ActivationService.getInstance(this);
		// 设置激活码到ats中
		ats.setActiveCode(activeCode);
		// 查看是否已经进行过连接，没有进行连接的类进行连接
		if (ats.getActivationProxyService() == null) {
			// 连接快刷
			ctx.bindService(
					new Intent("com.dalvonor.kuaishua.proxy.IProxyService")
							.setPackage(KuaiShuaConstants.KUAISHUA_PACKAGE_NAME),
					ats.getConnectionProxy(), Context.BIND_AUTO_CREATE);
		} else {
			ats.doActivation();
		}

	}

	/**
	 * 将激活码通过handler发送出去
	 */
	public void activation(String activeCode, final Handler handler) {
		// Sends the code under the key "activeCode" to the given handler instead of activating.
		Message msg = handler.obtainMessage();
		Bundle bd = new Bundle();
		bd.putString("activeCode", activeCode);
		msg.setData(bd);
		handler.sendMessage(msg);

	}

	public void activationAsyncTask() {
		if (ks.getActiveCode() == null) {
			throw new RuntimeException("KuaiShua对象中activeCode不存在");
		}
		this.activationAsyncTask(ks.getActiveCode());
	}

	public void activationAsyncTask(final String activeCode) {
		// Shows the countdown dialog on the caller's thread, then runs activation on a new thread
		// so the remote calls do not run there. doActivation closes the dialog when it finishes.
		CountDownDialog.create(ctx, "快刷激活",
				"快刷驱动正在激活，请您耐心等待，快刷激活中...:").showDialog();
		new Thread() {
			@Override
			public void run() {
				activation(activeCode);
			}
		}.start();
	}

	/**
	 * 是否可以访问快刷服务器
	 */
	public boolean canAccessKuaiShuaServer() {
		return ApkUpdate.isExistResources(EnvConfig.outsideUrl("https://www.99bill.com"));
	}

	/**
	 * 在线安装快刷并且设置激活码
	 * 
	 * @param ctx
	 * @param ksDownloadUrl
	 * @param activeCode
	 */
	public void downloadInstallActivateAsyncTask(final WebActivity ctx,
			final String ksDownloadUrl, final String... activeCode) {
		// If the driver is already installed, nothing happens. Otherwise a tip dialog's button
		// starts the download: with no code it uses INSTALL, else it passes the first code with
		// INSTALL_ACTIVATION and ignores any further codes.
		boolean isInstallApk = this.isInstallApk(ctx);
		if (!isInstallApk) {
			DialogHelper.showTipsWithOnClickCallBack(ctx, "下载快刷驱动提示",
					"您使用快刷支付，须下载安装快刷驱动程序，请选择下载安装 。",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (activeCode.length == 0) {
								new KuaiShuaAsyncTask(KuaiShuaClient.this,
										ksDownloadUrl)
										.setTaskCommand(
												KuaiShuaAsyncTask.INSTALL)
										.execute();
							} else {
								new KuaiShuaAsyncTask(KuaiShuaClient.this,
										ksDownloadUrl, activeCode[0])
										.setTaskCommand(
												KuaiShuaAsyncTask.INSTALL_ACTIVATION)
										.execute();
							}

							dialog.dismiss();
						}

					});
		}
	}

	/**
	 * 在线安装快刷并且设置激活码
	 * 
	 * @param ksDownloadUrl
	 * @param activeCode
	 */
	public void downloadInstallActivateAsyncTask(final String ksDownloadUrl,
			final String... activeCode) {

		// Uses the current activity and forwards at most the first code.
		if (activeCode.length == 0) {
			this.downloadInstallActivateAsyncTask(ctx, ksDownloadUrl);
		} else {
			this.downloadInstallActivateAsyncTask(ctx, ksDownloadUrl,
					activeCode[0]);
		}

	}

	public WebActivity getCtx() {
		return ctx;
	}

	public ActivationHandler getHandler() {
		return handler;
	}

	public KuaiShua getKs() {
		return ks;
	}

	public void install(String filePath) {
		if (!StringUtils.isEmpty(filePath)) {
			ApkUpdate.install(ctx, filePath);
		}
	}

	/**
	 * 安装本地快刷并且设置激活码
	 * 
	 * @param filePath
	 * @param activeCode
	 */
	public void installAndActivate(String filePath, String activeCode) {
		// An empty path does nothing; otherwise it stores the code in ks before starting the
		// installer for a result.
		if (!StringUtils.isEmpty(filePath)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filePath)),
					"application/vnd.android.package-archive");
			this.ks.setActiveCode(activeCode);
			ctx.startActivityForResult(intent, KuaiShuaConstants.KUAISHUA_REQUEST_CODE);
		}
	}
	
	public boolean isInstallApk(){
		return this.isInstallApk(ctx);
	}

	/**
	 * 快刷驱动是否安装
	 */
	public boolean isInstallApk(Context ctx) {
		return ApkUpdate.isIntalledApk(ctx, KuaiShuaConstants.KUAISHUA_PACKAGE_NAME);
	}

	public void pay() {
		// Fills the arguments from the current activity and from the order id, phone and email
		// held in ks.
		this.pay(ctx.getPackageName(), ctx.getClass().getName(),
				ks.getOrderId(), ks.getPhone(), ks.getEmail());
	}

	public void pay(String packageName, String className, String orderId,
			String phone, String email) {
		Intent intent = new Intent();
		// Only the order id, phone and email go into the extras; packageName and className are not
		// added to the intent.
		intent.setClassName("com.dalvonor.kuaishua",
				"com.dalvonor.kuaishua.proxy.PayProxy");
		Bundle bd = new Bundle();
		// 调用支付需求生成订单号，手机号，邮箱等
		bd.putString("orderid", orderId);
		bd.putString("phone", phone);
		bd.putString("email", email);
		intent.putExtras(bd);

		ctx.startActivity(intent);
	}

	public void setCtx(WebActivity ctx) {
		this.ctx = ctx;
		// Builds a new handler so later result dialogs use the new activity.
		this.handler = new ActivationHandler(ctx);
	}

	public void setKs(KuaiShua ks) {
		this.ks = ks;
	}

}
