/*
 * Turns a login web-service response into a SessionInfo. StringParser.parseString first rejects
 * bodies with a top-level "error" or "!error" key, then calls parseResult, which hands off to
 * checkError here. That method demands a zero code at result.result, copies the optional session
 * fields, and logs the login name, app version and device build details to LogFile before
 * returning. JSON, cast and index failures come out as ParseException, while a non-zero code comes
 * out as EASError carrying the server's message.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;

import belletec.frame.util.LoggerUtil;
import belletec.libraries.log.LogFile;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.sdk.core.EASEWebserviceMethod;
import com.cydavia.sdk.core.EASError;
import com.cydavia.sdk.core.model.SessionData;
import com.cydavia.sdk.core.model.SessionInfo;
import com.cydavia.sdk.core.ws.ParseException;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Extract the authentication token out of the JSON response.
 */
public class AuthParser extends StringParser {
    @Override
    protected Object parseResult(String response) throws ParseException {
        return checkError(response);
    }

    protected SessionInfo checkError(String result)
            throws ParseException {

        SdkUtil.log("AuthParser", result);
        SessionInfo info = new SessionInfo();
        try {
            // The cast throws ClassCastException when the body is a JSON array or scalar rather
            // than an object; that is caught below and rethrown as ParseException.
            JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

            JSONObject infoJson = json.getJSONObject("result");
            int result1 = infoJson.getInt("result");
            SdkUtil.log("AuthParser", "error code=" + result1);
            // Any non-zero code aborts parsing: for example, result 3 with message "bad password"
            // throws EASError(3, "bad password", null).
            if (result1 != 0) {
                throw new EASError(result1, infoJson.getString("message"), null);
            }
            if (infoJson.has("sessionToken")) {
                info.setSessionToken(infoJson.getString("sessionToken"));
            }
            // The call id is read from the top-level "id", not from inside "result"; a missing id
            // throws JSONException.
            info.setCallID(EASEWebserviceMethod.fromInt(json.getInt("id")));
            // Only the presence of sessionData is recorded: an empty SessionData is attached, and
            // the content under that key is not read.
            if (infoJson.has("sessionData")) {
                info.setSessionData(new SessionData());
            }

            if (infoJson.has("is_p13_user")) {
                info.setIs_p13_user(infoJson.getBoolean("is_p13_user"));
            }

            if (infoJson.has("firstName")) {
                info.setFirstName(infoJson.getString("firstName"));
            }

            if (infoJson.has("lastName")) {
                info.setLastName(infoJson.getString("lastName"));
            }

            if (infoJson.has("corpcode")) {
                info.setCorpcode(infoJson.getString("corpcode"));

                LoggerUtil.Logd("hfhf", "corpcode:   "
                        + info.getCorpcode());

            } else {
                // An absent corpcode, like an absent p13info below, becomes "" rather than staying
                // unset, so later reads see an empty string.
                info.setCorpcode("");
            }

            if (infoJson.has("sessionRandom")) {
                info.setSessionRamdom(infoJson.getString("sessionRandom"));
            }

            if (infoJson.has("loginName")) {
                info.setLoginName(infoJson.getString("loginName"));
            }

            if (infoJson.has("p13info")) {
                info.setP13info(infoJson.getString("p13info"));

                LoggerUtil.Logd(
                        "hfhf",
                        infoJson.getString("p13info")
                                + "===============p13info=========");

            } else {
                info.setP13info("");
                LoggerUtil.Logd("hfhf", "p13info为空");
            }
           String null_info = infoJson.optString("supportEmail", "");
            // Both a missing supportEmail and the literal text "null" end up as "".
            info.setSupportEmail(null_info.equals("null")?"":null_info);
            //保存登入用户的账号和版本信息和设备信息
            try {
                // Logging is best-effort: any exception in this block is swallowed, so a logging
                // failure never stops the session from being returned.
                LogFile.logName(info.getLoginName());
                LogFile.logMulti("Login","version",getAppVersionInfo());

                LogFile.logMulti("Login","mobile",getBuildInfo());
                if(info.getLoginName()!=null){
                    LogFile.log("Login","loginName",info.getLoginName());
                }
            }catch (Exception e){}

            return info;
        } catch (EASError e) {
            // Rethrown as is, so the server's error code reaches the caller unchanged instead of
            // being wrapped in a ParseException.
            throw e;
        } catch (JSONException e) {
            throw new ParseException(e.getLocalizedMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ParseException(e.getLocalizedMessage());
        } catch (ClassCastException e) {
            throw new ParseException(e.getLocalizedMessage());
        }

    }
    //获取手机信息
    private String getBuildInfo(){
        // Lists the declared fields of Build as "NAME=value" lines. The first field whose value
        // cannot be read, or is null, ends the loop, and the lines gathered so far are returned.
        StringBuffer sbBuffer = new StringBuffer();
        try{
            for (Field field : Build.class.getDeclaredFields()) {
                field.setAccessible(true);
                sbBuffer.append(field.getName() + "=" + field.get(null).toString());
                sbBuffer.append("\n");
            }
        }catch (Exception e){

        }
        return sbBuffer.toString();
    }
    //获取app版本信息
    private String getAppVersionInfo(){
        // Falls back to "Version unknown!" if the package lookup fails; otherwise it yields text
        // such as "versionCode=12\nversionName=1.2".
        String info ="Version unknown!";
        try {
            StringBuffer sbBuffer = new StringBuffer();
            PackageInfo pInfo = AppCatalog.appContext.getPackageManager().getPackageInfo(AppCatalog.appContext.getPackageName(), 0);
            sbBuffer.append("versionCode=" + pInfo.versionCode).append("\n")
                    .append("versionName=" + pInfo.versionName);
            info = sbBuffer.toString();
        }catch(Exception e){

        }
        return info;
    }

}
