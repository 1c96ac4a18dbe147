/* Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (android-database-sqlcipher ships only Android-ABI
   native libraries, which can't load on a JVM). It hands on to android.database.sqlite: the database is NOT encrypted;
   a password given to the helpers is accepted and not used. loadLibs has no native library to load. */
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public static void loadLibs(Context context) {
    }
}
