/*
 * Backs a Cordova SQLite plugin with an SQLCipher database. getDatabase opens or creates the
 * encrypted file. query and executeSql run SQL against the database the caller passes in, with
 * bind arguments parsed from JSON array text. Both answer through the CallbackContext with
 * success, or with the exception's message.
 */
package com.cydavia.ease.appcatalog.cordova.plugin.db;

import android.content.Context;
import android.database.Cursor;

import belletec.frame.encrypt.MD5;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sqlite 插件的加密数据库：打开数据库，执行 SQL 与查询，结果经 CallbackContext 返回
 */
public class SqliteHelper {
	private static final String DATABASE_NAME = "cordova_sqlite.db";
	private Context context;

	public SqliteHelper(Context context, int version) {
		this.context = context;
	}

	public SQLiteDatabase getDatabase() {
		// The native SQLCipher libraries are loaded before opening. The parent folder is created
		// in case the databases directory does not exist yet.
		SQLiteDatabase.loadLibs(context);
		File file = context.getDatabasePath(DATABASE_NAME);
		file.getParentFile().mkdirs();
		return SQLiteDatabase.openOrCreateDatabase(file, MD5.encrypt(context.getPackageName()), null);
	}

	/** 查询：结果为行对象数组，列名为键 */
	public void query(String sql, String args, CallbackContext callbackContext, SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, toStrings(args));
			JSONArray rows = new JSONArray();
			while (cursor.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Each column keeps its SQLite storage type: NULL becomes JSON null, integers
					// become longs, floats become doubles, and other types go through getString.
					// Example: a row (id=3, name='a', score=NULL) becomes
					// {"id":3,"name":"a","score":null}.
					switch (cursor.getType(i)) {
					case Cursor.FIELD_TYPE_NULL:
						row.put(cursor.getColumnName(i), JSONObject.NULL);
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						row.put(cursor.getColumnName(i), cursor.getLong(i));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						row.put(cursor.getColumnName(i), cursor.getDouble(i));
						break;
					default:
						row.put(cursor.getColumnName(i), cursor.getString(i));
					}
				}
				rows.put(row);
			}
			// An empty result still succeeds with []. Any failure, including unparsable argument
			// text, reports only the exception's message.
			callbackContext.success(rows);
		} catch (Exception e) {
			callbackContext.error(e.getMessage());
		} finally {
			// The cursor is closed on every path, including a failed query.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** 执行不返回结果的 SQL */
	public void executeSql(String sql, String args, CallbackContext callbackContext, SQLiteDatabase db) {
		try {
			db.execSQL(sql, toStrings(args));
			callbackContext.success();
		} catch (Exception e) {
			callbackContext.error(e.getMessage());
		}
	}

	/** 参数为 JSON 数组文本，空时无参数 */
	private String[] toStrings(String args) throws Exception {
		// The literal text "null" also means no arguments. Otherwise each element is read as a
		// string, for example [1,"x"] becomes {"1","x"}.
		if (args == null || args.length() == 0 || "null".equals(args)) {
			return new String[0];
		}
		JSONArray array = new JSONArray(args);
		String[] values = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			values[i] = array.getString(i);
		}
		return values;
	}
}
