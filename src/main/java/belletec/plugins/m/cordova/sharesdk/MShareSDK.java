/*
 * Cordova plugin that sets up the LibShareSDK library with the activity when it loads. For the
 * action "cn/sharesdk" it passes five string arguments from the JS call to
 * LibShareSDK.showOnekeyShare.
 */
package belletec.plugins.m.cordova.sharesdk;

import belletec.libraries.sharesdk.LibShareSDK;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class MShareSDK extends CordovaPlugin {

	private CordovaInterface cordova = null;
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		this.cordova=cordova;
		LibShareSDK.initShareSDK(cordova.getActivity());	
	}
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean ret=false;
		if("cn/sharesdk".equals(action))
		{
			// getString throws JSONException if any of the five arguments is missing, and execute
			// lets it propagate.
			String title = args.getString(0);
			String titleUrl = args.getString(1);
			String imagePath = args.getString(2);
			String url = args.getString(3);
			String comment = args.getString(4);
			LibShareSDK.showOnekeyShare(cordova.getActivity(), title, titleUrl, imagePath, url, comment);
			ret=true;
		}
		// Any other action returns false.
		return ret;
	}
	
}
