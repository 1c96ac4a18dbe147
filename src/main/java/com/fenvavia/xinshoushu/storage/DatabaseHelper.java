/*
 * SQLiteOpenHelper at schema version 1 whose onCreate does nothing, so tables come from
 * DatabaseAdapter.open(). onUpgrade logs the version change, drops a table named titles and calls
 * onCreate.
 */
package com.fenvavia.xinshoushu.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/** 数据库处理引擎 */
@NBSInstrumented
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String DATABASE_NAME) {
        // 创建或开启数据库
        super(context, DATABASE_NAME, null, 1);
    }

    public final void onCreate(SQLiteDatabase db) {

    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("DBAdapter", "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        if (db instanceof SQLiteDatabase) {
            // Only a table literally named titles is dropped; tables the adapter created under
            // other names are untouched.
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS titles");
        } else {
            db.execSQL("DROP TABLE IF EXISTS titles");
        }
        onCreate(db);
    }

}
