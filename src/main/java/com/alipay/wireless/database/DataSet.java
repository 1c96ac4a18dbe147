/*
 * Abstract SQLite database: a subclass names its table classes, cursor factory and schema version,
 * and the file name is the subclass's canonical name plus ".db". create must run first, because
 * the query, insert, update, delete and execSQL methods all forward to the SqliteDBHelper it sets
 * up. getTable instantiates a DataTable class, creates its table when sqlite_master lacks it, and
 * attaches the table to this set.
 */
package com.alipay.wireless.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.util.ObjectUtil;
import com.alipay.wireless.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 一个数据库的抽象
 */
public abstract class DataSet {
    
    //SqliteDBHelper实例
    private SqliteDBHelper dbHelper = null;
    /**
     * Table names already found in sqlite_master, so repeated existence checks skip the query.
     */
    private Set<String> tables=new HashSet<String>();
    
    protected abstract List<Class<? extends DataTable>> getDbTables();
    protected abstract SQLiteDatabase.CursorFactory getCursoFactory();
    protected abstract int getVersion();
    
    final String getDbName(){
        return this.getClass().getCanonicalName()+".db";
    }
    
    void execSQL(String sql, Object[] bindArgs) {
        this.dbHelper.execSQL(sql, bindArgs);
    }
    
    void query(SqliteDbCursorReader reader, String sql, String[] args) {
        this.dbHelper.query(reader, sql, args);
    }
    void query(SqliteDbCursorReader reader,boolean distinct, String table,
            String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        this.dbHelper.query(reader, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
    int delete(String table, String where) {
        return this.dbHelper.delete(table, where);
    }
    long insert(String table, ContentValues cv) {
        return this.dbHelper.insert(table, cv);
    }
    int update(String table, ContentValues values, String where, String[] whereArgs) {
        return this.dbHelper.update(table, values, where, whereArgs);
    }
    
    
    void create(Context context , String dbName , SQLiteDatabase.CursorFactory factory , int version) {
        this.dbHelper = SqliteDBHelper.createHelper(context, dbName, factory, version);
    }
    
    
    /**
     * A cache hit answers directly; otherwise sqlite_master is queried, and only a found table is
     * added to the cache, so a missing table is queried again on the next call.
     */
    private final boolean isTableExits(final String tablename) {
        boolean returnValue = false;
        if(tables.contains(tablename))
        {
            returnValue=true;
        }
        else
        {
            SqliteDbCursorReader reader=new SqliteDbCursorReader(){
                @Override
                public void readCursor(Cursor cursor) {
                    if(cursor.moveToFirst()) {
                        tables.add(tablename);
                        this.setResult(true);
                    }
                }};
            // Defaulting to false keeps the result defined when the cursor has no row.
            reader.setResult(false);
            String sql="select *  from sqlite_master where name=?";
            this.dbHelper.query(reader, sql, new String[] { tablename });
            returnValue=Boolean.valueOf(reader.getResult().toString());
        }
        return returnValue;
    }
    
    /**
     * 查询表中指定字段的最大值
     */
    final int getKeyMaxID(String tableName, String key) {
        SqliteDbCursorReader reader=new SqliteDbCursorReader(){
            @Override
            public void readCursor(Cursor cursor) {
                if(cursor.moveToFirst()){
                    setResult(cursor.getInt(0));
                }else{
                    setResult(0);
                }
            }};
        // The -1 default survives only if the reader's readCursor is not called; an empty cursor
        // yields 0.
        reader.setResult(-1);
        // Table and column names are concatenated into the SQL: key "id" on table "msg" gives
        // "select max(id) mx from msg".
        String sql="select max("+ key + ") mx from "+ tableName;
        this.dbHelper.query(reader, sql, null);
        
        return Integer.valueOf(reader.getResult().toString());
    }

    
    /**
     * Returns null after logging when the class cannot be instantiated or names no table.
     */
    DataTable getTable(Class<? extends DataTable> dtClass)
    {
       DataTable dt=(DataTable)ObjectUtil.newInstance(dtClass);
       if(dt==null||StringUtil.isEmpty(dt.getTableName())){
           AppErrorException.printException(this.getClass(), null, null);
           return null;
       }
       this.createTable(dt);
       dt.attach(this);
        return dt;
    }
    
    
    
    /**
     * An empty column list is only logged and creation goes on, while empty key fields stop
     * creation without executing any SQL.
     */
    private void createTable(DataTable dt) {
        if(!this.isTableExits(dt.getTableName()))
            {
                ArrayList<DataColumn> cols = dt.getColumns();
                
                if(cols.size() == 0) {
                    AppErrorException.printException(this.getClass(), dt.getTableName(), null);
                }
                String kf = dt.getKeyFields();
                
                if(StringUtil.isEmpty(kf)) {
                    AppErrorException.printException(this.getClass(), dt.getTableName(), null);
                    dt = null;
                    return;
                }
                String sql = dt.buildCreateSql();
                
            this.execSQL(sql, null);
        }
    }

}
