/*
 * Groups fixed values in nested classes: environment names, the app store service name for each
 * environment, settings for the mobile POS payment component and its service names, POS error
 * codes with a lookup by code, Bundle extra keys, request codes for driver activities and package
 * names of external driver apps. Only the PosError enum has behavior, and MPos.seller and
 * MPos.partner are the only static fields that are not final.
 */
package com.talsaria.xgx.consts;

/**
 * The outer class holds no members of its own; every value sits in one of its nested classes.
 */
public class SxtbWebConst {
    /**
     * 环境
     */
    public static class Environment {
        /**
         * 开发环境
         */
        public static final String DEV = "DEV";
        
        /**
         * 培训/演练环境
         */
        public static final String EXERCISE = "EXERCISE";
        
        /**
         * 封闭测试环境
         */
        public static final String FT = "FT";
        
        /**
         * 输入测试环境
         */
        public static final String NEW_FT = "NEW_FT";
        
        /**
         * 新集成测试环境
         */
        public static final String NEW_SIT = "NEW_SIT";
        
        /**
         * 公网环境/生产环境
         */
        public static final String PUBLIC_PROD = "PUBLIC_PROD";
        
        /**
         *  公网预生产//验证环境
         */
        public static final String PUBLIC_UAT = "PUBLIC_UAT";
    }
    
	/**
	 * 应用商店服务
	 */
	public static class AppstoreService {
		/**
		 * 生产环境
		 */
	    public static final String PUBLIC_PROD_SERVICE = "com.elronia.CpicAppstoreService";
		/**
		 * 演练环境
		 */
	    public static final String PUBLIC_EXERCISE_SERVICE = "com.elronia.CpicAppstoreServicetest";
		/**
		 * 预生产环境
		 */
	    public static final String PRE_PROD_SERVICE = "com.elronia.CpicAppstoreServicepre";
		/**
		 * UAT环境
		 */
	    public static final String PUBLIC_UAT_SERVICE = "com.elronia.CpicAppstoreServiceuat";
	    
		/**
		 * 封闭测试服务
		 */
	    public static final String FT_SERVICE = "com.elronia.CpicAppstoreServiceft";
	}
	
	/**
	 * 公共组件
	 */
	public static class MPos {

		/**
		 * Fixed HTTPS address whose query asks for the Android variant.
		 */
		public static final String SERVICE_URL = "https://mobilepos.alipay.com/latest_version.htm?os=android";
		/**
		 * Not final, so code elsewhere can set the seller at run time, unlike MD5_KEY.
		 */
		public static String seller = "YOUR_SELLER_ID";
		/**
		 * Likewise not final and open to being assigned at run time.
		 */
		public static String partner = "YOUR_PARTNER_ID";
		public static final String MD5_KEY = "YOUR_MD5_KEY";
		/**
		 * Action
		 */
		public static final String serviceClassName = "com.alipay.android.action.Mobilepos";
		/**
		 * 包名
		 */
		public static final String packageName = "com.alipay.android.mobilepos";
	}
	
	/**
	 * 公共组件
	 */
	public static class MPosService {
		public static final String MPOS_ACTIVATION_SERVICE = "merchant_init";// 商户初始化 (激活)
		public static final String PAY_SERVICE = "merchant_pos";   //交易支付
	}
	/**
	 * 公共组件error Code
	 */
	public static enum PosError {
		/**
		 * Each code string equals the constant's name, so getEnumByCode also accepts the name
		 * itself in any case; the second value is the Chinese text to show.
		 */
		ERR_DUPLICATED_OUT_TRADE_NO("ERR_DUPLICATED_OUT_TRADE_NO","重复的外部交易号"),
		ERR_INVALID_SIGN("ERR_INVALID_SIGN","签名不正确"),
		ERR_INVALID_PARTNER_STATUS("ERR_INVALID_PARTNER_STATUS","外部商户状态不正常"),
		ERR_COMMON("ERR_COMMON","无法定位具体原因的错误"),
		ERR_INVALID_PID("ERR_INVALID_PID","不合法的授权码，或者该商户没有签约"),
		/**
		 * IND_ERR_INVALID_AID and IND_ERR_INVALID_MID carry the same description, so the text
		 * alone cannot tell them apart.
		 */
		IND_ERR_INVALID_AID("IND_ERR_INVALID_AID","您不具备本软件收款权限，请检查是否正确授权。"),
		IND_ERR_NOT_EXIST_MID("IND_ERR_NOT_EXIST_MID","公司号不存在"),
		IND_ERR_NOT_EXIST_AID("IND_ERR_NOT_EXIST_AID","授权码不存在"),
		IND_ERR_NOT_EXIST_SELLER("IND_ERR_NOT_EXIST_SELLER","卖家不存在"),
		IND_ERR_NOT_EXIST_PARTNER("IND_ERR_NOT_EXIST_PARTNER","商户不存在"),
		IND_ERR_INVALID_PARTNER("IND_ERR_INVALID_PARTNER","商户没有签约超级收款"),
		IND_ERR_INVALID_MPOS_ID("IND_ERR_INVALID_MPOS_ID","客户端的授权已经失效，请重新激活"),
		IND_ERR_INVALID_MID("IND_ERR_INVALID_MID","您不具备本软件收款权限，请检查是否正确授权。"),
		IND_ERR_CLIENT_NEED_UPDATE("IND_ERR_CLIENT_NEED_UPDATE","行业客户端可更新"),
		IND_ERR_INVALID_SIGN("IND_ERR_INVALID_SIGN","签名失败");
		
