/*
 * Sets up the speech SDK for the app and shuts it down again. init builds an InitParam from the
 * app's files directory and the environment-based keys and cloud address in ServerConfig, then
 * passes its string form to HciCloudSys.hciInit. Authorisation is checked only after that
 * succeeds; if authorisation fails, init logs the error, shows a toast and releases the SDK again.
 * checkAuth first reads the cached expiry and asks the SDK to check authorisation again only when
 * that read fails or the expiry has already passed.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.common.AuthExpireTime;
import com.sinovoice.hcicloudsdk.common.InitParam;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 封装灵云初始化、反初始化方法
 */
public class HciCloudHelper {

    static String tag = "HciCloudActivity";

    /**
     * 初始化
     */
    public static void init(Context context) {
        //获取配置信息
        InitParam initparam = buildInitParam(context);
        int errCode = HciCloudSys.hciInit(initparam.getStringConfig(), context);
        // 0：成功，101：已初始化
        if(errCode != 0 && errCode != 101) {
            Logger.getInstance().log(tag, "hciInit error: " + HciCloudSys.hciGetErrorInfo(errCode));
            return;
        }
        // Reached only when init returned 0 or 101, because the early return above skips the check
        // on any other init error.
        errCode = checkAuth();
        if(errCode != 0) {
            Logger.getInstance().log(tag, "CheckAuthAndUpdateAuth error: " + HciCloudSys.hciGetErrorInfo(errCode));
            Toast.makeText(context, "CheckAuthAndUpdateAuth error: " + HciCloudSys.hciGetErrorInfo(errCode), Toast.LENGTH_SHORT).show();
            // Releases the SDK that hciInit just set up, so a failed authorisation does not leave
            // it initialised for later calls.
            HciCloudSys.hciRelease();
        }
    }

    /**
     * 获取init配置信息
     */
    public static InitParam buildInitParam(Context context) {
        // Auth files are kept in the app's internal files directory, which needs no external
        // storage permission.
        String authDirPath = context.getFilesDir().getAbsolutePath();

        InitParam initparam = new InitParam();

        initparam.addParam("authPath", authDirPath); //授权文件所在路径
        initparam.addParam("autoCloudAuth", "yes");
        initparam.addParam("cloudUrl", ServerConfig.getInstance().getCloudUrl());
        initparam.addParam("developerKey", ServerConfig.getInstance().getDeveloperKey());
        initparam.addParam("appKey", ServerConfig.getInstance().getAppKey());
        // SDK log settings are added only when external storage is mounted; otherwise the returned
        // params hold just the five auth and cloud entries above.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String sdcardPathDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            String packageName = context.getPackageName();
            // Builds a directory path that ends in a separator, keyed by package name, for example
            // <external storage>/…/<package>/log/.
            String fileDir = sdcardPathDir + File.separator + "sinovoice"
                    + File.separator + packageName + File.separator + "log" + File.separator;
            String logFileDir = fileDir;

            Logger.getInstance().log(tag, "=======" + logFileDir);
            File fileDirectory = new File(logFileDir);

            // mkdirs creates the log folder together with any missing parent folders.
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }

            initparam.addParam("logFilePath", logFileDir);
            initparam.addParam("logFileCount", "5");
            initparam.addParam("logFileSize", "1024");
            initparam.addParam("logLevel", "5");
        }

        return initparam;
    }

    /**
     * 检查授权
     *
     */
    public static int checkAuth() {
        AuthExpireTime objExpireTime = new AuthExpireTime();
        int error = HciCloudSys.hciGetAuthExpireTime(objExpireTime);
        if(error == 0) {
            // The expiry is in seconds, and multiplying by 1000L makes it long milliseconds for
            // comparison with currentTimeMillis; for example, 1700000000 becomes 1700000000000
            // without int overflow.
            Date date = new Date(objExpireTime.getExpireTime() * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Logger.getInstance().log(tag, "expire time: " + sdf.format(date));
            // A cached authorisation that is still valid returns 0 at once; an expired one, or a
            // failed expiry read, falls through to hciCheckAuth below.
            if(objExpireTime.getExpireTime() * 1000L > System.currentTimeMillis()) {
                Logger.getInstance().log(tag, "checkAuth success");
                return error;
            }
        }

        // This error code becomes the result, so init treats any non-zero value as a failed
        // authorisation.
        error = HciCloudSys.hciCheckAuth();
        if (error == 0) {
            Logger.getInstance().log(tag, "checkAuth success");
        } else {
            Logger.getInstance().log(tag, "checkAuth failed: " + error);
        }
        return error;
    }


    /**
     * 反初始化
     */
    public static void release() {
        HciCloudSys.hciRelease();
    }
}
