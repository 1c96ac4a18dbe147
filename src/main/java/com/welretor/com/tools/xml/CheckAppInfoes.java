/*
 * Looks up a user's apps in the XML catalog that ParserXml reads from
 * "/appcatalog/.data/MAMResouce.xml" on external storage. isAuthority turns one app's stored
 * status string into an int code. getappPackageName returns every package name of the user, some
 * with a parameter value appended. Both start from ParserXml.GetXmlData, so they share its cached
 * parse of the file.
 */
package com.welretor.com.tools.xml;

import android.os.Environment;
import android.util.Log;

import com.welretor.com.tools.xml.models.AppModel;
import com.welretor.com.tools.xml.models.UserModel;

import java.util.ArrayList;
import java.util.List;

public class CheckAppInfoes {
	private final static String VIDEO_DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory() + "/appcatalog/";
	private static int isAuthority;
	private CheckAppInfoes checkinfo;

	/** 根据应用包名和用户号查询应用信息 **/
	private AppModel GetAppInfo(String appPackageName, String mRootPath,
			String userNo) {
		AppModel mApp = null;
		UserModel current = new ParserXml().GetXmlData(mRootPath, userNo);
		if (current != null) {
			AppModel aModel = new AppModel();
			aModel.setAppPackageName(appPackageName);
			// indexOf compares entries with AppModel.equals against a probe that holds only the
			// package name, so whether an entry matches depends on how that equals treats the
			// other fields.
			if (current.getAppList().indexOf(aModel) > -1) {
				mApp = current.getAppList().get(
						current.getAppList().indexOf(aModel));
			}
		}
		return mApp;
	}

	/** 查询应用的安装状态 **/
	public int isAuthority(String appPackageName, String userNo) {
		checkinfo = new CheckAppInfoes();
		// Starts at -1 and keeps that value for any status string other than the three listed, and
		// also on any exception.
		int isAuthority = -1;
		try {
			AppModel mApp = new AppModel();
			mApp = checkinfo.GetAppInfo(appPackageName, VIDEO_DOWNLOAD_DIR,
					userNo);
			if (mApp == null) {
				// 未找到应用 为0
				isAuthority = 0;
			} else if ("NOINSTALL".equals(mApp.getInstallStatus())) {
				// 未安装 为1
				isAuthority = 1;
				Log.v("QXF", mApp.getInstallStatus());
			} else if ("INSTALLED".equals(mApp.getInstallStatus())) {
				// 已安装 为2
				isAuthority = 2;
				Log.v("QXF", mApp.getInstallStatus());
			} else if ("UPDATE".equals(mApp.getInstallStatus())) {
				// 需要更新 为3
				isAuthority = 3;
				Log.v("QXF", mApp.getInstallStatus());
			} else if ("null".equals(mApp.getInstallStatus())) {
				// app 状态为 null为-1
				isAuthority = -1;
			}

		} catch (Exception e) {
			isAuthority = -1;
		}

		return isAuthority;
	}

	/** 获取用户的应用包名列表，下载地址以package开头时附加其参数值 **/

	public List getappPackageName(String appPackageName, String userNo) {
		List applist = new ArrayList();
		UserModel current = new ParserXml().GetXmlData(VIDEO_DOWNLOAD_DIR,
				userNo);
		if (current != null) {
			List<AppModel> appList = current.getAppList();
			for (int i = 0; i < appList.size(); i++) {
				String appname = appList.get(i).getAppPackageName();
				if(appList.get(i).getDownloadUrl() != null && appList.get(i).getDownloadUrl().startsWith("package"))
				{
				   
				// For a URL such as "package?a=1&id=42", the part after the first "&" is "id=42"
				// and its value after "=" is "42", so "&42" is appended; a URL with no "&", or no
				// "=" in that part, throws here.
				String str = "&"+(appList.get(i).getDownloadUrl().split("&")[1]).split("=")[1];
				appname = appname+str;
				} 
				// Entries whose name is the literal text "null" are left out.
				if(!"null".equals(appname)){
				applist.add(appname);
				}
			}
		}
		return applist;
	}

}
