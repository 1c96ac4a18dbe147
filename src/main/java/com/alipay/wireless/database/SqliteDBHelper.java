/*
 * Wraps an SQLite database file for the table layer: createHelper makes sure the file exists, and
 * each query, execSQL, delete, insert and update call opens the database, runs one operation and
 * closes it again. All of these are synchronized on the helper, so only one runs at a time per
 * helper. Exceptions are reported through AppErrorException.printException and not rethrown.
 */
package com.alipay.wireless.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.wireless.exception.AppErrorException;

final class SqliteDBHelper extends SQLiteOpenHelper {


	private SqliteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * The helper itself neither creates tables nor migrates between versions.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


	public static SqliteDBHelper createHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory,
			int version) {
		SqliteDBHelper helper = new SqliteDBHelper(context, dbName, factory, version);
		SQLiteDatabase db = null;
		try {
			// MODE_PRIVATE open creates the file if missing; it is closed at once, and
			// closeDatabase also copes with db still being null if the open throws.
			db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, factory);
		} finally {
			closeDatabase(db);
		}
		return helper;
	}

	public synchronized void query(SqliteDbCursorReader reader, String sql, String[] selectionArgs) {
		if (reader == null) {
			return;
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = null;
		try {
			// readCursor must take everything it needs before returning, because the database and
			// cursor are both closed right after in the finally block.
			cur = db.rawQuery(sql, selectionArgs);
			reader.readCursor(cur);
		} catch (Exception e) {
			AppErrorException.printException(SqliteDBHelper.class, e.getMessage(), e);
		} finally {
			closeDatabase(db);
			if (cur != null) {
				cur.close();
			}
		}
	}

	public synchronized void query(SqliteDbCursorReader reader, boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		if (reader == null) {
			return;
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = null;
		try {
			cur = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			reader.readCursor(cur);
		} catch (Exception e) {
			AppErrorException.printException(SqliteDBHelper.class, e.getMessage(), e);
		} finally {
			closeDatabase(db);
			if (cur != null) {
				cur.close();
			}
		}
	}

	public synchronized void execSQL(String sql, Object[] bindArgs) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			if (bindArgs == null) {
				db.execSQL(sql);
			} else {
				db.execSQL(sql, bindArgs);
			}
		} catch (Exception e) {
			AppErrorException.printException(this.getClass(), null, e);
		} finally {
			closeDatabase(db);
		}
	}

	public synchronized int delete(String table, String whereClause) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			return db.delete(table, whereClause, null);
		} catch (Exception e) {
			AppErrorException.printException(SqliteDBHelper.class, e.getMessage(), e);
		} finally {
			closeDatabase(db);
		}
		// Reached only when delete threw; the error was reported and 1 is returned.
		return 1;
	}

	public synchronized long insert(String table, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			return db.insert(table, null, values);
		} catch (Exception e) {
			AppErrorException.printException(SqliteDBHelper.class, e.getMessage(), e);
		} finally {
			try {
				// The caller's ContentValues is emptied after every insert, so its old contents
				// cannot be reused.
				values.clear();
			} catch (Exception e) {
			}
			closeDatabase(db);
		}

		return 1;
	}

	public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		// A null values argument closes the database and returns 0 without updating.
		if (values == null) {
			try {
				values.clear();
			} catch (Exception e) {
			}
			closeDatabase(db);
			return 0;
		}
		try {
			return db.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			AppErrorException.printException(SqliteDBHelper.class, e.getMessage(), e);
		} finally {
			try {
				values.clear();
			} catch (Exception e) {
			}
			closeDatabase(db);
		}
		return 1;
	}

	private static void closeDatabase(SQLiteDatabase db) {
		try {
			db.close();
		} catch (Exception e) {
		}

	}

}
