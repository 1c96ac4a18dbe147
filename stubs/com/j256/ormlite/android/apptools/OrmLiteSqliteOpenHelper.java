/* Stand-in for the SQLCipher flavour of ORMLite's OrmLiteSqliteOpenHelper (ormlite-android-sqlcipher: the password
   constructor and the onCreate/onUpgrade taking net.sqlcipher's SQLiteDatabase), which no registry serves.
   It takes the place of ormlite-android 5.1's class of the same name (this source is compiled into target/classes,
   ahead of the jar) and works as that one does, with ormlite-android's AndroidConnectionSource over
   android.database.sqlite, handing the callbacks the SQLCipher stand-in's SQLiteDatabase. The password is accepted
   and not used (no encryption on a JVM). */
package com.j256.ormlite.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import net.sqlcipher.database.SQLiteDatabase;

import java.sql.SQLException;

public abstract class OrmLiteSqliteOpenHelper extends SQLiteOpenHelper {
    protected AndroidConnectionSource connectionSource = new AndroidConnectionSource(this);

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion,
            String password) {
        super(context, databaseName, factory, databaseVersion);
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
            int newVersion);

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    @Override
    public final void onCreate(android.database.sqlite.SQLiteDatabase db) {
        boolean special = useConnection(db);
        try {
            onCreate(new SQLiteDatabase(db), connectionSource);
        } finally {
            release(special);
        }
    }

    @Override
    public final void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean special = useConnection(db);
        try {
            onUpgrade(new SQLiteDatabase(db), connectionSource, oldVersion, newVersion);
        } finally {
            release(special);
        }
    }

    /* while the helper opens the database, ORMLite's calls must use that same database (as ormlite-android does) */
    private boolean useConnection(android.database.sqlite.SQLiteDatabase db) {
        if (connectionSource.getSpecialConnection(null) != null) {
            return false;
        }
        try {
            return connectionSource.saveSpecialConnection(new AndroidDatabaseConnection(db, true));
        } catch (SQLException e) {
            throw new IllegalStateException("Could not save special connection", e);
        }
    }

    private void release(boolean special) {
        if (special) {
            DatabaseConnection conn = connectionSource.getSpecialConnection(null);
            connectionSource.clearSpecialConnection(conn);
        }
    }

    @Override
    public void close() {
        super.close();
        connectionSource.close();
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(getConnectionSource(), clazz);
    }
}
