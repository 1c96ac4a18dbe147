/*
 * Singleton entry point that reads the app configuration into static settings, handles login and
 * logout, and forwards catalog, statistics and card requests to one CatalogClient. loadConfig
 * should run before the first getInstance, because serviceClient is built from whatever serverUrl
 * holds when the instance is created. The session token, remembered user name and session time are
 * static, so every caller shares them; login sets the token, and a failed login, logout or reset
 * clears it. Several getters look in the TimedCache before calling the client. Many of the service
 * calls catch any Throwable and return null, while the upload, vocation, carousel and video calls
 * let exceptions through.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import belletec.frame.util.LoggerUtil;
import belletec.frame.util.StringUtils;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.utils.AppConfig;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.cydavia.sdk.appcatalog.model.CarouselInfo;
import com.cydavia.sdk.appcatalog.model.ClickOnApp;
import com.cydavia.sdk.appcatalog.model.HandleObj;
import com.cydavia.sdk.appcatalog.model.InstallInfo;
import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;
import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;
import com.cydavia.sdk.appcatalog.model.NotificationDescriptor;
import com.cydavia.sdk.appcatalog.model.OperationModel;
import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.cydavia.sdk.appcatalog.model.SoftInfo;
import com.cydavia.sdk.appcatalog.model.SxtbSubareaModel;
import com.cydavia.sdk.appcatalog.model.VideoDetail;
import com.cydavia.sdk.appcatalog.model.VocationInfo;
import com.cydavia.sdk.core.EASEConnectionManager;
import com.cydavia.sdk.core.EASError;
import com.cydavia.sdk.core.model.SessionInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class AppCatalogFacade {

    /**
     * Build description copied from the build_info config key by loadConfig; it stays empty until
     * then.
     */
    public static String buildInfo = "";
    /**
     * Set on each login call; it decides whether rememberedUserName is stored.
     */
    private boolean rememberMe = false;
    /**
     * Static, so one token is shared by all callers; a non-null value is what isLoggedIn reports
     * as logged in.
     */
    private static String sessionToken = null;
    private static String rememberedUserName = null;
    /**
     * Keep-alive seconds from the last login that passed a positive value; logout and reset put it
     * back to 0.
     */
    private static long sessionTime = 0;
    /**
     * Seconds, default 300. It is replaced when keepalive_interval parses as a long; an
     * unparseable value keeps the old one and logs the stack trace.
     */
    private static long keepAliveInterval = 300;
    /**
     * Per-instance cache, but the facade is a singleton, so it serves as the app-wide cache. Entry
     * lifetime comes from the static TimedCache.expirySeconds, which cache_lifespan sets.
     */
    private final TimedCache cache = new TimedCache();
    private static AppCatalogFacade instance;
    /**
     * Raw push_enabled config value; isPushEnabled also checks the SDK version.
     */
    private static boolean pushEnabled = false;
    private static boolean appswellEnabled = false;
    private Object lock = new Object();
    /**
     * Filled from the serverurl key in loadConfig and null before that.
     */
    private static String serverUrl;
    public static String pushEmail = null;

    protected AppCatalogFacade() {
    }

    /**
     * Lazily creates the single instance; synchronized so that two first calls cannot create two
     * facades.
     */
    public static synchronized AppCatalogFacade getInstance() {
        if (instance == null) {
            instance = new AppCatalogFacade();
        }
        return instance;
    }

    /**
     * Built once per instance from serverUrl at that moment, so a getInstance call before
     * loadConfig hands the client a null URL.
     */
    public CatalogClient serviceClient = new CatalogClient(serverUrl);

    /**
     * Copies config values into static state and the connection manager, then returns the same
     * map. A missing key leaves the earlier or default value in place.
     */
    public static Map<String, String> loadConfig(Context context) {
        // The base URL is set here from resolveBaseUrl before getConfig is read, and set again
        // below to the serverurl value.
        EASEConnectionManager.setBaseUrl(AppConfig.resolveBaseUrl(context));
        Map<String, String> config = AppConfig.getConfig();
        serverUrl = config.get("serverurl");
        LoggerUtil.Loge("Facade", "SERVER_URL = " + serverUrl);
        String udid = config.get("udid");
        String bundleid = config.get("bundleid");
        EASEConnectionManager.setBaseUrl(serverUrl);
        SdkUtil.setPackageName(bundleid);
        SdkUtil.setUdid(udid);
        buildInfo = config.get("build_info");

        if (config.containsKey("keepalive_interval")) {
            try {
                keepAliveInterval = Long
                        .parseLong(config.get("keepalive_interval"));
            } catch (NumberFormatException e) {
                LoggerUtil.LocalLoge("Facade", Log.getStackTraceString(e));
            }
        }
        if (config.containsKey("cache_lifespan")) {
            try {
                // A non-numeric cache_lifespan is ignored, so the previous expiry stays in effect.
                TimedCache.expirySeconds = Long
                        .parseLong(config.get("cache_lifespan"));
            } catch (NumberFormatException e) {

            }
        }
        if (config.containsKey("push_enabled")) {
            String pe = config.get("push_enabled");
            try {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text,
                // or null, gives false.
                pushEnabled = Boolean.valueOf(pe);
            } catch (Throwable t) {
                // whatever --> pushEnabled = false
                pushEnabled = false;
            }
        }
        if (config.containsKey("push_email")) {
            String tmp = config.get("push_email");
            pushEmail = tmp;
        }
        if (config.containsKey("appswell_enabled")) {
            String as = config.get("appswell_enabled");
            try {
                appswellEnabled = Boolean.valueOf(as);
            } catch (Throwable t) {
                // whatever --> appswellEnabled = false
                appswellEnabled = false;
            }
        }
        if (config.containsKey("org")) {
            String org = config.get("org");
            // Sets the organization id; the SSO block below also requires this key.
            EASEConnectionManager.setOrgId(org);
        }

        // An sso_url on its own does nothing. The four keys checked next must all be present,
        // otherwise the app key is left unchanged and each missing key is logged.
        if (config.containsKey("sso_url")) {
            String ssoUrl = config.get("sso_url");
            LoggerUtil.Logd("Facade--Found SSO config key sso_url="
                    + ssoUrl);
            boolean isSsoConfigComplete = true;
            if (!config.containsKey("sso_target_resource")) {
                isSsoConfigComplete = false;
                LoggerUtil.LocalLogd("Facade", "--ERROR: missing SSO config key: sso_target_resource");
            }
            if (!config.containsKey("org")) {
                isSsoConfigComplete = false;
                LoggerUtil.LocalLogd("Facade", "--ERROR: missing SSO config key: org");
            }

            if (!config.containsKey("sso_partner_sp_id")) {
                isSsoConfigComplete = false;
                LoggerUtil.LocalLogd("Facade", "--ERROR: missing SSO config key: sso_partner_sp_id");
            }
            if (!config.containsKey("sso_partner_id_attr_name")) {
                isSsoConfigComplete = false;
                LoggerUtil
                        .LocalLogd("Facade", "--ERROR: missing SSO config key: sso_partner_id_attr_name");
            }

            // The SSO app key is only built when all mandatory SSO
            // configurations are present
            if (isSsoConfigComplete) {
                String partnerIdAttrName = config.get("sso_partner_id_attr_name");

                String ssoClass = null;
                if (config.containsKey("sso_class")) {
                    ssoClass = config.get("sso_class");
                }

                String trs = config.get("sso_target_resource");
                LoggerUtil.LocalLogd("Facade",
                        "--Found SSO config key sso_target_resource=" + trs);

                String org = config.get("org");
                LoggerUtil.LocalLogd("Facade", "--Found SSO config key org=" + org);

                String spid = config.get("sso_partner_sp_id");
                LoggerUtil.LocalLogd("Facade",
                        "--Found SSO config key sso_partner_sp_id=" + spid);

                try {
                    // The partner id is URL-encoded as UTF-8, so for example "x y" becomes "x+y".
                    spid = URLEncoder.encode(spid, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    LoggerUtil.LocalLoge("Facade", "--" + e.getMessage());
                }

                ssoUrl = ssoUrl + "?" + partnerIdAttrName + "=" + spid;

                // Target resource before encoding: trs T, org O and sso_class C give
                // "T?org=O&ssoc=C". The ssoc part is added only when sso_class is non-empty.
                String targetResource = trs + "?org=" + org;

                if (!StringUtils.isEmpty(ssoClass)) {
                    targetResource += "&ssoc=" + ssoClass;
                }
                try {
                    // The whole target resource is encoded so that its ?, = and & cannot split the
                    // outer query: "T?org=O&ssoc=C" becomes "T%3Forg%3DO%26ssoc%3DC".
                    targetResource = URLEncoder.encode(targetResource, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    LoggerUtil.LocalLoge("Facade", "--" + e.getMessage());
                }

                // With sso_url S and attribute name A the key becomes
                // "S?A=x+y&TargetResource=T%3Forg%3DO%26ssoc%3DC"; once a non-empty key is set,
                // hasSsoSession returns true.
                final String newAppKey = ssoUrl + "&TargetResource="
                        + targetResource;
                EASEConnectionManager.setAppKey(newAppKey);
            }

        }

        LoggerUtil.LocalLogd("Facade",
                "--Push enabled config value="
                        + pushEnabled + ", push email=" + pushEmail
                        + "AppsWell integration config value="
                        + appswellEnabled);
        // Logs the effective push flag, which also depends on the SDK version check in
        // isPushEnabled.
        LoggerUtil.LocalLogd("Facade",
                "--Push enabled=" + isPushEnabled());
        LoggerUtil.LocalLogd("Facade", "--Keep alive interval="
                + keepAliveInterval);
        LoggerUtil.LocalLogd("Facade", "--Cache life span="
                + TimedCache.expirySeconds);
        return config;
    }

    /**
     * Logs in through the client, stores the session and login details, and returns whether a
     * token was obtained. A keepAliveSeconds of 0 or less keeps the previous sessionTime, and
     * rememberedUserName changes only when rememberMe is true.
     */
    public boolean login(Context ctx, String userName, String password,
                         String client, boolean rememberMe, long keepAliveSeconds,
                         String deviceId, String deviceName, String appVersion,
                         String deviceOS) {
        SdkUtil.setPackageName(ctx.getPackageName());
        this.rememberMe = rememberMe;
        if (this.rememberMe) {
            AppCatalogFacade.rememberedUserName = userName;
        }

        if (keepAliveSeconds > 0) {
            AppCatalogFacade.sessionTime = keepAliveSeconds;
        }

        try {
            SessionInfo sessionInfo = serviceClient.login(ctx, userName,
                    password, client, deviceId, deviceName, appVersion, deviceOS);
            // If the client returns a null token, every later isLoggedIn check treats the user as
            // logged out.
            sessionToken = sessionInfo.getSessionToken();
            if (isLoggedIn()) {
                // Session info and the logged-in flag are written through AppCatalog.appContext
                // rather than ctx, and only when a token exists.
                LocalData.saveSessionInfo(AppCatalog.appContext, sessionInfo);
                LocalData.setLoggedIn(AppCatalog.appContext);
            }
            // Saved even when null, so the stored token always matches the outcome of this login.
            LocalData.saveSessionToken(ctx, sessionToken);

            String loginTokenStr = sessionInfo.getSessionRamdom();
            String loginNameStr = sessionInfo.getLoginName();
            String corpcode = sessionInfo.getCorpcode();
            String firstname = sessionInfo.getFirstName();
            String lastname = sessionInfo.getLastName();
            String p13info = sessionInfo.getP13info();
            // p13done is true exactly when p13info is non-empty.
            boolean p13done = !StringUtils.isEmpty(p13info) ? true : false;

            LoggerUtil.Loge("LocalData--loginToken=***");
            LoggerUtil.Loge("LocalData--sessionRamdom=***");
            LoggerUtil.LocalLoge("Facade", "LocalData--loginName=" + loginNameStr);
            LoggerUtil.LocalLoge("Facade", "LocalData--deviceId=" + deviceId);

            LocalData.saveLoginInfo(ctx, sessionToken, loginTokenStr,
                    loginNameStr, deviceId, p13info, p13done, corpcode, firstname, lastname);
            LoggerUtil.LocalLogd("Facade", "--Remember me in server="
                    + this.rememberMe);

            if (isLoggedIn()) {
                // Empties the cache so that entries fetched under an earlier session are not
                // served to the new one.
                clearCache();
                if (AppConfig.isNewVersion(ctx)) {
                    LoggerUtil.LocalLogi("Facade", "New version. Register.");
                    AppConfig.registerNewVersion(ctx);
                }
                LoggerUtil.LocalLogd("Facade", "--doLogin() finished");
            }
        } catch (EASError e) {
            // An EASError clears the token and is rethrown, so isLoggedIn becomes false and the
            // caller still sees the failure.
            sessionToken = null;
            throw e;
        }

        return isLoggedIn();
    }

    /**
     * Drops the token and session time and removes all WebView cookies; unlike reset, it leaves
     * the cache as it is.
     */
    public void logout(Context ctx) {
        sessionToken = null;
        sessionTime = 0;
        // createInstance is called before CookieManager is used, as the older WebView cookie API
        // requires.
        CookieSyncManager.createInstance(ctx);
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
    }

    /** 重新登录前：丢弃会话与缓存 */
    public void reset() {
        sessionToken = null;
        sessionTime = 0;
        clearCache();
    }

    /** 释放缓存的列表 */
    public void release() {
        clearCache();
    }

    public boolean isLoggedIn() {
        return sessionToken != null ? true : false;
    }

    /**
     * Returns the cached all_apps list and refetches it with the current token when the entry is
     * missing or empty. The lookup and refill run under the cache lock, and an empty result is
     * fetched again on the next call.
     */
    public List<AppDescriptor> getAllApps() {
        synchronized (cache) {
            List<AppDescriptor> allApps = (List<AppDescriptor>) cache
                    .get("all_apps");
            if (null == allApps || allApps.size() < 1) {
                allApps = serviceClient.getAllApps(sessionToken);
                cache.put("all_apps", allApps);
            }
            return allApps;
        }
    }

    /**
     * Looks up all_soft_info under the cache lock and, when there is no entry, returns the
     * client's answer directly.
     */
    public SoftInfo getSoftInfo(Context context, String imei, String apkVersion) {
        synchronized (cache) {
            SoftInfo softinfo = (SoftInfo) cache.get("all_soft_info");
            if (null == softinfo) {
                softinfo = serviceClient.getSoftInfo(context, imei, apkVersion);
            }
            return softinfo;
        }
    }

    /**
     * Same lookup pattern with the handle_list key; apkVersion is passed on to the client.
     */
    public List<HandleObj> getHandleList(Context ctx, String apkVersion) {
        synchronized (cache) {
            List<HandleObj> handleObjList = (List<HandleObj>)cache.get("handle_list");
            if (null == handleObjList) {
                handleObjList = serviceClient.getHandleList(ctx, apkVersion);
            }
            return handleObjList;
        }
    }
    // 获取一人一卡信息 deviceSn, sessionToken, userId, currentTime, versionName
    public MyCardInfoDescriptor getMyCardInfo(String deviceSn, String sessionToken,
                                              String userId,String currentTime,String versionName) {
        // The sessionToken parameter shadows the static field, so the caller's token is the one
        // sent. Any Throwable, including one from the client, is logged and produces null.
        MyCardInfoDescriptor cardInfoDescriptor = null;
        try {
            synchronized (cache) {
                cardInfoDescriptor = (MyCardInfoDescriptor) cache
                        .get("mycardinfo");
                if (null == cardInfoDescriptor) {
                    cardInfoDescriptor = serviceClient.getMyCardInfo(deviceSn, sessionToken, userId, currentTime, versionName);
                }
            }
        } catch (Throwable t) {
            LoggerUtil.LocalLoge("Facade", "--" + t.getMessage());
        }
        return cardInfoDescriptor;
    }

    /**
     * The cache key depends on the category: category 5 uses "apps_for_category_5". Unlike
     * getAllApps, a cached empty list is returned as it is.
     */
    public List<AppDescriptor> getAppsForCategory(int categoryId) {
        LoggerUtil.Logd("hfhf", "in_getAppsForCategory");
        List<AppDescriptor> appsForCat = null;
        String cacheKey = "apps_for_category_" + categoryId;
        appsForCat = (List<AppDescriptor>) cache.get(cacheKey);
        if (null == appsForCat) {
            appsForCat = serviceClient.getAppsByCategory(sessionToken,
                    categoryId);
            cache.put(cacheKey, appsForCat);
        }
        return appsForCat;
    }

    public void clearCache() {
        cache.clear();
    }

    /**
     * True only when push_enabled was true and SdkUtil.getSdkVersion() is above 7.
     */
    public static boolean isPushEnabled() {
        if (pushEnabled && SdkUtil.getSdkVersion() > 7) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the connection manager holds a non-empty app key, such as the one loadConfig
     * builds from a complete SSO configuration.
     */
    public boolean hasSsoSession() {
        final String appKey = EASEConnectionManager.getAppKey();
        return !StringUtils.isEmpty(appKey);
    }

    public SxtbSubareaModel getSxtbSubarea(String deviceSn,
                                           String currentTime, String versionName, String userId,
                                           String sessionToken) {
        SxtbSubareaModel sxtbSubareaModel;
        // The caller's token is used, because the parameter shadows the static field. The log
        // lines run only after a successful call, and any Throwable produces null.
        try {
            sxtbSubareaModel = serviceClient.getSxtbSubarea(deviceSn,
                    currentTime, versionName, userId, sessionToken);
            LoggerUtil.LocalLoge("Facade", "QXF--is SxtbSubareaModel");
            LoggerUtil.LocalLoge("Facade", "QXF--devicesn="+deviceSn+"神太热卖获取分区通道");
            LoggerUtil.LocalLoge("Facade", "QXF--date="+currentTime);
            LoggerUtil.Loge("QXF--sessionToken=***");
            LoggerUtil.LocalLoge("Facade", "QXF--userid="+userId);
        } catch (Throwable t) {
            LoggerUtil.LocalLoge("Facade", t.getMessage());
            sxtbSubareaModel =null;
        }
        return sxtbSubareaModel;
    }

    public InstallInfo getInstallInfo(String deviceSn, String pakageName,
                                      String sessionToken, String userId, String versionName,
                                      String currentTime) {
        InstallInfo installInfo;
        // Sends the install report through reportInstall; any Throwable is logged and the method
        // returns null.
        try {
            installInfo = serviceClient.reportInstall(deviceSn, pakageName,
                    sessionToken, userId, versionName, currentTime);
            LoggerUtil.LocalLoge("Facade", "QXF--is InstallAppLog");
            LoggerUtil.LocalLoge("Facade", "QXF--devicesn="+deviceSn+"app安装Log请求");
            LoggerUtil.LocalLoge("Facade", "QXF--pakageName="+pakageName);
            LoggerUtil.Loge("QXF--sessionToken=***");
            LoggerUtil.LocalLoge("Facade", "QXF--userid="+userId);
            LoggerUtil.LocalLoge("Facade", "QXF--versionName="+versionName);
            LoggerUtil.LocalLoge("Facade", "QXF--currenttime="+currentTime);
        } catch (Throwable t) {
            LoggerUtil.LocalLoge("Facade", t.getMessage());
            installInfo = null;
        }
        return installInfo;
    }

    public ClickOnApp getClickOnApp(String deviceSn, String pakageName,
                                    String sessionToken, String userId, String versionName,
                                    String currentTime) {
        ClickOnApp clickOnApp;
        // Reports the app click through reportClickOnApp; any Throwable is logged and the method
        // returns null.
        try {
            clickOnApp = serviceClient.reportClickOnApp(deviceSn, pakageName,
                    sessionToken, userId, versionName, currentTime);
            LoggerUtil.LocalLoge("Facade", "QXF--is ClickOnApp");
            LoggerUtil.LocalLoge("Facade", "QXF--devicesn="+deviceSn+"点击App统计请求");
            LoggerUtil.LocalLoge("Facade", "QXF--pakageName="+pakageName);
            LoggerUtil.Loge("QXF--sessionToken=***");
            LoggerUtil.LocalLoge("Facade", "QXF--userid="+userId);
            LoggerUtil.LocalLoge("Facade", "QXF--versionName="+versionName);
            LoggerUtil.LocalLoge("Facade", "QXF--currenttime="+currentTime);
        } catch (Throwable t) {
            LoggerUtil.LocalLoge("Facade", t.getMessage());
            clickOnApp = null;
        }
        return clickOnApp;
    }

    public List<OperationModel> getOperations(String deviceSn, String sessionToken, String userId) {
        List<OperationModel> operList = null;
        try {
            // Returns the client's operation list, or null after logging any Throwable.
            operList = serviceClient.getOperations(deviceSn, sessionToken, userId);

            LoggerUtil.LocalLoge("Facade", "QXF--devicesn="+deviceSn+"运维热线请求");
            LoggerUtil.Loge("QXF--sessionToken=***");
            LoggerUtil.LocalLoge("Facade", "QXF--userid="+userId);

        } catch (Throwable t) {
            LoggerUtil.LocalLoge("Facade", t.getMessage());
            operList = null;
        }
        return operList;
    }

    public List<PushMessageBean> getPushMessages(String deviceSn, String sessionToken, String userId ) {
        List<PushMessageBean> operList = null;
        try {
            // On failure the list keeps its initial null, which is then returned.
            operList = serviceClient.getPushMessages(deviceSn, sessionToken, userId);
        } catch (Throwable t) {
            LoggerUtil.LocalLoge("Facade", t.getMessage());
        }
        return operList;
    }

    public MycardUploadReslut uploadMyCard(String deviceSn, String name, String mode, String toDingId,
                                           String title, String content, String executor, String serchType) {

        // Client exceptions are not caught here. The same holds for submit, update, vocation,
        // carousel and video requests.
        MycardUploadReslut result = serviceClient.uploadMycardInfo(deviceSn, name, mode, toDingId, title, content, executor, serchType);
        return result;
     }
    public MycardUploadReslut submitMyCard(String deviceId,String userId) {
        // Calls the client's setMycardDeleted with the device and user ids and returns its result.
        MycardUploadReslut submitReslut = serviceClient.setMycardDeleted(deviceId,userId);
        return submitReslut;
    }
    // 更新个人资料
    public MycardUploadReslut updateMyCard(String deviceSn, String userId) {

        MycardUploadReslut updateResult = serviceClient.uploadMycardImage(deviceSn, userId);
        return updateResult;
    }

    public List<VocationInfo> getVocations(String userId) {

        List<VocationInfo> vocatations = serviceClient.getVocationInfo(userId);
        return vocatations;
    }
    // 获取轮播图
    public List<CarouselInfo> getCarousels(String userId) {

        // Calls the static CatalogClient.getCarousels instead of going through the serviceClient
        // instance.
        List<CarouselInfo> carousels = CatalogClient.getCarousels(userId);
        return carousels;
    }
    // 获取视频列表
    public List<VideoDetail> getVideos(String type) {
        // Passes the type straight to the client, with no caching.
        return serviceClient.getVideos(type);
    }
    // 获取公告栏
    public List<NotificationDescriptor> getNotifications(String deviceId, String sessionToken) {
        List<NotificationDescriptor> notificationinfo = null;
        try {
            // Looks up notificationinfo under the cache lock and otherwise asks the client with
            // the given device id and token; any Throwable produces null.
            synchronized (cache) {
                notificationinfo = (List<NotificationDescriptor>) cache.get("notificationinfo");
                if (null == notificationinfo) {
                    notificationinfo = serviceClient.getNotifications(deviceId, sessionToken);
                }
            }
        } catch (Throwable t) {
            LoggerUtil.LocalLoge("Facade", "--" + t.getMessage());
            notificationinfo = null;
        }
        return notificationinfo;
    }
}
