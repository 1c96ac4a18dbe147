/*
 * Static helpers that save login, session and settings data in Android SharedPreferences and read
 * them back. Most login fields live in the private "login_info" file. The serialized SessionInfo
 * and generic string settings use the default preferences file, and the server choice is read from
 * "server_url". Tokens and passwords pass through WelretorTools.encrypt/decrypt before they are
 * stored and after they are loaded. saveCredentials stamps the login time, and getSavedLogin later
 * compares that stamp with getNow to decide whether the stored password is still handed back.
 * Every write uses commit, so it finishes before the method returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import belletec.frame.util.LoggerUtil;
import belletec.frame.util.StringUtils;

import com.cydavia.sdk.core.model.SessionInfo;
import com.google.gson.Gson;
import com.welretor.tools.WelretorTools;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

@NBSInstrumented
public class LocalData{
	/**
	 * Twelve hours, 43200 seconds. getSavedLogin returns the decrypted password only while fewer
	 * seconds than this have passed since the last saveCredentials. The field is not final, so the
	 * window can be changed at runtime.
	 */
	static long loginValiditySeconds = 12*60*60;
	/**
	 * Reads the JSON stored under "sessioninfo" in the default preferences and turns it back into
	 * a SessionInfo. Any exception while reading or parsing is logged, and null is returned.
	 */
	public  static SessionInfo getSessionInfo(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		SessionInfo sessioninfo=null;
		try{
			Object gsonObject = gson;
			String str=prefs.getString("sessioninfo", null);
			Class sessionClass = SessionInfo.class;
			if (!(gsonObject instanceof Gson))
			{
				sessioninfo = (SessionInfo) ((Gson)gsonObject).fromJson(str, sessionClass);
			}
			else
			{
				sessioninfo = (SessionInfo) NBSGsonInstrumentation.fromJson((Gson)gsonObject, str, sessionClass);
			}

		}catch(Exception ex){
			LoggerUtil.LocalLoge("LocalData", Log.getStackTraceString(ex));
		}
		return sessioninfo;
	}
	/**
	 * Serializes sessioninfo to JSON and overwrites the "sessioninfo" entry that getSessionInfo
	 * reads.
	 */
	public static void saveSessionInfo(Context context,SessionInfo sessioninfo){
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		Gson gson=new Gson();
		Object gsonObject = gson;
		String str;
		if (!(gsonObject instanceof Gson))
		{
			str = ((Gson)gsonObject).toJson(sessioninfo);
		}
		else
		{
			str = NBSGsonInstrumentation.toJson((Gson)gsonObject, sessioninfo);
		}
		editor.putString("sessioninfo", str);
		editor.commit();
	}
	/**
	 * Writes a long into "login_info" under the caller's key, to be read back with getLoginLong.
	 */
	public static void  saveLongValue(Context context,String key,long t){
		SharedPreferences.Editor editor =
				context.getSharedPreferences("login_info", 0).edit();
		editor.putLong(key, t).commit();
	}
	/**
	 * Stores all the fields in one commit. fullName is plain concatenation with no separator, so
	 * "Ann" and "Lee" give "AnnLee".
	 */
	public static void saveLoginInfo(Context context, String ticket,
			String sessionRandom, String loginName, String devicesn,
			String p13info, boolean isP13User, String corpCode,String firstName,String lastName) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE).edit();
		editor.putString("sessionRandom", sessionRandom);
		editor.putString("loginName", loginName);
		editor.putString("devicesn", devicesn);
		editor.putString("p13info", p13info);
		editor.putBoolean("is_p13_user", isP13User);
		editor.putString("corpcode", corpCode);
		editor.putString("firstName", firstName);
		editor.putString("lastName", lastName);
		editor.putString("fullName", firstName+lastName);
		editor.commit();
	}

	/**
	 * If encryption throws, the error is logged and nothing is committed, so any earlier stored
	 * token stays in place.
	 */
	public static void saveSessionToken(Context context,String token){
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE).edit();
		try{
			editor.putString("sessionToken", WelretorTools.encrypt(token, "ENCRYPTION_KEY"));
			editor.commit();
		}catch(Exception ex){
			Log.e("LocalData",Log.getStackTraceString(ex));
		}
	}

	/**
	 * Any exception from decryption makes this return the empty string.
	 */
	public  static String getSessionToken(Context context){
		SharedPreferences prefs = context
				.getSharedPreferences("login_info", 0);
		String token = "";
		try{
			String encryted = prefs.getString("sessionToken", "");
			token = WelretorTools.decrypt(encryted, "ENCRYPTION_KEY");
		}catch (Exception ex){

		}
		return token;
	}
	/**
	 * Overwrites the key with an empty string rather than removing it. getLoginString then returns
	 * "", but the key still exists in the file.
	 */
	public static void clearLoginKey(Context context,String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE).edit();
		editor.putString(key, "");
		editor.commit();
	}

	
	/**
	 * The getLogin* readers return "", 0 or false when the key was never written to "login_info".
	 */
	public static String getLoginString(Context context, String key){
		SharedPreferences prefs = context.getSharedPreferences("login_info",
				0);
		return prefs.getString(key, "");
	}
	public static long getLoginLong(Context context, String key){
		SharedPreferences prefs = context.getSharedPreferences("login_info",
				0);
		return prefs.getLong(key, 0);
	}
	public static boolean getLoginBoolean(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("login_info",
				0);
		return prefs.getBoolean(key, false);
	}
	
	/** 登录页切换的服务器(内网/外网), 未切换过为空 */
	public static String getServer(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("server_url", 0);
		// A stored int of 1 maps to the first label and any other stored int to the second; an
		// absent key gives "".
		return !prefs.contains("server") ? "" : prefs.getInt("server", 0) == 1 ? "内网" : "外网";
	}

	/** 解绑后丢弃会话 */
	public static void onUnbind(Context context) {
		// Removes the token and the random value together in one commit; the other login fields
		// are kept.
		context.getSharedPreferences("login_info", 0).edit()
				.remove("sessionToken").remove("sessionRandom").commit();
	}

	public static void clearUser(Context context, String user) {
		SharedPreferences prefs = context.getSharedPreferences("login_info", 0);
		// Acts only when the given user matches the one saved by saveCredentials; a null or
		// different user changes nothing. The user name and remember flag are kept.
		if (user != null && user.equals(prefs.getString("user", ""))) {
			prefs.edit().remove("password").remove("islogin").commit();
		}
	}

	public static String getUser(Context context) {
		return context.getSharedPreferences("login_info", 0).getString(
				"user", "");
	}
	
	/**
	 * Stores the flag as the string "true", not as a boolean, so it must be read with
	 * getLoginString; clearUser removes it.
	 */
	public static void setLoggedIn(Context context) {
		context.getSharedPreferences("login_info", 0).edit()
				.putString("islogin", "true").commit();
	}
	
	public static void saveCredentials(Context context, String user,
			String password, boolean remember) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"login_info", 0).edit();
		editor.putString("user", user);
		// An empty password leaves any earlier encrypted password in place. So does an encryption
		// failure, which is only logged.
		if (!StringUtils.isEmpty(password)) {
			try {  
			    editor.putString("password", WelretorTools.encrypt(password, "ENCRYPTION_KEY"));  
			} catch (Exception ex) {  
				LoggerUtil.LocalLoge("LocalData", 
			    		"--Encryption failed with " + ex.getMessage() + " (" + ex.toString() + ")");
			}
			
		}
		// Stamps the login time as UTC wall-clock text, which getSavedLogin compares with getNow
		// to enforce loginValiditySeconds.
		editor.putString("last_login", formatDate(new Date()));
		editor.putBoolean("remember", remember);
		editor.commit();
	}
	/**
	 * Reads from the default preferences file written by savePreference, returning "" when the key
	 * is absent.
	 */
	public static String getPreferenceString(Context context,
			String key)
	{
		return PreferenceManager.getDefaultSharedPreferences(
				context).getString(key, "");
	}
	public static void savePreference(Context context, String key,
			String value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Builds a map with "email" (null if never saved), "last_login" as milliseconds or "0", and
	 * "remember". "password" is added only when the last login is recent enough.
	 */
	public static Map<String,String> getSavedLogin(Context context) {
		String password = null;
		long lastlogin = 0;
		SharedPreferences prefs = context.getSharedPreferences("login_info",0);
		String user = prefs.getString("user", null);
		password = prefs.getString("password", null);
		String dateTime = prefs.getString("last_login", null);
		boolean remember = prefs.getBoolean("remember", false);
		LoggerUtil.Logd("Login--email=" + user + ", password=***, dateTime=" + dateTime + ", remember=" + remember);
		Map<String, String> map = new HashMap<String, String>(4);	
		map.put("email", user);

		// check the elapsed time between this login and the last login
		if (!StringUtils.isEmpty(dateTime)) {			
			Date last_login = null;
			// Parsed in the device's zone, the same way getNow parses, so the UTC offset cancels
			// out when the two are subtracted.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				last_login = sdf.parse(dateTime);
				LoggerUtil.Logd("Login--last login=" + last_login.toString());
				LoggerUtil.Logd("Login--now=" + getNow().toString());
				lastlogin = last_login.getTime();
				// For example, a stamp 10 hours old gives 36000, which is under 43200, so the
				// password is returned. A stamp 13 hours old gives 46800, and last_login is
				// reported as 0.
				long elapsed = (getNow().getTime() - lastlogin) / 1000;
				LoggerUtil.Logd("Login--elapsed time " + elapsed);
				// 12 hours have not yet elapsed
				if (elapsed < loginValiditySeconds) {
					LoggerUtil.Logd("Login--login data are still valid");
					// decrypt the password; on failure no password is returned
					try {  
						LoggerUtil.Logd("LocalData--Password to decrypt=***");
					    // If no password was stored, a null value is put under "password"; if
					    // decryption throws, no "password" key is added.
					    password = password != null ? WelretorTools.decrypt(password, "ENCRYPTION_KEY") : null;
					    map.put("password", password);
					} catch(Exception ex) {  
						LoggerUtil.Loge("LocalData--Decryption failed with " + ex.getMessage() + " (" + ex.toString() + ")");	
					}
				} else {
					// login data expired: report no last login
					lastlogin = 0;
				} 
			} catch (ParseException ex) {
				// lastlogin is assigned only after a successful parse, so a malformed stamp leaves
				// it at 0 and no password is returned.
				LoggerUtil.LocalLoge("LocalData", Log.getStackTraceString(ex));
			}			
		}
		
		map.put("last_login", "" + lastlogin);
		map.put("remember", Boolean.toString(remember));
		
		return map;
	}
	
	/**
	 * Formats in UTC with second precision, so the text does not depend on the device's zone.
	 */
	public static String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		return sdf.format(date);
	}
	
	/**
	 * Formats the current time in UTC and parses it back in the device's zone. The result is a
	 * Date shifted by the local offset and cut to whole seconds, which matches how getSavedLogin
	 * parses the stored stamp. If parsing fails, the unshifted current time is used.
	 */
	public static Date getNow() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateTime = formatDate(new Date());
		Date now = null;
		try {
			now = sdf.parse(dateTime);
		} catch (ParseException ex) {
			LoggerUtil.LocalLoge("LocalData", Log.getStackTraceString(ex));
			now = new Date();
		}
		
		return now;
	}
	
	
	/**
	 * Reads key=value lines from an app asset into a map with lowercased, trimmed keys and trimmed
	 * values; a later duplicate key overwrites an earlier one. On an IOException, the entries read
	 * so far are returned.
	 */
	public static Map<String, String> readProperties(Context context, String file) {
		BufferedReader reader = null;
		Map<String, String> configs = new HashMap<String, String>(); 
		try {					
			reader = new BufferedReader(
				new InputStreamReader(context.getAssets().open(file)));
			String line;			
			while ((line = reader.readLine()) != null) {
				// Only a "#" in the first column marks a comment; an indented "#" line is parsed
				// like any other.
				if(line.startsWith("#")) continue; // do not read commented out properties
				// split drops trailing empty strings, so "key=" yields one part and is skipped.
				// "url=a=b" yields three parts and keeps "a=b" as the value.
				String[] parts = line.split("=");
				// lines without a value are skipped
				if (parts.length == 2) {		
					// key is in lowercases, clients should then get property by lowercase key
					configs.put(parts[0].trim().toLowerCase(), parts[1].trim());
				} else if (parts.length > 2) {
					// the value itself contains '='
					int index = line.indexOf('=');
					configs.put(parts[0].trim().toLowerCase(), line.substring(index + 1).trim());					
				}
			}
		} catch (IOException ex) {
			Log.i("LocalData", "==Error=" + ex.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
					LoggerUtil.LocalLoge("LocalData", Log.getStackTraceString(ex));
				}
			}
		}
		
		return configs;
	}
}
