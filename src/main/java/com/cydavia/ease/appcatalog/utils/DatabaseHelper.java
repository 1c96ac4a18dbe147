/*
 * Opens one shared encrypted ORMLite database that holds the AppSelectBean and PushMessageBean
 * tables, keyed by a value derived from the package name with MD5.encrypt. Callers get the helper
 * through getInstance, then fetch the lazily created, cached DAOs from it. Changing
 * DATABASE_VERSION drops and recreates both tables.
 */
package com.cydavia.ease.appcatalog.utils;

import android.content.Context;
import android.util.Log;

import belletec.frame.encrypt.MD5;
import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.appcatalog.model.AppSelectBean;
import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 使用ORMlite建立的加密数据库辅助类 该类至多保持一个对象
 * 
 * getAppSelectDao()和getPushMessageDao()方法可以创建数据库操作对象dao
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private final String tag = DatabaseHelper.class.getSimpleName();
    /** 单例 */
    private static DatabaseHelper instance;

    /**
     * Read only by the constructor, so it must be set before the single instance is built;
     * getInstance sets it on every call.
     */
    private static String databasePassword = null;

    /**
     * DBS_MAM 选择应用表和消息历史列表
     */
    private static final String DATABASE_NAME = "DBS_MAM";

    /**
     * Raising this number runs onUpgrade on existing installs, which discards all stored rows.
     */
    private static final int DATABASE_VERSION = 8;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, databasePassword);
    }

    public static DatabaseHelper getInstance(Context context) {
        // Computed before the null check so the constructor sees it; once the instance exists,
        // later values are not used by it.
        databasePassword = MD5.encrypt(context.getPackageName());
        // Double-checked locking, so only the first caller constructs the helper, and that
        // caller's Context is the one passed to the superclass.
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        try {
            // Both calls share one try, so a failure on the first table skips creating the second.
            TableUtils.createTableIfNotExists(connectionSource, AppSelectBean.class);
            TableUtils.createTableIfNotExists(connectionSource, PushMessageBean.class);
        }
        catch (SQLException e) {
            LoggerUtil.LocalLoge(tag, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors from tables that do not exist, so the upgrade still
            // reaches onCreate on a partial schema.
            TableUtils.dropTable(connectionSource, AppSelectBean.class, true);
            TableUtils.dropTable(connectionSource, PushMessageBean.class, true);
            onCreate(db, source);
        }
        catch (SQLException e) {
            LoggerUtil.LocalLoge(tag, Log.getStackTraceString(e));
        }
    }

    private Dao<AppSelectBean, Integer> appSelectDao;
    private Dao<PushMessageBean, Integer> pushMessageDao;

    /**
     * 使用有参的getDao方法，可以显示指定DAO，从数据库中获得
     * 
     * @return
     * 
     */
    public Dao<AppSelectBean, Integer> getAppSelectDao() {
        // Created once and cached. If getDao fails, the error is logged and null is returned, and
        // creation is tried again on the next call.
        if (appSelectDao == null) {
            try {
                appSelectDao = getDao(AppSelectBean.class);
            }
            catch (SQLException e) {
                LoggerUtil.LocalLoge(tag, Log.getStackTraceString(e));
            }
        }
        return appSelectDao;
    }

    public Dao<PushMessageBean, Integer> getPushMessageDao() {
        if (pushMessageDao == null) {
            try {
                pushMessageDao = getDao(PushMessageBean.class);
            }
            catch (SQLException e) {
                LoggerUtil.LocalLoge(tag, Log.getStackTraceString(e));
            }
        }
        return pushMessageDao;
    }
}
