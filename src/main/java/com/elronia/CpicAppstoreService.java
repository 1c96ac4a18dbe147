/*
 * Exposes a bound service through which another app hands over one encrypted request. The request
 * is decrypted, parsed as JSON and dispatched on its params.businessparams value to open the main,
 * login or splash screen. onBind stores the service as the context for every Intent and returns
 * the single binder, so client calls arrive only after that assignment. The binder's method
 * catches every exception itself, so a malformed request is only logged.
 */
package com.elronia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import belletec.frame.util.LoggerUtil;
import belletec.plugins.m.cordova.zsds.ZsdsFileHelper;

import com.cydavia.ease.appcatalog.Login;
import com.cydavia.ease.appcatalog.ui.MainActivity;
import com.cydavia.ease.appcatalog.ui.SplashActivity;
import com.cydavia.ease.appcatalog.utils.AppPaths;
import com.welretor.tools.WelretorTools;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AppCatalogFacade;

public class CpicAppstoreService extends Service {

	private static final String TAG = CpicAppstoreService.class.getSimpleName();
	/**
	 * Null until onBind runs; the binder is handed out only from onBind, so each incoming call
	 * sees it set to this service.
	 */
	private Context context = null;
	
	private ICpicAppstoreService.Stub binder = new ICpicAppstoreService.Stub() {

		@Override
		public void handleEncryptedCode(String encryptedCode)
				throws RemoteException {
			try {
				String result = null;
				LoggerUtil.Loge(TAG, "returnAppstore");
				LoggerUtil.Loge(TAG + "--"+"CpicAppstoreService get  encryptCode : " + encryptedCode);
				// The decrypted text replaces the parameter and must be a JSON object; an array or
				// plain value makes the cast below throw, ending in the outer catch.
				encryptedCode = WelretorTools.decrypt(encryptedCode,"YOUR_DECRYPT_KEY");
				JSONObject json = (JSONObject) new JSONTokener(encryptedCode).nextValue();
				// getJSONObject throws when params is absent, so such a request is only logged;
				// the other fields use optString and fall back to an empty string.
				JSONObject params = json.getJSONObject("params");
				String url = json.optString("url");
				String datas = json.optString("datas");
				String userName = json.optString("userName");
				String authentication = json.optString("authentication");
				String sessionToken = params.optString("sessionToken");
				String sessionRandom = params.optString("sessionRandom");
				String userid = params.optString("userid");
				String devicesn = params.optString("devicesn");
				String businessparams = params.optString("businessparams");
				LoggerUtil.Logi(TAG+"---" + "userid = "+userid+"\ndevicesn = "+devicesn+"\nbusinessparams = "+businessparams);
				// Only "1", "2", values ending in 3, and "10" lead anywhere; an empty or other
				// value starts no activity. The checks run in order, so "13" reaches the third
				// branch and opens the login screen.
				if(businessparams.equals("1")){
					try{
						// A result of "1" opens the main screen, any other non-null result opens
						// the login screen with the logout extra, and null starts nothing; if the
						// call throws, the catch also opens the login screen.
						result = AppCatalogFacade.getInstance().serviceClient.validateSsoRequest(sessionToken, sessionRandom, userid, devicesn);
						if(result != null){
							if(result.equals("1")){
								
								Intent intent = new Intent(context, MainActivity.class);
								// Starting an activity from a service context requires
								// FLAG_ACTIVITY_NEW_TASK; SINGLE_TOP reuses the target when it is
								// already on top of its task.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
							}
							else {
								
								Intent intent = new Intent(context, Login.class);
								intent.putExtra("CpicAppstoreServiceLogout", "IsOut");
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
							}
						}
					}catch(Exception ex){
						
						Intent intent = new Intent(context, Login.class);
						intent.putExtra("CpicAppstoreServiceLogout", "IsOut");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					}
			}else if(businessparams.equals("2")){	
				LoggerUtil.Logd(TAG+"-- " + "retuen businessparams is 2 ");
				
				Intent intent = new Intent(context, Login.class);
				intent.putExtra("CpicAppstoreServiceLogout", "IsOut");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}else if(businessparams.endsWith("3")){
				LoggerUtil.Logd(TAG+"-- " + "retuen businessparams is 3 ");
				
				Intent intent = new Intent(context, Login.class);
				intent.putExtra("CpicAppstoreServiceLogout", "IsOut");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}else if("10".equals(businessparams)){
				LoggerUtil.LocalLoge(TAG, "zsds");
				
				// initPath must run before saveFileStr so that datas is written under
				// AppPaths.zsdsDataDir; only then is the splash screen opened with url, user name
				// and authentication as extras.
				final ZsdsFileHelper filehelper = new ZsdsFileHelper();
				filehelper.initPath(AppPaths.zsdsDataDir, "zsds");
			
				filehelper.saveFileStr(datas);
				LoggerUtil.LocalLoge(TAG, "zsds save file");
				
				Intent intent = new Intent(context, SplashActivity.class);
				intent.putExtra("CpicAppstoreService", "zsds");
				intent.putExtra("zsdsurl", url==null?"":url);
				intent.putExtra("user", userName==null?"":userName);
				intent.putExtra("userpassword", authentication==null?"":authentication);
				// CLEAR_TOP finishes any activities above an existing SplashActivity in its task,
				// unlike the SINGLE_TOP of the other branches.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				LoggerUtil.LocalLoge(TAG, "zsds open mam");
			}
				
			} catch (Exception e) {
				// Failures in decryption, parsing, saving or starting an activity end here and are
				// only logged, so the caller sees a normal return.
				LoggerUtil.Loge(TAG+"--" + Log.getStackTraceString(e));
			}

		}
	};
	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind when clients bind again after all have
		// unbound.
		return true;
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		context = this;
		return binder;
	}

}
