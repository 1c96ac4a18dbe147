/*
 * Holds app-wide configuration in two forms: public static fields that other code reads and writes
 * directly, and a lazily created instance whose getters choose the speech SDK keys, cloud address
 * and sync URL for the environment named by setEnvironment. The environment is one static string
 * shared by every caller. It should therefore be set before HciCloudHelper.init or the first
 * Logger call, both of which read these getters. Later changes affect only later reads, and Logger
 * keeps the flag it read first.
 */
package unnamed;

import android.graphics.Bitmap;

import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;
import com.cydavia.sdk.core.EASEConnectionManager;

import java.util.List;

/**
 * <p/>
 * 云端配置相关
 */
public class ServerConfig {
    /** 当前登录用户的名片信息 */
    public static MyCardInfoDescriptor agentInfo;
    /** 当前用户头像 */
    public static Bitmap headBitmap;
    /** 首页分区地址与通道 */
    public static String sxtbSubarea;
    public static String subareaChannel;
    /** 待上报的安装/点击轨迹 */
    public static boolean pendingInstall;
    public static String downloadUrl;
    public static String appVersion;
    public static String downloadSign;
    public static List<String> controlledApps;

    /** 服务器地址（应用地址的前缀） */
    public static String getServerUrl() {
        // Both this and getCdnUrl return EASEConnectionManager.getBaseUrl, so the two addresses
        // are always equal.
        return EASEConnectionManager.getBaseUrl();
    }

    /** 资源地址：未下发 CDN 时即服务器地址 */
    public static String getCdnUrl() {
        return EASEConnectionManager.getBaseUrl();
    }

    private static ServerConfig instance;
    /**
     * Null until setEnvironment is called; every getter treats null as its default branch.
     */
    private static String environment = null;


    private String defaultAppKey = "";
    private String appKeyFt = "YOUR_APP_KEY";
    private String appKeySit = "YOUR_APP_KEY";
    private String appKeyUat = "YOUR_APP_KEY";
    private String appKeyPrd = "YOUR_APP_KEY";


    private String defaultDeveloperKey = "";
    private String developerKeyFt = "developer_key";
    private String developerKeySit = "developer_key";
    private String developerKeyUat = "developer_key";
    private String developerKeyPrd = "developer_key";


    private String defaultCloudUrl = "";
    private String cloudUrlFt = "10.182.82.96:8888";
    private String cloudUrlSit = "sit.cloud.example/nlu";
    private String cloudUrlUat = "uat.cloud.example/nlu";
    private String cloudUrlPrd = "cloud.example/nlu";


    private String syncUrlFt = "http://10.182.82.90/STAPP";
    private String syncUrlSit = "http://sit.cloud.example/STAPP";
    private String syncUrlUat = "http://uat.cloud.example/STAPP";
    private String syncUrlPrd = "http://cloud.example/STAPP";


    /**
     * One capability key serves every environment; HciRecorder passes it to both initCapKeys and
     * capKey.
     */
    private String serviceName = "asr.cloud.freetalk";



    private String syncPath = "/sxtbweb/service/webDataSyncList";

    /**
     * 环境分为FT SIT UAT PPR PRD
     */
    private String envFt = "FT";
    private String envSit = "SIT";
    private String envUat = "UAT";
    /**
     * PPR is declared, but no getter matches it, so in PPR the keys and cloud URL fall back to
     * their defaults, the sync URL is null, and logging stays on.
     */
    private String envPpr = "PPR";
    private String envPrd = "PRD";

    public static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getDeveloperKey() {
        // Matching is case-sensitive, so a name such as sit, like any unknown name, falls through
        // to the default key.
        return environment == null ? defaultDeveloperKey
                : environment.equals(envFt) ? developerKeyFt
                : environment.equals(envSit) ? developerKeySit
                : environment.equals(envUat) ? developerKeyUat
                : environment.equals(envPrd) ? developerKeyPrd
                : defaultDeveloperKey;
    }

    public String getAppKey() {
        return environment == null ? defaultAppKey
                : environment.equals(envFt) ? appKeyFt
                : environment.equals(envSit) ? appKeySit
                : environment.equals(envUat) ? appKeyUat
                : environment.equals(envPrd) ? appKeyPrd
                : defaultAppKey;
    }

    public String getCloudUrl() {
        return environment == null ? defaultCloudUrl
                : environment.equals(envFt) ? cloudUrlFt
                : environment.equals(envSit) ? cloudUrlSit
                : environment.equals(envUat) ? cloudUrlUat
                : environment.equals(envPrd) ? cloudUrlPrd
                : defaultCloudUrl;
    }

    /**
     * 未设置环境或环境未知时返回null
     */
    public String getSyncUrl() {
        // For example, setEnvironment("PRD") yields the PRD sync URL, while "prd" or "PPR" yield
        // null, unlike the key getters, which fall back to defaults.
        String url = null;
        if (environment != null) {
            if (environment.equals(envFt)) {
                url = syncUrlFt;
            } else if (environment.equals(envSit)) {
                url = syncUrlSit;
            } else if (environment.equals(envUat)) {
                url = syncUrlUat;
            } else if (environment.equals(envPrd)) {
                url = syncUrlPrd;
            }
        }
        return url;
    }

    /**
     * 生产环境关闭日志
     */
    public String isLogEnabled() {
        // Returns a string that Logger parses with Boolean.valueOf; only PRD yields false, so a
        // null environment and every other environment keep logging on.
        return environment == null ? "true" : environment.equals(envPrd) ? "false" : "true";
    }

}
