/*
 * String keys naming pages and services such as system messages, signature management, sales
 * performance, repeat insurance checks, service commitments and policy sign-off; they are plain
 * constants with no behavior.
 */
package com.talsaria.xgx.consts;

public class ForwardConsts {

	/**
	 * 系统消息服务
	 */
	public static final String JQYX_PAGE = "jqyx_page";
	/**
	 * 客转会服务
	 */
	public static final String KZH_PAGE = "kzh_page";
	/**
	 * 签名管理
	 */
	public static final String GWK_PAGE = "gwk_page";
	/**
	 * 联友封
	 */
	public static final String LLF_PAGE = "llf_page";
	/**
	 * 睿保险报额
	 */
	public static final String XQSF_PAGE = "xqsf_page";
	/**
	 * 聚华社服务
	 */
	public static final String JHS_PAGE = "jhs_page";
	/**
	 * 销售绩效服务
	 */
	public static final String SALE_PERFORMANCE = "sale_performance";
	/**
	 * 重复投保服务
	 */
	public static final String AGAIN_INSURE = "again_insure";
	/**
	 * 服务承诺
	 */
	public static final String SERVICE_COMMITMENT = "service_commitment";
	/**
	 * 保单签收
	 */
	public static final String POLICY_SIGNATURE = "policy_signature";
	
	
}