		/**
		 * Set once by the constructor and only read through the getters below.
		 */
		private String code;
		private String desc;
		PosError(String code,String desc) {
			this.code = code;
			this.desc = desc;
		}
		
		/**
		 * Scans values() in declaration order and returns the first case-insensitive match, so
		 * err_common yields ERR_COMMON; an unknown code or null returns null, since
		 * equalsIgnoreCase is false for null.
		 */
		public static PosError getEnumByCode(String code){
			for(PosError Error : PosError.values()){
				if(Error.getCode().equalsIgnoreCase(code)){
					return Error;
				}
			}
			return null;
		}
		
		/**
		 * Marked final so no constant-specific body can override the getter.
		 */
		public final String getCode() {
			return code;
		}
		
		public final String getDesc() {
			return desc;
		}
	}
	/**
	 * 捆绑包常量
	 */
	public static class Bundle {
		/**
		 * 下载地址
		 */
		public static final String BUNDLE_NAME_DOWNLOAD_URL = "BUNDLE_NAME_DOWNLOAD_URL";
		/**
		 * 驱动名称
		 */
		public static final String BUNDLE_NAME_APK_DRIVER = "BUNDLE_NAME_APK_DRIVER";
	}

	/**
	 * Activity间跳转Code常量
	 */
	public static class RequestCode {
		/**
		 * 结束
		 */
		public static final int REQUEST_CODE_FINISH = -1;
		/**
		 * PDF驱动
		 */
		public static final int REQUEST_CODE_PDF_DRIVER = 6;
		/**
		 * 音频POS驱动
		 */
		public static final int REQUEST_CODE_AUDIO_POS_DRIVER = 7;
		/**
		 * 快刷驱动
		 */
		public static final int REQUEST_CODE_KUAISHUA_DRIVER = 8;
		/**
		 * MPos驱动安装
		 */
		public static final int REQUEST_CODE_MPOS_DRIVER_INSTALL = 9;
		/**
		 * MPos驱动激活
		 */
		public static final int REQUEST_CODE_MPOS_DRIVER_ACTIVATION = 10;
		/**
		 * 畅想天下POS驱动
		 */
		public static final int REQUEST_CODE_CXTX_DRIVER = 11;
		/**
		 * 钞惠盾POS驱动
		 */
		public static final int REQUEST_CODE_CHJD_DRIVER = 12;
	}

	/**
	 * APK驱动类型定义
	 */
	public static class APKDriver {
		/** PDF文件操作驱动(操作PDF:打开/签名/保存) */
		public static final String PDF_DRIVER = "com.adobe.reader";
		/** 手机端支付宝快捷支付 */
		public static final String MPOS_DRIVER = "com.alipay.android.mobilepos";
		/** 音频POS */
		public static final String AUDIO_POS_DRIVER = "com.A3650.FSK_POS";
		/** 快刷POS监控 */
		public static final String KUAISHUA_DRIVER = "com.dalvonor.kuaishua";
		/** 畅想天下POS监控 */
		public static final String CXTX_DRIVER = "com.ym.cxtx";
		/** 钞惠盾POS监控 */
		public static final String CHJD_DRIVER = "com.ym.cjd";
	}
}
