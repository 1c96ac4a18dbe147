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

public abstract class DataSet {

	private SqliteDBHelper dbHelper = null;

	private Set<String> tables = new HashSet<String>();

	final String getDbName() {
		return getClass().getCanonicalName() + ".db";
	}

	protected abstract int getVersion();

	protected abstract List<Class<? extends DataTable>> getDbTables();

	protected abstract SQLiteDatabase.CursorFactory getCursoFactory();


	void execSQL(String sql, Object[] bindArgs) {
		dbHelper.execSQL(sql, bindArgs);
	}


	void query(SqliteDbCursorReader reader, String sql, String[] selectionArgs) {
		dbHelper.query(reader, sql, selectionArgs);
	}

	void query(SqliteDbCursorReader reader, boolean distinct, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		dbHelper.query(reader, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	int delete(String table, String whereClause) {
		return dbHelper.delete(table, whereClause);
	}

	long insert(String table, ContentValues values) {
		return dbHelper.insert(table, values);
	}

	int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return dbHelper.update(table, values, whereClause, whereArgs);
	}

	void create(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		dbHelper = SqliteDBHelper.createHelper(context, name, factory, version);
	}

	private final boolean isTableExits(final String tablename) {
		if (tables.contains(tablename)) {
			return true;
		} else {
			SqliteDbCursorReader reader = new SqliteDbCursorReader() {

				@Override
				public void readCursor(Cursor c) {
					if (c.moveToFirst()) {
						tables.add(tablename);
						setResult(true);
					}

				}
			};

			reader.setResult(false);

			String str = "select *  from sqlite_master where name=?";

			dbHelper.query(reader, str, new String[] { tablename });
			return Boolean.valueOf(reader.getResult().toString());
		}

	}

	final int getKeyMaxID(String tableName, String key) {
		SqliteDbCursorReader reader = new SqliteDbCursorReader() {

			@Override
			public void readCursor(Cursor c) {
				if (c.moveToFirst()) {
					setResult(c.getInt(0));
				} else {
					setResult(0);
				}
			}
		};

		reader.setResult(-1);
		dbHelper.query(reader, "select max(" + key + ") mx from " + tableName, null);

		return Integer.valueOf(reader.getResult().toString());
	}

	DataTable getTable(Class<? extends DataTable> tbClass) {
		DataTable dt = (DataTable) ObjectUtil.newInstance(tbClass);
		if (dt != null && !StringUtil.isEmpty(dt.getTableName())) {
			createTable(dt);
			dt.attach(this);
		} else {
			AppErrorException.printException(this.getClass(), null, null);
			dt = null;
		}
		return dt;
	}

	private void createTable(DataTable dt) {
		if (!isTableExits(dt.getTableName())) {
			ArrayList<DataColumn> cols = dt.getColumns();
			if (cols.size() == 0) {
				AppErrorException.printException(this.getClass(), dt.getTableName(), null);
			}
			String keyfield = dt.getKeyFields();
			if (StringUtil.isEmpty(keyfield)) {
				AppErrorException.printException(this.getClass(), dt.getTableName(), null);
				dt = null;
				return;
			}
			String sql = dt.buildCreateSql();
			execSQL(sql, null);
		}

	}

}
