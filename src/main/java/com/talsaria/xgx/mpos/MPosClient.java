/*
 * Drives activation and payment through a separate client app. activate loads the stored id and,
 * on a new thread, posts the activation URL only when no id is stored; pay first records
 * out_trade_no from the payment parameters and then posts them. Both requests go through
 * MPosConntion with a ResultCallback whose onResultBack parses an '&'-separated key=value reply
 * with getResult. A successful activation stores the returned mpos_id and shows a dialog, while
 * the payment outcome is passed to JavaScript in the current WebActivity's web view. The single
 * instance comes from getInstance, and the current Activity comes from ActivityContextHolder.
 */
package com.talsaria.xgx.mpos;

import android.app.Activity;
import android.app.AlertDialog;

import com.talsaria.xgx.browser.WebActivity;
import com.talsaria.xgx.helper.ActivityContextHolder;
import com.talsaria.xgx.helper.ApkUpdate;
import com.talsaria.xgx.helper.EnvConfig;
import com.talsaria.xgx.util.StringUtils;

public class MPosClient {

	private static final String KEY = "";
	private static MPosClient client;

	private ClientData data;
	private String activationUrl;
	private String payUrl;
	private String orderNo;

	/**
	 * 返回应用唯一实例--单例模式
	 *
	 * @return MPosClient实例对象
	 */
	public static MPosClient getInstance() {

		// Only a call that finds no instance takes the lock on KEY; the inner check stops a second
		// instance from being built when two threads pass the outer test at the same time.
		if (client == null) {
			synchronized (KEY) {
				if (client == null) {
					client = new MPosClient();
				}
			}
		}
		return client;
	}
	private ResultCallback activationCallback = new ResultCallback() {

		@Override
		protected void onResultBack(String result) {
			boolean isSuccess = false;
			String mposID = null;
			String error_msg = null;
			// Items are read one by one, so if a key repeats, its last value wins.
			ParamsItem[] items = getResult(result);
			if (items != null) {
				for (ParamsItem item : items) {
					if ("is_success".equals(item.getKey())) {
						isSuccess = "true".equals(item.getValue());
					}
					if ("mpos_id".equals(item.getKey())) {
						mposID = item.getValue();
					} else if ("error_msg".equals(item.getKey())) {
						error_msg = item.getValue();
					}
				}
			}
			// isSuccess stays false when is_success is missing or is not exactly "true", so "TRUE"
			// counts as failure.
			if (isSuccess) {
				data.saveMposId(mposID);
				new AlertDialog.Builder(MPosClient.this.getContext())
				.setTitle("实时代扣激活")
				.setMessage("实时代扣激活成功,请您使用。")
				.setNeutralButton("确定",null)
				.show();
			} else {
				alterActivateFail(error_msg);
			}
		}
	};
	public class MPosActivation implements Runnable {

		@Override
		public void run() {
			// Once an id has been saved, activation sends no request.
			if (StringUtils.isEmpty(data.getMposid())) {
				doPost();
			}
		}

	}

	private ResultCallback payCallback = new ResultCallback() {

		@Override
		protected void onResultBack(String result) {
			boolean isSuccess = false;
			String tradeResult = null;
			String error_msg = null;
			ParamsItem[] items = getResult(result);
			if (items != null) {
				for (ParamsItem item : items) {
					if ("is_success".equals(item.getKey())) {
						isSuccess = "true".equals(item.getValue());
					}
					if ("trade_result".equals(item.getKey())) {
						tradeResult = item.getValue();
					}
					if ("error_msg".equals(item.getKey())) {
						error_msg = item.getValue();
					}
				}
			}
			if (isSuccess) {
				// Only a trade_result of FINISH counts as paid; the order number captured by
				// setOrderNo is escaped before it goes inside the JavaScript string literal.
				if ("FINISH".equals(tradeResult)) {
					WebActivity webActivity = (WebActivity)ActivityContextHolder.getHolder().getCtx();
					webActivity.getWebView().loadUrl("javascript:tb.android.callCountdown('"+toJsStringContent(MPosClient.this.orderNo)+"')");
				} else {
					//支付失败
					((WebActivity)getContext()).getWebView().loadUrl("javascript:tb.android.payFailPage()");
				}
			} else {
				alterPayFail(error_msg);
				((WebActivity)getContext()).getWebView().loadUrl("javascript:tb.android.payFailPage()");
			}

		}
	};

