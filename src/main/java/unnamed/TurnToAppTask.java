/*
 * Asks the catalog service over JSON-RPC which packages an app depends on, and turns the reply
 * into a DependOnPackagesInfo for a DependCallback. runInBackground sends the bundle id and email
 * from params using the GetApplicationEnv method. Its parser hands the raw reply text to
 * parseInfo.
 */
package unnamed;

import com.cydavia.sdk.appcatalog.model.DependOnPackagesDescriptor;
import com.cydavia.sdk.appcatalog.model.DependOnPackagesInfo;
import com.cydavia.sdk.appcatalog.ws.CatalogMethod;
import com.cydavia.sdk.appcatalog.ws.EASWebserviceMethod;
import com.cydavia.sdk.core.ws.JsonRpcRequest;
import com.cydavia.sdk.core.ws.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转子应用前查询它依赖的应用 (bundleId, 用户邮箱)
 */
public class TurnToAppTask extends ServiceTask<String, DependOnPackagesInfo> {

	public TurnToAppTask(DependCallback callback) {
		// Context, activity and props are all null, so nothing in this task may use them.
		super(null, null, callback, null);
	}

	@Override
	protected DependOnPackagesInfo runInBackground(String... params) {
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("bundleId", params[0]);
		request.put("email", params[1]);
		return new JsonRpcRequest<DependOnPackagesInfo>(CatalogClient.catalogUrl,
				CatalogMethod.GetApplicationEnv.toString(), request,
				EASWebserviceMethod.EASWebserviceMethodHasManditoryApplications.toInt(), 1.1f) {
			@Override
			protected Parser<DependOnPackagesInfo> createParser() {
				return new StringParser<DependOnPackagesInfo>() {
					@Override
					protected DependOnPackagesInfo parseResult(String result) throws ParseException {
						return parseInfo(result);
					}
				};
			}
		}.execute();
	}

	/**
	 * The reply must hold a top-level "result" object. If that object is missing or the JSON is
	 * bad, a ParseException carrying the text is thrown. The inner "result" array is optional;
	 * when it is absent, the list is empty and size is 0. For example, an object with appname "A"
	 * and a two-item array yields two descriptors and size 2.
	 */
	static DependOnPackagesInfo parseInfo(String result) throws ParseException {
		try {
			JSONObject json = new JSONObject(result).getJSONObject("result");
			DependOnPackagesInfo info = new DependOnPackagesInfo();
			info.setAppname(json.optString("appname"));
			List<DependOnPackagesDescriptor> list = new ArrayList<DependOnPackagesDescriptor>();
			JSONArray array = json.optJSONArray("result");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				DependOnPackagesDescriptor d = new DependOnPackagesDescriptor();
				// Missing fields fall back to the opt defaults: 0 for psk, an empty string for
				// text fields and false for isUpdate.
				d.setPsk(item.optInt("psk"));
				d.setPackname(item.optString("packname"));
				d.setPackagename(item.optString("packagename"));
				d.setClassname(item.optString("classname"));
				d.setApplicationname(item.optString("applicationname"));
				d.setApplicationsrc(item.optString("applicationsrc"));
				d.setVersioncode(item.optString("versioncode"));
				d.setEnvironment(item.optString("environment"));
				d.setIsUpdate(item.optBoolean("isUpdate"));
				list.add(d);
			}
			info.setResult(list);
			// size always equals the number of parsed entries.
			info.setSize(list.size());
			return info;
		} catch (JSONException e) {
			throw new ParseException(e.getLocalizedMessage(), result);
		}
	}
}
