/*
 * Stores byte-array records in one SQLite table with an autoincrement integer id and a non-null
 * blob column. The two-argument constructor fixes the table name and create statement and builds
 * the helper. open() must run before any other method: it obtains the writable database and
 * creates the table when sqlite_master does not list it. Each operation goes through the
 * instrumentation wrapper when the database is an SQLiteDatabase, which any non-null database is.
 * deleteRecord renumbers the ids above the deleted row to keep them contiguous.
 */
package com.fenvavia.xinshoushu.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/** 数据库适配器 */
@NBSInstrumented
public class DatabaseAdapter {
    /**
     * 唯一ID
     */
    private static String idColumn = "_id";

    /**
     * 笔迹点值
     **/
    private static String recordColumn = "record";
	
	private String lastTableName;

    /** MIME类型常量 */
    private static String logTag = "DBAdapter";
    private static int dbVersion = 1;
    private static String gifMime = "image/gif";
    private static String jpegMime = "image/jpeg";
    private static String pngMime = "image/png";
    private static String auMime = "media/au";
    private static String aiffMime = "media/aiff";
    private static String waveMime = "media/wave";
    private static String midiMime = "media/midi";
    private static String mp4Mime = "media/mp4";
    private static String m4vMime = "media/m4v";
    private static String threeG2Mime = "media/3g2";
    private static String threeGp2Mime = "media/3gp2";
    private static String threeGpMime = "media/3gp";
    private static String threeGppMime = "media/3gpp";

    private DatabaseHelper dbHelper;
    private String createTableSql;
    /**
     * Set to "TestTable" by the two-argument constructor; the no-argument constructor leaves this
     * and every other field null.
     */
    public String tableName;

    /** 用于打开、开启和关闭数据库的SQLiteDatabase */
    private SQLiteDatabase database;

    /** Context */
    private Context context;

    /** The public constructor for this class */
    public DatabaseAdapter() {
    }

    /** The public constructor for this class */
    public DatabaseAdapter(Context contex, String databaseFileName) {
        tableName = "TestTable";
        // open() swaps every occurrence of "titles" in this statement for tableName.
        createTableSql = "create table titles (_id integer primary key autoincrement, record blob not null);";
        this.context = contex;
        dbHelper = new DatabaseHelper(this.context, databaseFileName);

    }

    /**
     * Returns the new row id, or −1 on failure as SQLiteDatabase.insert does.
     */
    public final long insertRecord(byte[] record) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(recordColumn, record);
        if (database instanceof SQLiteDatabase) {
            return NBSSQLiteInstrumentation.insert((SQLiteDatabase) database, tableName, null, initialValues);
        } else {
            return database.insert(tableName, null, initialValues);
        }
    }

    public final DatabaseAdapter open() {
        database = dbHelper.getWritableDatabase();
        Cursor tableNameCursor = queryTableNames();
        String currentTableName = "TABLE_NOT_FOUND";
        // The loop stops at a matching name. With no match, currentTableName holds the last listed
        // name, or "TABLE_NOT_FOUND" when there are no tables, and the table is created.
        for (tableNameCursor.moveToFirst(); !tableNameCursor.isAfterLast(); tableNameCursor.moveToNext()) {
            currentTableName = tableNameCursor.getString(tableNameCursor.getColumnIndex("name"));
            if (currentTableName.equals(tableName)) {
                break;
            }
        }
        tableNameCursor.close();
        if (!currentTableName.equals(tableName)) {
            // 如果不存在相应的数据表，创建一个新的数据表
            String sql = createTableSql.replace("titles", tableName);
            if (database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
            } else {
                database.execSQL(sql);
            }
        }
        return this;
    }

    /**
     * The count is taken before the delete, and rows rowId+1 through count are each moved down by
     * one. E.g. ids 1..5 with row 2 deleted: 3→2, 4→3, 5→4. The ascending order frees each target
     * id before it is reused. The result reflects only the delete.
     */
    public final boolean deleteRecord(long rowId) {

        /** 记录的数目条数记录 */
        long count = queryAllRecords().getCount();

        int returnValue = 0;

        if (database instanceof SQLiteDatabase) {
            returnValue = NBSSQLiteInstrumentation.delete((SQLiteDatabase) database, tableName, idColumn + "=" + rowId, null);
        } else {
            returnValue = database.delete(tableName, idColumn + "=" + rowId, null);
        }

        /** 更新剩下记录的标识id */
        for (long i = rowId + 1; i < count + 1; i++) {
            ContentValues cvs = new ContentValues();
            cvs.put(idColumn, (i - 1));
            ContentValues args = cvs;
            String where = idColumn + "=?";
            String[] whereValue = { Long.toString(i) };
            if (database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) database, tableName, args, where, whereValue);
            } else {
                database.update(tableName, args, where, whereValue);
            }
        }
        return returnValue > 0;
    }

    /**
     * True when at least one row matched rowId and was changed.
     */
    public final boolean updateRecord(long rowId, byte[] record) {
        ContentValues args = new ContentValues();
        args.put(recordColumn, record);
        boolean returnValue = false;
        if (database instanceof SQLiteDatabase) {
            returnValue = NBSSQLiteInstrumentation.update((SQLiteDatabase) database, tableName, args, idColumn + "=" + rowId, null) > 0;
        } else {
            returnValue = database.update(tableName, args, idColumn + "=" + rowId, null) > 0;

        }
        return returnValue;
    }

    /**
     * Drops the table named by the argument, not by the field. It returns true whenever execSQL
     * does not throw.
     */
    public final boolean dropTable(String tableName) {
        String sql = "DROP TABLE " + tableName;
        if (database instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
        } else {
            database.execSQL(sql);
        }
        return true;
    }

    /** 通过条数查询笔迹记录 **/
    public final Cursor queryRecordById(long rowId) {

        Cursor mCursor = null;
        if (database instanceof SQLiteDatabase) {
            mCursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) database, true, tableName, new String[] { idColumn, recordColumn }, idColumn + "=" + rowId, null, null, null, null, null);
        } else {
            mCursor = database.query(true, tableName, new String[] { idColumn, recordColumn }, idColumn + "=" + rowId, null, null, null, null, null);
        }
        // moveToFirst places the cursor on the matching row. An empty cursor is still returned, so
        // callers must check its count.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    public final void close() {
        database.close();
    }

    /**
     * Lists the name of every table in the database from sqlite_master.
     */
    public final Cursor queryTableNames() {
        if (database instanceof SQLiteDatabase) {
            return NBSSQLiteInstrumentation.query((SQLiteDatabase) database, "SQLITE_MASTER", new String[] { "name" }, "type='table'", null, null, null, null);
        } else {
            return database.query("SQLITE_MASTER", new String[] { "name" }, "type='table'", null, null, null, null);
        }
    }

    /**
     * No ordering is requested, so rows come back in whatever order SQLite returns them.
     */
    public final Cursor queryAllRecords() {
        if (database instanceof SQLiteDatabase) {
            return NBSSQLiteInstrumentation.query((SQLiteDatabase) database, tableName, new String[] { idColumn, recordColumn }, null, null, null, null, null);
        } else {
            return database.query(tableName, new String[] { idColumn, recordColumn }, null, null, null, null, null);
        }
    }
}
