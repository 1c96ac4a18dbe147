/*
 * Caches the app catalog in two static lists, shown and hidden AppDescriptors, mirrored as JSON
 * under "showApp" and "hideApp" in the "AllApp" preferences. saveAppList splits an incoming list
 * and persists it; readers reload from preferences through ensureLoaded when a list is empty.
 * refreshSelection merges the current user's stored selection rows into the shown list, selecting
 * at most 8, flagging the rest as new, and rewriting that user's rows. AppCatalog.appContext must
 * be set before any of this runs.
 */
package com.cydavia.ease.appcatalog.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import belletec.frame.util.LoggerUtil;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.sdk.appcatalog.model.AppDescriptor;
import com.cydavia.sdk.appcatalog.model.AppSelectBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.LocalData;

/*
     Cache appdata to shared perferences.
 */
@NBSInstrumented
public class AppCatalogCache {
    private static String tag;
    /**
     * Created lazily by each method that touches preferences, from AppCatalog.appContext.
     */
    private static SharedPreferences prefs = null;

    private static List<AppDescriptor> hiddenApps = new ArrayList<>();
    /**
     * Loading replaces these list objects instead of refilling them, so a list returned earlier by
     * getShownApps stops tracking the cache after a reload.
     */
    private static List<AppDescriptor> shownApps = new ArrayList<>();


    /**
     * Only ever set to true in this class; nothing here reads it or resets it.
     */
    private static boolean hasNewApps = false;

    private static void initPrefs() {
        prefs = AppCatalog.appContext.getSharedPreferences("AllApp", Context.MODE_PRIVATE);
    }

    public static void clearCache() {
        if (prefs == null) {
            initPrefs();
        }
        // Wipes both the shown and hidden entries at once.
        prefs.edit().clear().commit();
    }

    public static void saveToPrefs() {
        if (prefs == null) {
            initPrefs();
        }
        try {
            Gson gson = new Gson();
            // gson is always a Gson here, so the instrumented toJson branch runs; each list is
            // committed separately, so a failure on the second still leaves the first saved.
            String s = !(gson instanceof Gson) ? gson.toJson(shownApps) : NBSGsonInstrumentation.toJson((Gson) gson, shownApps);
            prefs.edit().putString("showApp", s).commit();
            String s1 = !(gson instanceof Gson) ? gson.toJson(hiddenApps) : NBSGsonInstrumentation.toJson((Gson) gson, hiddenApps);
            prefs.edit().putString("hideApp", s1).commit();
        } catch (Exception e) {
            LoggerUtil.LocalLoge(tag, Log.getStackTraceString(e));
        }
    }

    public static void loadShownApps() {
        if (prefs == null) {
            initPrefs();
        }
        try {
            // A missing key leaves shownApps unchanged; a parse failure is logged and the list is
            // also left as it was.
            String s = prefs.getString("showApp", null);
            if (s != null) {
                Gson gson = new Gson();
                // The TypeToken keeps the element type so Gson builds AppDescriptor objects rather
                // than maps.
                Type type = new TypeToken<List<AppDescriptor>>() {
                }.getType();
                List<AppDescriptor> bs = (List<AppDescriptor>) (!(gson instanceof Gson) ? gson.fromJson(s, type) : NBSGsonInstrumentation.fromJson((Gson) gson, s, type));
                // A stored "null" yields null, which keeps the current list instead of clearing
                // it.
                if (bs != null) shownApps = bs;
            }
        } catch (Exception e) {
            LoggerUtil.LocalLoge(tag, Log.getStackTraceString(e));
        }
    }