	/**
	 * Escapes every character except ASCII letters and digits, so the value can sit inside a
	 * single-quoted JavaScript string; a null value becomes the text "null".
	 */
	private static String toJsStringContent(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	private void alterFail(String message) {
		new AlertDialog.Builder(getContext())
		.setTitle("提示")
		.setMessage(message)
		.setNegativeButton("确定", null)
		.show();
	}

	/**
	 * 实时代扣激活失败
	 */
	private void alterActivateFail(String message) {
		// Falls back to a default text when the reply carried no error_msg.
		if (StringUtils.isEmpty(message)) {// 激活失败
			message = "实时代扣支付驱动激活失败，请使用其他支付方式。再次登录将重新进行激活。";
		}
		alterFail(message);
	}

	/**
	 * 实时代扣支付失败
	 */
	private void alterPayFail(String message) {
		if (StringUtils.isEmpty(message)) {// 支付失败
			message = "实时代扣支付失败，请使用其他支付方式进行支付。";
		}
		alterFail(message);
	}

	private void doPost() {
		MPosConntion.create().process(getContext(), activationUrl,
				activationCallback);
	}

	/**
	 * data has to be loaded before the thread starts, because MPosActivation reads it.
	 */
	public void activate() {
		data = ClientData.create(getContext());
		new Thread(new MPosActivation()).start();
	}

	public boolean canAccessMPosServer() {
		String url = EnvConfig.outsideUrl("https://mobilepos.alipay.com/latest_version.htm?os=android");
		return ApkUpdate.isExistResources(url);
	}

	public String getActivationUrl() {
		return activationUrl;
	}

	public Activity getContext() {
		return ActivityContextHolder.getHolder().getCtx();
	}

	/**
	 * 是否已安装实时代扣客户端，未安装时清除已保存的标识
	 */
	public boolean isInstallMPosApk() {
		// When the client app is missing, any stored id is deleted, so the next activate, which
		// reloads data, will post again.
		boolean install = ApkUpdate.isIntalledApk(getContext(),
				"com.alipay.android.mobilepos");
		if (!install) {
			if (data == null) {
				data = ClientData.create(getContext());
			}
			if (!StringUtils.isEmpty(data.getMposid())) {
				data.deleteMposId();
			}
		}
		return install;
	}

	/**
	 * Uses the string stored earlier by setPayUrl.
	 */
	public void pay() {
		pay(payUrl);
	}

	public void pay(String payUrl) {
		// The order number is captured before the request so that payCallback can pass it to the
		// page.
		setOrderNo(payUrl);
		MPosConntion.create().process(getContext(), payUrl, payCallback);
	}

	public void setActivationUrl(String activationUrl) {
		this.activationUrl = activationUrl;
	}

	/**
	 * 从请求参数中获得订单号，用来在之后做查询操作。
	 * 
	 * @param param 请求参数。
	 */
	public void setOrderNo(String param) {
		// If out_trade_no is absent, orderNo keeps its previous value.
		ParamsItem[] params = getResult(param);
		if (params != null) {
			for (ParamsItem paramsItem : params) {
				if ("out_trade_no".equals(paramsItem.getKey())) {
					this.orderNo = paramsItem.getValue();
					return;
				}
			}
		}
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	/**
	 * Splits on '&' and builds one ParamsItem per part, so "is_success=true&mpos_id=7" yields two
	 * items. A part without exactly one '=' gives an item with a null key and value, which the
	 * callers' "x".equals(key) tests tolerate.
	 */
	public static ParamsItem[] getResult(String requestUrl) {
		ParamsItem[] params = null;
		if (!StringUtils.isEmpty(requestUrl)) {
			String[] urls = requestUrl.split("&");
			params = new ParamsItem[urls.length];
			for (int i = 0; i < urls.length; i++) {
				ParamsItem item = new ParamsItem(urls[i]);
				params[i] = item;
			}
		}
		return params;
	}
}
