/*
 * Loads one user's app and resource list from an XML file kept in a .data folder under a root
 * path, and caches the result in static fields shared by every instance. GetXmlData re-parses the
 * file only when its modification time or the requested user number differs from the cached ones;
 * otherwise it returns the cached model. Parsing walks userinfo elements, then GetAppList turns
 * each app element into an AppModel, and GetResList reads the res entries under that app's first
 * resfile element.
 */
package com.welretor.com.tools.xml;

import android.os.Environment;

import com.welretor.com.tools.xml.models.AppModel;
import com.welretor.com.tools.xml.models.ResourceModel;
import com.welretor.com.tools.xml.models.UserModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ParserXml {
    /**
     * The cache key is this time plus CurrentUserNo; CurrentData holds the model built for them,
     * which may be null.
     */
    private static long LastModeifyTime = 0;
    private static UserModel CurrentData = null;
    private static String CurrentUserNo = null;

    public UserModel GetXmlData(String rotaPath, String userNo) {

        UserModel userData = null;
        if (rotaPath == null || rotaPath.trim().length() < 1) {
            // A null, empty or blank path falls back to the external storage root.
            rotaPath = "" + Environment.getExternalStorageDirectory();
        }
        // For example, a root of "/sdcard" gives "/sdcard/.data/MAMResouce.xml".
        String filePath = rotaPath + "/.data/MAMResouce.xml";
        File file = new File(filePath);

        // File.lastModified returns 0 for a missing file, so with no file the first call still
        // parses because CurrentUserNo starts null, and a repeat call for the same user returns
        // the cached null without opening the file again.
        if (LastModeifyTime != file.lastModified() || !userNo.equals(CurrentUserNo)) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                // 禁止DOCTYPE，防止外部实体注入
                try {
                    // If the parser rejects this feature, the exception is ignored and parsing
                    // continues without it.
                    builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                }
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                Document document = builder.parse(in);
                Element root = document.getDocumentElement();
                NodeList users = root.getElementsByTagName("userinfo");
                for (int i = 0; i < users.getLength(); i++) {
                    Element user = (Element) users.item(i);
                    String localUserNo = user.getAttribute("userno");
                    // When several userinfo elements share the number, the last match overwrites
                    // the earlier ones.
                    if (userNo.equals(localUserNo)) {
                        userData = new UserModel();
                        userData.setUserNo(localUserNo);
                        userData.setAppList(GetAppList(user));
                    }
                }
            } catch (FileNotFoundException e) {

            } catch (ParserConfigurationException e) {

            } catch (SAXException e) {

            } catch (IOException e) {

            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }

            }

            // The cache is updated even after a caught exception, so a failed read stays cached as
            // null until the file changes or another user is asked for.
            LastModeifyTime = file.lastModified();
            CurrentData = userData;
            CurrentUserNo = userNo;
        } else {
            userData = CurrentData;
        }

        return userData;
    }

    private List<AppModel> GetAppList(Element user) {
        // Matches app elements at any depth below the user element, in document order.
        NodeList appList = user.getElementsByTagName("app");
        List<AppModel> list = new ArrayList<AppModel>();
        for (int i = 0; i < appList.getLength(); i++) {
            AppModel mModel = new AppModel();
            Element app = (Element) appList.item(i);
            mModel.setAppName(app.getAttribute("appname"));
            String packageName = app.getElementsByTagName("packagename").item(0).getTextContent();
            mModel.setAppPackageName(packageName);
            String versionName = app.getElementsByTagName("version").item(0).getTextContent();
            mModel.setVersionName(versionName);
            String installStatus = app.getElementsByTagName("installstatus").item(0).getTextContent();
            mModel.setInstallStatus(installStatus);
            // getElementsByTagName searches all descendants, so a url inside resfile that comes
            // before the app's own url would be taken here.
            String url = app.getElementsByTagName("url").item(0).getTextContent();
            mModel.setDownloadUrl(url);
            mModel.setResourceList(GetResList(app.getElementsByTagName("resfile")));
            list.add(mModel);
        }
        return list;
    }

    private List<ResourceModel> GetResList(NodeList resList) {
        List<ResourceModel> list = new ArrayList<ResourceModel>();
        if (resList != null) {
            // Only the first resfile element is read; any further ones are ignored.
            Element res = (Element) resList.item(0);
            NodeList appList = res.getElementsByTagName("res");
            if (appList != null) {
                for (int i = 0; i < appList.getLength(); i++) {
                    ResourceModel mModel = new ResourceModel();
                    Element resInfo = (Element) appList.item(i);
                    mModel.setResName(resInfo.getAttribute("resname"));
                    String url = resInfo.getElementsByTagName("url").item(0).getTextContent();
                    mModel.setResUrl(url);
                    String version = resInfo.getElementsByTagName("version").item(0).getTextContent();
                    mModel.setResVersion(version);
                    list.add(mModel);
                }
            }
        }
        return list;
    }
}