    public static void loadHiddenApps() {
        if (prefs == null) {
            initPrefs();
        }
        try {
            String s = prefs.getString("hideApp", null);
            if (s != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<AppDescriptor>>() {
                }.getType();
                List<AppDescriptor> bs = (List<AppDescriptor>) (!(gson instanceof Gson) ? gson.fromJson(s, type) : NBSGsonInstrumentation.fromJson((Gson) gson, s, type));
                // As for the shown list, a null result keeps the current hidden list.
                if (bs != null) hiddenApps = bs;
            }
        } catch (Exception e) {
            LoggerUtil.LocalLoge(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * An empty list counts as not loaded, so a catalog with no hidden apps re-reads "hideApp" on
     * every call.
     */
    public static void ensureLoaded() {
        if (shownApps == null || shownApps.isEmpty()) {
            loadShownApps();
        }
        if (hiddenApps == null || hiddenApps.isEmpty()) {
            loadHiddenApps();
        }
    }

    public static void saveAppList(List<AppDescriptor> list) {
        shownApps.clear();
        hiddenApps.clear();
        // Memory and preferences are cleared first, so a null list leaves both empty and saves
        // nothing.
        clearCache();

        if (list != null) {
            // A descriptor with is_showlist "1" goes to the shown list; "0" or any other value
            // goes to hidden. A null is_showlist throws, stopping the loop before saveToPrefs.
            for (AppDescriptor appDescriptor : list) {
                // is_showlist为1表示显示，其他表示隐藏
                if (appDescriptor.getIs_showlist().equals("1")) {
                    // Shown apps are stored unselected; refreshSelection sets the selection later.
                    appDescriptor.isSelect = false;
                    shownApps.add(appDescriptor);
                } else {
                    hiddenApps.add(appDescriptor);
                }
            }
            saveToPrefs();
        }

    }

    public static List<AppDescriptor> getShownApps() {
        // Returns the live cached list, not a copy, after resetting every isSelect; call
        // refreshSelection after this, since a later call wipes the selections it set.
        ensureLoaded();
        for (AppDescriptor a : shownApps) {
            a.isSelect = false;
        }

        return shownApps;
    }

    public static boolean hasApp(String alias) {
        // True when findApp locates the alias in either list.
        return findApp(alias) != null ? true : false;
    }

    /**
     * Searches hidden apps before shown ones with an exact alias match, so an alias present in
     * both returns the hidden entry; a null alias returns null.
     */
    public static AppDescriptor findApp(String alias) {
        ensureLoaded();
        if (alias != null) {
            for (AppDescriptor app : hiddenApps) {
                if (alias.equals(app.getAlias_nm())) {
                    return app;
                }
            }
            for (AppDescriptor app : shownApps) {
                if (alias.equals(app.getAlias_nm())) {
                    return app;
                }
            }
        }
        return null;
    }

    /**
     * Works on shownApps as it stands and does not call ensureLoaded, so the list must be loaded
     * first. Apps with a stored row take that row's isSelect; apps without one fill the free slots
     * of 8 in list order, and any left over are marked new. Errors are logged and the selection is
     * not saved.
     */
    public static void refreshSelection() {
        try {
            List<AppSelectBean> appSelects = null;
            Dao<AppSelectBean, ?> appSelectDao = DatabaseHelper.getInstance(AppCatalog.appContext).getAppSelectDao();
            appSelects = appSelectDao.queryForEq("loginName", getLoginName());

            if (appSelects != null && !appSelects.isEmpty()) {
                boolean found;
                int selectCount = 0;
                List<Integer> alias = new ArrayList<>();
                // For each shown app, a matching row by app ID supplies isSelect and counts toward
                // selectCount; an app with no row has its ID collected for the slot filling below.
                for (AppDescriptor hd : shownApps) {
                    found = false;
                    for (AppSelectBean capp : appSelects) {
                        if (hd.getAppID() == capp.appID) {
                            hd.isSelect = capp.isSelect;
                            if (hd.isSelect) {
                                selectCount++;
                            }
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        alias.add(hd.getAppID());
                    }
                }

                // Example: 6 stored selections and 5 unmatched apps give newSize = min(2, 5) = 2,
                // so the first two unmatched apps become selected.
                int newSize = Math.min(8 - selectCount, alias.size());
                for (int k = 0; k < newSize; k++) {
                    for (AppDescriptor hd : shownApps) {
                        if (hd.getAppID() == alias.get(k)) {
                            hd.isSelect = true;
                            break;
                        }
                    }
                }


                // Continuing the example, 5 > 2, so the remaining three unmatched apps get isNew
                // and hasNewApps is set.
                if (alias.size() > Math.max(0, 8 - selectCount)) {
                    hasNewApps = true;
                    for (int k = newSize; k < alias.size(); k++) {
                        for (AppDescriptor hd : shownApps) {
                            if (hd.getAppID() == alias.get(k)) {
                                hd.isNew = true;
                                break;
                            }
                        }
                    }

                }

                // Rows are rebuilt from shownApps only, so stored rows for apps no longer shown
                // are dropped.
                saveSelections(shownApps);
            } else {
                // With no stored rows, position decides: with 11 shown apps, indices 0 to 7 are
                // selected and 8 to 10 are marked new.
                for (int i = 0, size = shownApps.size(); i < size; i++) {
                    AppDescriptor app = shownApps.get(i);
                    if (i < 8) {
                        app.isSelect = true;
                    } else {
                        hasNewApps = true;
                        app.isNew = true;
                    }
                }

                saveSelections(shownApps);
            }


        } catch (Exception ex) {
            LoggerUtil.LocalLoge(tag, Log.getStackTraceString(ex));
        }
    }


    /**
     * Builds one AppSelectBean per app in list order from its current flags; the parameter shadows
     * the static field of the same name.
     */
    public static boolean saveSelections(List<AppDescriptor> shownApps) {
        List<AppSelectBean> appSelects = new ArrayList<>();
        AppSelectBean selectBean;
        AppDescriptor app;
        for (int i = 0, len = shownApps.size(); i < len; i++) {
            app = shownApps.get(i);
            selectBean = new AppSelectBean(app);
            appSelects.add(selectBean);
        }

        return saveSelectionsToDb(appSelects);
    }


    /**
     * Deletes all of the current user's rows, then inserts the new ones stamped with that login
     * name. The calls are separate, so a failure partway leaves only the rows created so far and
     * returns false; true means every insert finished.
     */
    private static boolean saveSelectionsToDb(List<AppSelectBean> appSelects) {
        boolean succ = false;
        try {
            Dao<AppSelectBean, ?> appDao = DatabaseHelper.getInstance(
                    AppCatalog.appContext).getAppSelectDao();

            String loginName = getLoginName();

            List<AppSelectBean> existenceApps = appDao.queryForEq(
                    "loginName", loginName);

            if (existenceApps != null && !existenceApps.isEmpty()) {
                appDao.delete(existenceApps);
            }

            for (AppSelectBean app : appSelects) {
                app.loginName = loginName;
                appDao.create(app);
            }

            succ = true;

        } catch (Exception ex) {
            LoggerUtil.LocalLoge(tag, Log.getStackTraceString(ex));
        }

        return succ;


    }

    private static String getLoginName() {
        // Selection rows are keyed by this value, so each user keeps a separate set of selections.
        String loginName = LocalData.getUser(AppCatalog.appContext);
        return loginName;
    }
}
