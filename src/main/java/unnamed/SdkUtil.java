/*
 * Static helpers for the SDK: gathering device facts into a Map or JSONObject, holding a
 * process-wide UDID and package name, and debug-only logging. The device info combines Build
 * constants with values from EASEConnectionManager.getDeviceInfo().
 */
package unnamed;

import android.os.Build;

import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.core.EASEConnectionManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkUtil {
    private static String udid = "";
    private static String packageName = null;

    /**
     * 获取设备信息
     */
    public static Map<String, String> getDeviceInfo() {
        Map<String, String> deviceInfo = new HashMap<String, String>();
        // The keys are fixed: freeram, manufacturer, model, name, osname, osver, sdkVersion and
        // cell_id, plus whatever keys the screen map adds.
        deviceInfo.put("freeram", "" + EASEConnectionManager.getDeviceInfo().getAvailableMemory());
        deviceInfo.put("manufacturer", Build.MANUFACTURER);
        deviceInfo.put("model", Build.MODEL);
        deviceInfo.put("name", Build.DEVICE);
        deviceInfo.put("osname", "Android");
        deviceInfo.put("osver", getOsVersion());
        deviceInfo.put("sdkVersion", "" + getSdkVersion());
        deviceInfo.putAll(EASEConnectionManager.getDeviceInfo().getScreenInfo());
        deviceInfo.put("cell_id", EASEConnectionManager.getDeviceInfo().getPhoneId());
        return deviceInfo;
    }

    /**
     * 将设备信息Map封装成JSONObject对象。
     */
    public static JSONObject getDeviceInfoJson() {
        JSONObject json = new JSONObject();
        Map<String, String> mapInfo = getDeviceInfo();
        // A null value, such as a null cell_id, leaves its key out, since JSONObject.put removes
        // the name when the value is null.
        try {
            for (Map.Entry<String, String> entry : mapInfo.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
        }
        return json;
    }

    public static boolean isNullOrEmpty(String inp) {
        // The literal text "null" counts as empty, along with null and "".
        return inp == null || inp.length() == 0 || inp.equals("null");
    }

    public static final void setUdid(String id) {
        log("SDK", "UDID=" + id);
        // Empty ids are logged but ignored, so an earlier UDID is kept.
        if (!isNullOrEmpty(id))
            udid = id;
    }

    public static final String getUdid() {
        return udid;
    }

    public static final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static final int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static final String getPackageName() {
        return packageName;
    }

    public static final void setPackageName(String localPackageName) {
        LoggerUtil.Logd("SDK--Package name=" + localPackageName);
        // The check is on the stored value, not the argument, so once a non-empty name is stored,
        // later calls change nothing.
        if (isNullOrEmpty(packageName))
            packageName = localPackageName;
    }

    /**
     * 日志输出
     */
    public static void log(String title, String msg) {
        if (EASEConnectionManager.isDebugMode()) { // 仅在调试模式下输出
            // Output looks like "title--@ <Date.toString()> >> msg" and appears only while debug
            // mode is on.
            LoggerUtil.Logd(title + "--@ " + (new Date().toString()+ " >> " + msg));
        }
    }
}
