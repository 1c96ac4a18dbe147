/*
 * Turns a catalog response string into a list of AppDescriptor objects. parseResult passes the raw
 * text to checkError. checkError reads the root JSON object, walks the array under "result" and
 * builds one descriptor per element through parseApp. JSON, cast and index failures are logged and
 * rethrown as ParseException, so a caller gets either the whole list or an exception, never a
 * partial list. parseApp copies each known key into the descriptor. Most numeric and boolean
 * fields are set only when their key is present, so absent keys leave the descriptor's own values
 * alone.
 */
package unnamed;

import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.cydavia.sdk.appcatalog.model.UserResource;
import com.cydavia.sdk.core.ws.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppDescriptorParser extends StringParser {
	/**
	 * Log tag taken from the class's simple name and used for every debug line here.
	 */
	private String tag = AppDescriptorParser.class.getSimpleName();

	@Override
	protected Object parseResult(String parseMe) throws ParseException {
		return checkError(parseMe);
	}

	protected List<AppDescriptor> checkError(String parseMe)
			throws ParseException {
		// The whole raw response is logged before parsing, so a failing payload can be read in the
		// log.
		LoggerUtil.Logd(tag, parseMe);
		List<AppDescriptor> res = new ArrayList<AppDescriptor>();
		try {
			JSONTokener tokener = new JSONTokener(parseMe);
			// A root that is not a JSON object, such as a bare array, fails this cast and comes
			// out as a ParseException through the ClassCastException handler.
			JSONObject jsonRoot = (JSONObject) tokener.nextValue();
			// SUCCESS===========================================================
			if (jsonRoot.optBoolean("result", true)) {
				JSONArray app = jsonRoot.getJSONArray("result");
				for (int i = 0; i < app.length(); i++) {
					// An element that is not a JSON object makes getJSONObject throw, which fails
					// the whole parse instead of skipping that entry.
					res.add(parseApp(app.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			LoggerUtil.Logd(tag, e.getMessage());
			// Only the JSON case hands the raw text to ParseException; the other two handlers keep
			// just the message.
			throw new ParseException(e.getLocalizedMessage(), parseMe);
		} catch (ArrayIndexOutOfBoundsException e) {
			LoggerUtil.Logd(tag, e.getMessage());
			throw new ParseException(e.getLocalizedMessage());
		} catch (ClassCastException e) {
			LoggerUtil.Logd(tag, e.getMessage());
			throw new ParseException(e.getLocalizedMessage());
		}
		return res;
	}

	/**
	 * Builds one descriptor from one app object. The resourcefile block is the one place that uses
	 * getJSONObject and getJSONArray, so a non-object resourcefile, a missing or non-array
	 * "res_array", or a non-object entry in it throws JSONException.
	 */
	private AppDescriptor parseApp(JSONObject json) throws JSONException {
		AppDescriptor res = new AppDescriptor();
		int appID = 0;
		int version_psk = 0;
		int sortweight = 0;
		int status = 0;
		int psk = 0;
		int apptype = 0;

		String pskStr = "psk";
		if (json.has(pskStr)) {
			// setPsk is called only when the key exists; optInt then parses a numeric string, so
			// "7" gives 7, while "abc" gives the fallback 0.
			psk = json.optInt(pskStr, 0);
			res.setPsk(psk);
		}

		String versionpskStr = "version_psk";
		if (json.has(versionpskStr)) {
			version_psk = json.optInt(versionpskStr, 0);
			res.setVersionPsk(version_psk);
		}

		String sortweightStr = "sortweight";
		if (json.has(sortweightStr)) {
			sortweight = json.optInt(sortweightStr, 0);
			res.setSortWeight(sortweight);
		}

		String apptypeStr = "apptype";
		if (json.has(apptypeStr)) {
			apptype = json.optInt(apptypeStr, 0);
			res.setAppType(apptype);
		}

		// These string fields are set whether or not the key exists; a missing key passes null to
		// the setter because of the null fallback.
		res.setName(json.optString("name", null));
		res.setLowercaseAppName(json.optString("lowercase_appname", null));
		res.setShortDescription(json.optString("shortdescription", null));
		res.setReleaseDate(json.optString("releasedate", null));
		res.setIconName(json.optString("icon", null));
		res.setUrlScheme(json.optString("urlscheme", null));

		String appIdStr = "appID";
		if (json.has(appIdStr)) {
			appID = json.optInt(appIdStr, 0);
			res.setAppID(appID);
		}

		String statusStr = "status";
		if (json.has(statusStr)) {
			status = json.optInt(statusStr, 0);
			res.setStatus(status);
		}

		String installableStr = "installable";
		if (json.has(installableStr)) {
			// A present but non-boolean value gives false; a missing key skips the setter.
			res.setInstallable(json.optBoolean(installableStr, false));
		}

		res.setInstallUri(json.optString("install_uri", null));
		res.setWebAppUri(json.optString("webapp_uri", null));
		res.setMarketUri(json.optString("marketapp_uri", null));
		res.setUri(json.optString("uri", null));
		// With no fallback, optString gives "" for a missing key. The guarded getString below
		// replaces this value whenever the key exists, so the net result is the key's string or
		// "".
		res.setVersion(json.optString("version"));
		res.setBundleId(json.optString("bundleid", null));
		// alias_nm defaults to "" and is_showlist to "1" instead of null; mandatory and forced
		// default to false and are always set.
		res.setAlias_nm(json.optString("alias_nm", ""));
		res.setIs_showlist(json.optString("is_showlist", "1"));
		res.setMandatory(json.optBoolean("mandatory", false));
		res.setForced(json.optBoolean("forced", false));
		
		String versionStr = "version";
		if(json.has(versionStr)){
			res.setVersion(json.getString("version"));
		}
		
		String average_rating_scoreStr = "average_rating_score";
		if(json.has(average_rating_scoreStr)){
			// A present rating that is not numeric becomes 0.0.
			res.setAverageRatingScore(json.optDouble(average_rating_scoreStr, 0.0));
		}

		String resourcefileStr = "resourcefile";
		if (json.has(resourcefileStr)) {
			// Each res_array entry becomes a UserResource with rname, rurl and rversion (null when
			// absent) and an empty resource state. An empty array still sets an empty list, while
			// a missing resourcefile key leaves the list untouched.
			List<UserResource> lst = new ArrayList<UserResource>();
			JSONObject obj = json.getJSONObject(resourcefileStr);
			JSONArray res_array = obj.getJSONArray("res_array");
			for (int i = 0; i < res_array.length(); i++) {
				UserResource resource = new UserResource();
				resource.setResourceName(res_array.getJSONObject(i).optString(
						"rname", null));
				resource.setResourceUrl(res_array.getJSONObject(i).optString(
						"rurl", null));
				resource.setResourceVersion(res_array.getJSONObject(i)
						.optString("rversion", null));
				resource.setResourceState("");
				lst.add(resource);
			}
			res.setResourcelist(lst);
		}

		String versionNameStr = "version_name";
		if (json.has(versionNameStr)) {
			// Version name, version code and service type are kept as strings and set only when
			// their keys exist.
			String versionName = json.optString(versionNameStr, "0");
			res.setVersion_name(versionName);
		}

		String versionCodeStr = "version_code";
		if (json.has(versionCodeStr)) {
			String versionCode = json.optString(versionCodeStr, "0");
			res.setVersion_code(versionCode);
		}

		String appServiceTypeStr = "appservicetype";
		if (json.has(appServiceTypeStr)) {
			String appservicetype = json.optString(appServiceTypeStr, "0");
			res.setAppServiceType(appservicetype);
		}

		String istitleStr = "is_title";
		if (json.has(istitleStr)) {
			// is_title, is_use_cache and is_upgrade follow the same present-key rule as the
			// numeric fields above.
			int is_title = json.optInt(istitleStr, 0);
			res.setIs_title(is_title);
		}

		String iscacheStr = "is_use_cache";
		if (json.has(iscacheStr)) {
			int is_use_cache = json.optInt(iscacheStr, 0);
			res.setIs_use_cache(is_use_cache);
		}

		String isupgradeStr = "is_upgrade";
		if (json.has(isupgradeStr)) {
			int is_upgrade = json.optInt(isupgradeStr, 0);
			res.setIs_upgrade(is_upgrade);
		}
		return res;
	}
}
