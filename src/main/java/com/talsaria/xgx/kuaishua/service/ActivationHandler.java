/*
 * Shows an alert dialog describing a 快刷 activation result code that arrives in a Message's Bundle.
 * ActivationService.sendResponseCode posts the code here, handleMessage unpacks it, and
 * activateStatusTips picks the dialog text.
 */
package com.talsaria.xgx.kuaishua.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 根据快刷激活结果code弹出提示框的handler
 */
public class ActivationHandler extends Handler {

	/**
	 * Activity used as the context for every dialog this handler shows.
	 */
	private Activity ctx;

	public ActivationHandler(Activity ctx) {
		super();
		this.ctx = ctx;

	}

	/**
	 * Matches the code against four result codes: network failure, success, code not found and
	 * code expired. Any other value, including null and the duplicate-activation code 04, shows
	 * nothing because the constant's equals returns false.
	 */
	public void activateStatusTips(String activationResponseCode) {
		if (KuaiShuaConstants.KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_NETWORK
				.equals(activationResponseCode)) {
			new AlertDialog.Builder(ctx)
					.setTitle("提示")
					.setMessage(
							"快刷激活失败,原因\"网络异常\",请使用其他支付方式，下次登录再尝试快刷激活。")
					.setNeutralButton("确定", null).show();
		} else if (KuaiShuaConstants.KUAISHUA_ACTIVATION_RESPONSE_CODE_SUCCESS
				.equals(activationResponseCode)) {
			new AlertDialog.Builder(ctx).setTitle("快刷激活")
					.setMessage("快刷激活成功,请您使用。")
					.setNeutralButton("确定", null).show();
		} else if (KuaiShuaConstants.KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_NOT_EXIST
				.equals(activationResponseCode)) {
			new AlertDialog.Builder(ctx)
					.setTitle("提示")
					.setMessage(
							"快刷激活失败,原因\"激活码不存在\",请通知维护人员，支付时使用其他支付方式。")
					.setNeutralButton("确定", null).show();
		} else if (KuaiShuaConstants.KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_INVALID
				.equals(activationResponseCode)) {
			new AlertDialog.Builder(ctx)
					.setTitle("提示")
					.setMessage(
							"快刷激活失败,原因\"激活码已失效,请联系相关工作人员,绑定新的激活码。")
					.setNeutralButton("确定", null).show();

		}

	}

	@Override
	public void handleMessage(Message msg) {
		// Does nothing if this thread is interrupted or no message is given; otherwise reads the
		// code stored under BUNDLE_ACTIVATION_RESPONSE_CODE.
		if (!Thread.currentThread().isInterrupted() && msg != null) {
			Bundle bd = msg.getData();
			activateStatusTips(bd
					.getString(KuaiShuaConstants.BUNDLE_ACTIVATION_RESPONSE_CODE));
			return;

		}
	}
}
