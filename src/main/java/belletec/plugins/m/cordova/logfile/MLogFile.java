/*
 * Exposes one Cordova action, "log", which passes three string arguments to LogFile.log and
 * reports success; any other action returns false, so Cordova rejects it.
 */
package belletec.plugins.m.cordova.logfile;

import belletec.libraries.log.LogFile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class MLogFile extends CordovaPlugin {

	public MLogFile()
	{
	}
	
	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException{
		boolean rtn = true ;
		if (action.equals("log")){
			// optString yields an empty string for a missing argument, so shorter argument lists
			// still log.
			LogFile.log(args.optString(0), args.optString(1), args.optString(2));
			callbackContext.success();
		}
		else{
			rtn = false ;
		}
		return rtn ;
	}
}
