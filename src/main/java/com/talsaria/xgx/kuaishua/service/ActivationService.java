/*
 * Activates a stored activation code through a bound proxy service and reports the result both to
 * a JavaScript callback in the client's context and as a Message on the client's Handler. One
 * shared instance holds the client, the proxy and the pending code. The ServiceConnection from
 * getConnectionProxy stores the proxy when connected and immediately runs doActivation, so the
 * code must be set beforehand.
 */
package com.talsaria.xgx.kuaishua.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dalvonor.kuaishua.proxy.IProxyService;
import com.talsaria.xgx.widget.CountDownDialog;

public class ActivationService {
	// 快刷助手对象
	private KuaiShuaClient client;
	// 保持活动中的proxy对象
	private IProxyService activationProxyService;
	// 激活码
	private String activeCode;
	// 单例
	private static ActivationService instance;

	private ActivationService(KuaiShuaClient client) {
		this.client = client;
	}

	private ActivationService() {
	}

	public static ActivationService getInstance() {
		if (instance == null) {
			instance = new ActivationService();
		}
		return instance;
	}

	/**
	 * The client is used only when this call creates the instance; otherwise the existing instance
	 * is returned unchanged.
	 */
	public static ActivationService getInstance(KuaiShuaClient client) {
		if (instance == null) {
			instance = new ActivationService(client);
		}
		return instance;
	}

	public void doActivation() {
		String activationResponseCode = null;
		// The finally block runs even after the early returns, so every path closes any open
		// countdown dialog and posts a handler message; if an exception occurs before a code is
		// set, the null code becomes the network-failure code.
		try {
			// 判断激活状态
			if (KuaiShuaConstants.KUAISHUA_ACTIVATION_STATE_ACTIVATED
					.equals(activationProxyService.getActivationState())) {
				// Setting the code here makes the finally block report the duplicate case to the
				// handler as well as to JavaScript.
				activationResponseCode = KuaiShuaConstants.KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_DUPLICATE;
				client.getCtx()
						.doCallBackFunction(
								"javascript:tb.android.activationResponse('04')");
				return;
			}
			// 清理激活码的无效空格然后激活
			if (activeCode != null) {
				activeCode = activeCode.trim();
			}
			// 激活码激活
			activationResponseCode = activationProxyService
					.activate(activeCode);

			// 调用js的激活结果方法
			client.getCtx()
					.doCallBackFunction(
							"javascript:tb.android.activationResponse('"
									+ activationResponseCode + "')");
			return;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (CountDownDialog.getCurrentInstance() != null) {
				CountDownDialog.getCurrentInstance().closeDialog();
			}
			sendResponseCode(activationResponseCode);
		}

	}

	public IProxyService getActivationProxyService() {
		return activationProxyService;
	}

	public ServiceConnection getConnectionProxy() {
		return new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				activationProxyService = IProxyService.Stub
						.asInterface(service);
				// 执行激活
				doActivation();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				activationProxyService = null;
			}

		};

	}

	public void sendResponseCode(String activationResponseCode) {
		// 激活code为空时按网络异常处理
		if (activationResponseCode == null) {
			activationResponseCode = KuaiShuaConstants.KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_NETWORK;
		}
		Handler handler = client.getHandler();
		Message msg = handler.obtainMessage();
		Bundle bd = new Bundle();
		bd.putString(KuaiShuaConstants.BUNDLE_ACTIVATION_RESPONSE_CODE,
				activationResponseCode);
		msg.setData(bd);
		handler.sendMessage(msg);
	}

	/**
	 * Must be called before the service connects, because connecting triggers activation at once.
	 */
	public void setActiveCode(String activeCode) {
		this.activeCode = activeCode;
	}

}
