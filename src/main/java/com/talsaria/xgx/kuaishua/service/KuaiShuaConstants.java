/*
 * Collects the string keys, codes and the request code shared by the 快刷 classes. These cover the
 * package and proxy names used when binding and paying, the activation state values, the
 * activation result codes with their messages, Bundle keys and the installer request code.
 */
package com.talsaria.xgx.kuaishua.service;

public class KuaiShuaConstants {
	public static final String KUAISHUA_PAY_ACTION = "kuaishua.pay";
	public static final String KUAISHUA_PROXY_SERVICE = "com.dalvonor.kuaishua.proxy.IProxyService";
	public static final String KUAISHUA_PAY_CLASS_NAME = "com.dalvonor.kuaishua.proxy.PayProxy";

	// ===============快刷的包名================
	// 快刷驱动包名
	public static final String KUAISHUA_PACKAGE_NAME = "com.dalvonor.kuaishua";
	// ========快刷激活========
	public static final String KUAISHUA_ACTIVATION_STATE_NOT_ACTIVATED = "0";
	/**
	 * ActivationService compares the proxy's getActivationState with this value and skips
	 * activation when they match.
	 */
	public static final String KUAISHUA_ACTIVATION_STATE_ACTIVATED = "1";
	// =========快刷激活的结果返回code==========
	public static final String KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_NETWORK = "01";
	/**
	 * The result codes come back from the proxy's activate call and are sent unchanged to the
	 * page's JavaScript. ActivationHandler shows dialogs only for 00, 01, 02 and 03, while
	 * ActivationService itself produces 01 when no code came back and 04 when the driver is
	 * already active.
	 */
	public static final String KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_NETWORK_MESSAGE = "网络异常";
	public static final String KUAISHUA_ACTIVATION_RESPONSE_CODE_SUCCESS = "00";
	public static final String KUAISHUA_ACTIVATION_RESPONSE_CODE_SUCCESS_MESSAGE = "激活成功";
	public static final String KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_NOT_EXIST = "02";
	public static final String KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_NOT_EXIST_MESSAGE = "激活码不存在";
	public static final String KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_INVALID = "03";
	public static final String KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_INVALID_MESSAGE = "激活码已失效";
	public static final String KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_DUPLICATE = "04";
	public static final String KUAISHUA_ACTIVATION_RESPONSE_CODE_FAIL_DUPLICATE_MESSAGE = "重复激活";

	/**
	 * Key and values for a payment callback's result.
	 */
	public static final String KUAISHUA_CALLBACK_RESULT = "result";
	public static final String KUAISHUA_CALLBACK_RESULT_SUCCESS = "1";
	public static final String KUAISHUA_CALLBACK_RESULT_FAIL = "0";

	public static final String KUAISHUA_CALLBACK_PACKAGENAME = "packagename";
	public static final String KUAISHUA_CALLBACK_CLASSNAME = "classname";
	public static final String KUAISHUA_CALLBACK_ACTION = "action";
	public static final String KUAISHUA_CALLBACK_ORDER_ID = "orderid";

	public static final String ACTIVE_CODE = "activeCode";
	/**
	 * Bundle key under which sendResponseCode stores, and handleMessage reads, the result code.
	 */
	public static final String BUNDLE_ACTIVATION_RESPONSE_CODE = "activationResponseCode";
	public static final String KUAISHUA_PHONE = "phone";
	public static final String KUAISHUA_EMAIL = "email";

	public static final String KUAISHUA_ORDERID = "orderid";

	/**
	 * Request code passed to startActivityForResult when launching the package installer, so the
	 * activity can match the returning result.
	 */
	public static final int KUAISHUA_REQUEST_CODE = 5;

}
