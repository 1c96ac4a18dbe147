/*
 * Serializes one UserModel into "<rootPath>/.data/MAMResouce.xml", the file ParserXml reads back.
 * SaveAppInfo opens the file for overwrite and writes the xml, MAMResource and userinfo wrappers.
 * GeneralAppData adds one app element per AppModel, and GeneralResData nests res elements inside
 * each app's resfile. Each call leaves only the given user in the file, and I/O or serializer
 * failures are logged rather than thrown.
 */
package com.welretor.com.tools.xml;

import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.welretor.com.tools.xml.models.AppModel;
import com.welretor.com.tools.xml.models.ResourceModel;
import com.welretor.com.tools.xml.models.UserModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class GeneralXml {

	public void SaveAppInfo(String rootPath, UserModel newUser) {
		if (rootPath == null || rootPath.trim().length() < 1) {
			// A null or blank root falls back to the external storage root, the same fallback
			// ParserXml.GetXmlData uses.
			rootPath = "" + Environment.getExternalStorageDirectory();
		}
		String filePath = rootPath + "/.data/MAMResouce.xml";
		File dir = new File(rootPath + "/.data/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(filePath);
		try {
			// Returns false without error when the file already exists; the stream opened below
			// truncates it either way.
			file.createNewFile();
		} catch (IOException e1) {
			Log.e("GeneralXml", Log.getStackTraceString(e1));
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			Log.e("GeneralXml", Log.getStackTraceString(e));
			// With no stream nothing can be written, so the method stops here and leaves the
			// existing file content as it was.
			return;
		}
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "xml");
			serializer.startTag("", "MAMResource");
			serializer.startTag("", "userinfo");
			serializer.attribute("", "userno", newUser.getUserNo());
			GeneralAppData(serializer, newUser.getAppList());
			serializer.endTag("", "userinfo");
			serializer.endTag("", "MAMResource");
			serializer.endTag("", "xml");
			serializer.endDocument();
			serializer.flush();
		} catch (Exception e) {
			Log.e("GeneralXml", Log.getStackTraceString(e));
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {

				}
			}
		}

	}

	private void GeneralAppData(XmlSerializer serializer,
			List<AppModel> appList) throws IllegalArgumentException, IllegalStateException,
			IOException {
		if (appList != null) {
			for (AppModel app : appList) {
				serializer.startTag("", "app");
				if (app.getAppName() != null) {
					serializer.attribute("", "appname", app.getAppName());
				}
				// Each child element is written even when its value is null, because
				// ParserXml.GetAppList reads item(0) of every one of them and needs it to exist.
				serializer.startTag("", "packagename");
				if (app.getAppPackageName() != null) {
					serializer.text(app.getAppPackageName());
				}
				serializer.endTag("", "packagename");
				serializer.startTag("", "version");
				if (app.getVersionName() != null) {
					serializer.text(app.getVersionName());
				}
				serializer.endTag("", "version");
				serializer.startTag("", "installstatus");
				if (app.getInstallStatus() != null) {
					serializer.text(app.getInstallStatus());
				}
				serializer.endTag("", "installstatus");
				serializer.startTag("", "url");
				if (app.getDownloadUrl() != null) {
					serializer.text(app.getDownloadUrl());
				}
				serializer.endTag("", "url");
				// Written even when the app has no resources, because ParserXml.GetResList takes
				// the first resfile of each app.
				serializer.startTag("", "resfile");
				if (app.getResourceList() != null) {
					GeneralResData(serializer, app.getResourceList());
				}
				serializer.endTag("", "resfile");
				serializer.endTag("", "app");
			}
		}
	}

	private void GeneralResData(XmlSerializer serializer,
			List<ResourceModel> resList) throws IllegalArgumentException, IllegalStateException,
			IOException {
		if (resList != null) {
			for (ResourceModel res : resList) {
				serializer.startTag("", "res");
				if (res.getResName() != null) {
					serializer.attribute("", "resname", res.getResName());
				}
				serializer.startTag("", "version");
				if (res.getResVersion() != null) {
					serializer.text(res.getResVersion());
				}
				serializer.endTag("", "version");
				serializer.startTag("", "url");
				if (res.getResUrl() != null) {
					serializer.text(res.getResUrl());
				}
				serializer.endTag("", "url");
				serializer.endTag("", "res");
			}
		}
	}
}
