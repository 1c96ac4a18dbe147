/*
 * Client for the catalog web service. Each public method packs its arguments into a parameter map,
 * builds a request object for one service method, runs it and returns the parsed model. Endpoint
 * URLs live in static fields that start from the connection manager's base URL and are replaced by
 * every constructor call, so the newest instance decides the URLs for all instances and for the
 * static getCarousels. Service errors go through handleError, which either rethrows them or lets
 * the method return a fallback; depending on the method that fallback is an empty value or null.
 */
package unnamed;

import android.content.Context;

import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.cydavia.sdk.appcatalog.model.CarouselInfo;
import com.cydavia.sdk.appcatalog.model.ClickOnApp;
import com.cydavia.sdk.appcatalog.model.HandleObj;
import com.cydavia.sdk.appcatalog.model.InstallInfo;
import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;
import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;
import com.cydavia.sdk.appcatalog.model.NotificationDescriptor;
import com.cydavia.sdk.appcatalog.model.OperationModel;
import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.cydavia.sdk.appcatalog.model.SoftInfo;
import com.cydavia.sdk.appcatalog.model.SxtbSubareaModel;
import com.cydavia.sdk.appcatalog.model.VideoDetail;
import com.cydavia.sdk.appcatalog.model.VocationInfo;
import com.cydavia.sdk.appcatalog.ws.CatalogMethod;
import com.cydavia.sdk.appcatalog.ws.EASWebserviceMethod;
import com.cydavia.sdk.core.EASError;
import com.cydavia.sdk.core.model.SessionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CatalogClient {

	/**
	 * Read once when the class is initialised; the constructor later assigns to this same static
	 * field.
	 */
	private static String baseUrl = com.cydavia.sdk.core.EASEConnectionManager.getBaseUrl();

	/**
	 * catalogUrl and easeSdkUrl hold the same path, but each method uses one or the other, so
	 * changing one path affects only the methods built on it.
	 */
	public static String catalogUrl = baseUrl
			+ "/public-ease-sdk.interface.php";
	private static String easeSdkUrl = baseUrl
			+ "/public-ease-sdk.interface.php";
	private static String clientLogUrl = baseUrl
			+ "/public-client-log.interface.php";
	private static String serverUrl = baseUrl;

	/**
	 * Created by login and replaced on every later login.
	 */
	private com.cydavia.sdk.core.EASEConnectionManager sessionManager;
	private String sessionToken;

	public CatalogClient(String baseUrl) {
		// baseUrl is static, so this assignment and the URL rebuilds below change the endpoints
		// for every CatalogClient and for the static methods, not just this instance.
		this.baseUrl = baseUrl;
		catalogUrl = this.baseUrl + "/public-ease-sdk.interface.php";
		easeSdkUrl = this.baseUrl + "/public-ease-sdk.interface.php";
		clientLogUrl = this.baseUrl + "/public-client-log.interface.php";
		serverUrl = this.baseUrl;
		SdkUtil.log("Catalog", "URL=" + catalogUrl);
	}

	/**
	 * 
	 * @param ctx
	 *            Android context provided by caller
	 * @return session info of the logged-in user
	 */
	public SessionInfo login(Context ctx, String username, String password,
			String deviceId, String sessionRandom, String clientid,
			String serviceidentify, String uuid) {
		// A new connection manager is made on each call. The returned token is kept in the
		// sessionToken field, while the request methods below take a token as a parameter instead
		// of reading that field.
		sessionManager = new com.cydavia.sdk.core.EASEConnectionManager(ctx);
		SessionInfo info = sessionManager.authenticateUser(username, password,
				deviceId, sessionRandom, clientid, serviceidentify, uuid);
		sessionToken = info.getSessionToken();
		SdkUtil.log("Catalog", "Session token received");
		return info;
	}

	/**
	 * 
	 * @param sessionToken
	 * @return List of apps for the given session user
	 */
	public List<AppDescriptor> getAllApps(String sessionToken) {
		List<AppDescriptor> res;
		try {
			// baseParams adds the bundle id. When handleError does not rethrow, an empty list
			// comes back, the same result as a session with no apps.
			HashMap<String, Object> params = baseParams();
			params.put("sessionToken", sessionToken);
			com.cydavia.sdk.appcatalog.ws.AppDescriptorListRequest request = new com.cydavia.sdk.appcatalog.ws.AppDescriptorListRequest(
					catalogUrl, CatalogMethod.GetAllApps, params,
					EASWebserviceMethod.EASWebserviceMethodAllApps);
			res = (List) request.execute();
		} catch (EASError e) {
			handleError(e);
			res = new ArrayList<AppDescriptor>();
		}
		return res;
	}

	/**
	 * 
	 * @param ctx
	 * @param deviceSn
	 * @return the handle list info
	 */
	public List<HandleObj> getHandleList(Context ctx, String deviceSn) {
		List<HandleObj> res = null;
		try {
			// This map is not built from baseParams, so no bundle id is sent; a swallowed error
			// leaves the result null.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("devicesn", deviceSn);
			com.cydavia.sdk.appcatalog.ws.HandleListRequest request = new com.cydavia.sdk.appcatalog.ws.HandleListRequest(catalogUrl,
					CatalogMethod.GetHandleList, params,
					EASWebserviceMethod.EASWebserviceMethodGetHandList);
			res = (List) request.execute();
		} catch (EASError e) {
			handleError(e);
		}
		return res;

	}

	/**
	 * 查询软件更新
	 * 
	 * @param ctx
	 * @param deviceSn设备SN码
	 * @param currentVersion
	 *            当前版本
	 * @return
	 */
	public SoftInfo getSoftInfo(Context ctx, String deviceSn,
			String currentVersion) {
		SoftInfo res = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("devicesn", deviceSn);
			// devicetype is sent as the fixed integer 97 along with the caller's device SN and
			// current version.
			params.put("devicetype", 97);
			params.put("currentversion", currentVersion);
			com.cydavia.sdk.appcatalog.ws.SoftInfoRequest request = new com.cydavia.sdk.appcatalog.ws.SoftInfoRequest(easeSdkUrl,
					CatalogMethod.GetSoftInfoUrl, params,
					EASWebserviceMethod.EASWebserviceMethodALLVIDEOS);
			// Stays null when handleError swallows the error.
			res = request.execute();
		} catch (EASError e) {
			handleError(e);

		}
		return res;
	}

	/**
	 * 查询个人名片信息
	 * 
	 * @param clientid
	 * @param sessionToken
	 * @param sessionid
	 * @param pkiid
	 * @param imgid
	 * @return
	 */
	public MyCardInfoDescriptor getMyCardInfo(String clientid,
			String sessionToken, String sessionid, String pkiid, String imgid) {
		MyCardInfoDescriptor res = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// Arguments go out under different key names: clientid as username, sessionToken as
			// password, sessionid as deviceid, pkiid as sessionToken and imgid as sessionRandom.
			// Keep this mapping when changing either side.
			params.put("username", clientid);
			params.put("password", sessionToken);
			params.put("deviceid", sessionid);
			params.put("sessionToken", pkiid);
			params.put("sessionRandom", imgid);
			com.cydavia.sdk.appcatalog.ws.MyCardInfoRequest request = new com.cydavia.sdk.appcatalog.ws.MyCardInfoRequest(easeSdkUrl,
					CatalogMethod.GetMyCardInfo, params,
					EASWebserviceMethod.EASWebserviceMethodALLVIDEOS);
			res = request.execute();
		} catch (EASError e) {
			handleError(e);
			// A swallowed error returns an empty descriptor instead of null.
			res = new MyCardInfoDescriptor();
		}
		return res;
	}

	/**
	 * 
	 * @param sessionToken
	 * @param category
	 * @return Apps for the given category
	 */
	public List<AppDescriptor> getAppsByCategory(String sessionToken,
			Number category) {
		List<AppDescriptor> res;
		try {
			// Same flow as getAllApps with an added category key; a swallowed error yields an
			// empty list.
			HashMap<String, Object> params = baseParams();
			params.put("sessionToken", sessionToken);
			params.put("category", category);
			com.cydavia.sdk.appcatalog.ws.AppDescriptorListRequest request = new com.cydavia.sdk.appcatalog.ws.AppDescriptorListRequest(
					catalogUrl, CatalogMethod.GetAppsByCategory, params,
					EASWebserviceMethod.EASWebserviceMethodAppsByCategory);
			res = (List) request.execute();
		} catch (EASError e) {
			handleError(e);
			res = new ArrayList<AppDescriptor>();
		}
		return res;
	}

	/**
	 * Decides whether a service error reaches the caller. An error with a cause is rethrown
	 * unchanged. Otherwise its JSON body is checked for an "error" object with "code" and "error"
	 * text, or failing that an "!error" object with "code" and "message". Only a negative code
	 * throws a new EASError: {"error":{"code":-2,"error":"denied"}} throws with code -2, while
	 * code 0, an empty body or unparsable JSON return normally and the caller uses its fallback.
	 */
	public static void handleError(EASError e) {
		if (e.getCause() != null)
			throw e;

		String jsonStr = e.getJSONString();
		if (!SdkUtil.isNullOrEmpty(jsonStr)) {
			JSONTokener tokener = new JSONTokener(jsonStr);
			try {
				JSONObject jsonError = (JSONObject) tokener.nextValue();
				// A non-object "error" value fails this cast; the ClassCastException is caught
				// below and the method returns without throwing.
				JSONObject error = (JSONObject) jsonError.opt("error");
				if (error != null) {
					// getInt and getString throw JSONException on a missing or mistyped key, which
					// is caught quietly. For example {"error":{"code":-1}} has no "error" text, so
					// it returns normally instead of throwing.
					int errCode = error.getInt("code");
					if (errCode < 0) {
						throw new EASError(errCode, error.getString("error"));
					}
				} else {
					error = (JSONObject) jsonError.opt("!error");
					if (error != null) {
						int errCode = error.getInt("code");
						if (errCode < 0) {
							throw new EASError(errCode,
									error.getString("message"));
						}
					}
				}
			} catch (JSONException e1) {
			} catch (ClassCastException e1) {
			}
		}
	}

	/**
	 * Builds a fresh map on each call, so a caller's added keys never leak into other requests; it
	 * starts with only the app's package name under bundleId.
	 */
	private static HashMap<String, Object> baseParams() {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("bundleId", SdkUtil.getPackageName());
		return res;
	}

	// 验证请求的合法性
	public String validateSsoRequest(String sessionToken, String sessionRandom,
			String userid, String deviceSn) {
		// Has no try/catch, so an EASError from execute reaches the caller directly instead of
		// going through handleError.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("sessionToken", sessionToken);
		params.put("sessionRandom", sessionRandom);
		params.put("userid", userid);
		params.put("devicesn", deviceSn);
		com.cydavia.sdk.appcatalog.ws.CatalogStringRequest request = new com.cydavia.sdk.appcatalog.ws.CatalogStringRequest(easeSdkUrl,
				CatalogMethod.CpicSSoRequestValidate, params,
				EASWebserviceMethod.EASEWebserviceMethodAuthenticate);
		return request.execute();
	}

	/**
	 * 获取首页数据
	 * 
	 * @param deviceSn
	 * @param date
	 *            同步服务日期
	 * @param sessionToken
	 * @param userid
	 * @param deviceType
	 * @return
	 */
	public SxtbSubareaModel getSxtbSubarea(String deviceSn, String date,
			String sessionToken, String userid, String deviceType) {
		SxtbSubareaModel res = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The sync date goes under "date", together with the device SN, session token, user id
			// and device type.
			params.put("devicesn", deviceSn);
			params.put("date", date);
			params.put("sessionToken", sessionToken);
			params.put("userid", userid);
			params.put("deviceType", deviceType);
			com.cydavia.sdk.appcatalog.ws.SxtbSubareaRequest request = new com.cydavia.sdk.appcatalog.ws.SxtbSubareaRequest(easeSdkUrl,
					CatalogMethod.GetSXTBsubarea, params,
					EASWebserviceMethod.EASWebserviceMethodRegisterEnterpriseCatalog);
			res = request.execute();
			LoggerUtil.Logv("QXF--" + res.toString());
		} catch (EASError e) {
			handleError(e);
			// A swallowed error returns null.
			res = null;
		}
		return res;
	}

	/**
	 * 应用安装上传
	 * 
	 * @param deviceSn
	 * @param pakageName
	 * @param sessionToken
	 * @param userId
	 * @param appVersion
	 * @param currentTime
	 * @return
	 */
	public InstallInfo reportInstall(String deviceSn, String pakageName,
			String sessionToken, String userId, String appVersion,
			String currentTime) {
		InstallInfo res = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// Keys are sent exactly as spelled, including deviceSN and pakageName;
			// reportClickOnApp sends the same six keys to a different service method.
			params.put("deviceSN", deviceSn);
			params.put("pakageName", pakageName);
			params.put("sessionToken", sessionToken);
			params.put("userId", userId);
			params.put("appVersion", appVersion);
			params.put("currentTime", currentTime);
			com.cydavia.sdk.appcatalog.ws.InstallInfoRequest request = new com.cydavia.sdk.appcatalog.ws.InstallInfoRequest(easeSdkUrl,
					CatalogMethod.GetInstallAppLog, params,
					EASWebserviceMethod.EASWebserviceMethodRegisterInstallAppCatalog);
			res = request.execute();
			LoggerUtil.Logv("QXF--" + res.toString());
		} catch (EASError e) {
			handleError(e);
			// A swallowed error returns null.
			res = null;
		}
		return res;
	}

	/**
	 * 应用点击上传
	 * 
	 * @param deviceSn
	 * @param pakageName
	 * @param sessionToken
	 * @param userId
	 * @param appVersion
	 * @param currentTime
	 * @return
	 */
	public ClickOnApp reportClickOnApp(String deviceSn, String pakageName,
			String sessionToken, String userId, String appVersion,
			String currentTime) {
		ClickOnApp res = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// Same parameters as reportInstall, sent through the click-report method and request
			// type.
			params.put("deviceSN", deviceSn);
			params.put("pakageName", pakageName);
			params.put("sessionToken", sessionToken);
			params.put("userId", userId);
			params.put("appVersion", appVersion);
			params.put("currentTime", currentTime);
			com.cydavia.sdk.appcatalog.ws.ClickOnAppRequest request = new com.cydavia.sdk.appcatalog.ws.ClickOnAppRequest(easeSdkUrl,
					CatalogMethod.GetClickOnApp, params,
					EASWebserviceMethod.EASWebserviceMethodRegisterClickOnAppCatalog);
			res = request.execute();
			LoggerUtil.Logv("QXF--" + res.toString());
		} catch (EASError e) {
			handleError(e);
			res = null;
		}
		return res;
	}

	/**
	 * 获取运维工程师信息
	 * 
	 * @param deviceSn
	 * @param sessionToken
	 * @param email
	 * @return
	 */
	public List<OperationModel> getOperations(String deviceSn,
			String sessionToken, String email) {
		List<OperationModel> res = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// Sends the device SN, email and session token; a swallowed error returns null.
			params.put("deviceSN", deviceSn);
			params.put("email", email);
			params.put("sessionToken", sessionToken);
			com.cydavia.sdk.appcatalog.ws.OperationListRequest request = new com.cydavia.sdk.appcatalog.ws.OperationListRequest(easeSdkUrl,
					CatalogMethod.GetOperation, params,
					EASWebserviceMethod.EASWebserviceMethodRegisterOperation);
			res = (List) request.execute();
			LoggerUtil.Logv("QXF--" + res.toString());
		} catch (EASError e) {
			handleError(e);
			res = null;
		}
		return res;
	}

	/**
	 * 获取服务列表
	 * 
	 * @param userId
	 * @param type
	 * @param page
	 * @return
	 */
	public List<PushMessageBean> getPushMessages(String userId, String type,
			String page) {
		List<PushMessageBean> res = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The user id goes under "userID", with type and page passed through as strings; a
			// swallowed error returns null.
			params.put("userID", userId);
			params.put("type", type);
			params.put("page", page);
			com.cydavia.sdk.appcatalog.ws.PushMessageListRequest request = new com.cydavia.sdk.appcatalog.ws.PushMessageListRequest(
					easeSdkUrl, CatalogMethod.GetPushMessage, params,
					EASWebserviceMethod.EASWebserviceMethodRegisterPushMessage);
			res = (List) request.execute();
			LoggerUtil.Logv("QXF--" + res.toString());
		} catch (EASError e) {
			handleError(e);
			res = null;
		}
		return res;
	}

	/**
	 * 上传个人名片信息
	 * 
	 * @param userId
	 * @param personPhone
	 * @param personEmail
	 * @param ntNo
	 * @param ntAddress
	 * @param ntCompanyintroduction
	 * @param sessionToken
	 * @param deviceType
	 * @return
	 */
	public MycardUploadReslut uploadMycardInfo(String userId,
			String personPhone, String personEmail, String ntNo,
			String ntAddress, String ntCompanyintroduction, String sessionToken,
			String deviceType) {
		// Catches every Exception, not only EASError, and skips handleError, so no error reaches
		// the caller; any failure returns an empty MycardUploadReslut.
		MycardUploadReslut res;
		try {
			HashMap<String, Object> params = baseParams();
			// userId is sent twice, under empno and under adminId, and ntCompanyintroduction goes
			// under hesay.
			params.put("empno", userId);
			params.put("hesay", ntCompanyintroduction);
			params.put("mobile", personPhone);
			params.put("wechat", ntNo);
			params.put("workaddress", ntAddress);
			params.put("email", personEmail);
			params.put("adminId", userId);
			params.put("devicetype", deviceType);
			params.put("sessionToken", sessionToken);
			com.cydavia.sdk.appcatalog.ws.MycardUploadDescriptorRequest request = new com.cydavia.sdk.appcatalog.ws.MycardUploadDescriptorRequest(
					catalogUrl, CatalogMethod.uploadMycardInfo, params,
					EASWebserviceMethod.EASWebserviceMethoduploadMycardInfo);
			res = request.execute();
		} catch (Exception e) {
			res = new MycardUploadReslut();
		}
		return res;
	}

	public MycardUploadReslut setMycardDeleted(String userId, String isdel) {
		// Sends empno and the caller's isdel flag through the showfengcai method; as in
		// uploadMycardInfo, any exception yields an empty result.
		MycardUploadReslut res;
		try {
			HashMap<String, Object> params = baseParams();
			params.put("empno", userId);
			params.put("isdel", isdel);
			com.cydavia.sdk.appcatalog.ws.MycardUploadSimpleRequest request = new com.cydavia.sdk.appcatalog.ws.MycardUploadSimpleRequest(
					catalogUrl, CatalogMethod.showfengcai, params,
					EASWebserviceMethod.EASWebserviceMethoduploadMycardInfo);
			res = request.execute();
		} catch (Exception e) {
			res = new MycardUploadReslut();
		}
		return res;
	}

	public MycardUploadReslut uploadMycardImage(String userId, String imgname) {
		// Uses the same showfengcai method with isdel always "1" plus the image name, but through
		// a different request class than setMycardDeleted; any exception yields an empty result.
		MycardUploadReslut res;
		try {
			HashMap<String, Object> params = baseParams();
			params.put("empno", userId);
			params.put("isdel", "1");
			params.put("imgname", imgname);
			com.cydavia.sdk.appcatalog.ws.MycardUploadRequest request = new com.cydavia.sdk.appcatalog.ws.MycardUploadRequest(catalogUrl,
					CatalogMethod.showfengcai, params,
					EASWebserviceMethod.EASWebserviceMethoduploadMycardInfo);
			res = request.execute();
		} catch (Exception e) {
			res = new MycardUploadReslut();
		}
		return res;
	}

	/**
	 * 获取假期信息
	 * 
	 * @param deviceSn
	 * @return
	 */
	public List<VocationInfo> getVocationInfo(String deviceSn) {
		List<VocationInfo> res = null;

		try {
			// Starts from baseParams and adds the device SN; a swallowed error gives an empty
			// list.
			HashMap<String, Object> params = baseParams();

			params.put("devicesn", deviceSn);
			com.cydavia.sdk.appcatalog.ws.VocationInfoListRequest request = new com.cydavia.sdk.appcatalog.ws.VocationInfoListRequest(
					catalogUrl, CatalogMethod.getVocationInfo, params,
					EASWebserviceMethod.EASWebserviceMethodGetVocationInfo);
			res = (List) request.execute();
		} catch (EASError e) {
			handleError(e);
			res = new ArrayList<VocationInfo>();
		}

		return res;
	}

	/**
	 * 获取轮播
	 * 
	 * @param type
	 *            轮播类型
	 * @return
	 */
	public static List<CarouselInfo> getCarousels(String type) {
		// Static, so it runs without an instance but still uses catalogUrl as last set by any
		// constructor; an empty list is the fallback.
		List<CarouselInfo> res = null;
		try {
			HashMap<String, Object> params = baseParams();
			params.put("type", type);
			com.cydavia.sdk.appcatalog.ws.CarouselInfoRequest request = new com.cydavia.sdk.appcatalog.ws.CarouselInfoRequest(catalogUrl,
					CatalogMethod.getCarouselInfo, params,
					EASWebserviceMethod.EASWebserviceMethodGetCarouslInfo);
			res = (List) request.execute();
		} catch (EASError e) {
			handleError(e);
			res = new ArrayList<CarouselInfo>();
		}
		return res;
	}

	/**
	 * 获取视频列表
	 * 
	 * @param type
	 *            视频类型
	 * @return
	 */
	public List<VideoDetail> getVideos(String type) {
		List<VideoDetail> res;
		try {
			// Video lists go to easeSdkUrl with a type filter; an empty list is the fallback.
			HashMap<String, Object> params = baseParams();
			params.put("type", type);
			com.cydavia.sdk.appcatalog.ws.VideoListRequest request = new com.cydavia.sdk.appcatalog.ws.VideoListRequest(
					easeSdkUrl, CatalogMethod.GetVideoPathInfoUrl, params,
					EASWebserviceMethod.EASWebserviceMethodALLVIDEOS);
			res = (List) request.execute();
		} catch (EASError e) {
			handleError(e);
			res = new ArrayList<VideoDetail>();
		}
		return res;
	}

	// 获取通知
	public List<NotificationDescriptor> getNotifications(String username,
			String deviceid) {
		List<NotificationDescriptor> res;
		try {
			// No bundle id is sent here, and isMobile is always "1"; a swallowed error gives an
			// empty list.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("username", username);
			params.put("deviceid", deviceid);
			params.put("isMobile", "1");
			com.cydavia.sdk.appcatalog.ws.NotificationListRequest request = new com.cydavia.sdk.appcatalog.ws.NotificationListRequest(
					easeSdkUrl, CatalogMethod.GetNotification, params,
					EASWebserviceMethod.EASWebserviceMethodALLVIDEOS);
			res = (List) request.execute();
		} catch (EASError e) {
			handleError(e);
			res = new ArrayList<NotificationDescriptor>();
		}
		return res;
	}

}
