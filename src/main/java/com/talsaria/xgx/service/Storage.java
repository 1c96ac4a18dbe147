/*
 * Lets a web page run SQL on a local SQLite database through two JavascriptInterface methods, and
 * answers by posting a javascript: callback string to a static Handler with message code 20.
 * executeSql runs a batch of statements in one transaction, and query runs a single read. Both
 * take the shared lock, so calls from the page run one at a time, and both wrap their results with
 * the caller's key. onCreate and onUpgrade do nothing, so every table comes from SQL the page
 * sends. The handler given to the first getInstance call receives every reply.
 */
package com.talsaria.xgx.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.talsaria.xgx.util.StringUtils;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Storage extends SQLiteOpenHelper {
    private static final String DB_NAME = "cpic_web.db";

    static Storage instance;
    /**
     * Set only by the first getInstance call; handlers passed in later are ignored.
     */
    static Handler handler;
    
    private static final String INSERT = "insert";
    private static final String SELECT = "select";
    private static final String TRUNCATE = "truncate";
    private static final String UPDATE = "update";
    private static final String DELETE = "delete";
    private static final String DROP = "drop";
    private static final String CREATE = "create";
    private static final String ALTER = "alter";
    /**
     * Message.what used for every reply posted to the handler.
     */
    private static final Integer SENDJS = 20;
    /**
     * On Android releases starting with "2", update and delete run through execute instead of the
     * reflective executeUpdateDelete.
     */
    public boolean isVersionTwo = Build.VERSION.RELEASE.startsWith("2");
    private Object lock = new Object();

	private Storage(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Creates the helper at database version 1 on the first call; ctx and h are only used then.
	 */
	public static Storage getInstance(Context ctx, Handler h) {
		if (Storage.instance == null) {
			Storage.handler = h;
			Storage.instance = new Storage(ctx, DB_NAME, null, 1);
		}
			
		return Storage.instance;
	}
	
	/**
	 * An empty string binds nothing. Otherwise the JSON array is bound by position as strings,
	 * starting at index 1. Example: ["a",5] binds ?1 to a and ?2 to 5.
	 */
	private void bindParamValues(SQLiteStatement statement, String params) throws Exception {
		if (params.length() > 0) {
			JSONArray jsonParams = new JSONArray(params);
			for (int i = 0; i < jsonParams.length(); i++) {
				statement.bindString(i + 1, jsonParams.getString(i));
			}
		}
	}
	
	/**
	 * Classifies the statement by the prefix of its lowercased text. DDL yields
	 * {"success":"true"}, insert yields {"insertId":rowid}, update and delete yield
	 * {"rowAffected":1}, and a query yields its rows. Each result is wrapped in a JSON array.
	 */
	private Object executeSql(SQLiteDatabase db, String sql, String params) throws Exception {
		String lowerSql = sql.toLowerCase();
		JSONArray jsonResult = new JSONArray();

		if (isDDL(lowerSql)) {
			db.execSQL(sql);
			JSONObject obj = new JSONObject();
			obj.put("success", "true");
			jsonResult.put(obj);
		} else if (isInsert(lowerSql)) {
			SQLiteStatement statement = db.compileStatement(sql);
			// bind any arguments
			bindParamValues(statement, params);

			JSONObject jsonResultData = new JSONObject();
			jsonResultData.put("insertId", statement.executeInsert());
			jsonResult.put(jsonResultData);
			releaseStatement(statement);
		} else if (isUpdateDelete(lowerSql)) {
			SQLiteStatement statement = db.compileStatement(sql);
			// bind any arguments
			bindParamValues(statement, params);
			
			// The reflective lookup lets the call compile without a direct reference to
			// executeUpdateDelete; its failure is printed and rethrown so the batch fails.
			if (!isVersionTwo) {
				// executeUpdateDelete is looked up reflectively
				try {
					Method method = statement.getClass().getMethod("executeUpdateDelete");
					method.invoke(statement);
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			} else {
				statement.execute();
			}
			JSONObject jsonResultData = new JSONObject();
			// Reported as 1 whatever the statement changed.
			jsonResultData.put("rowAffected", 1);
			jsonResult.put(jsonResultData);
			releaseStatement(statement);
		} else { //SELECT
			// Anything not matched above goes here, not only SELECT. Because the prefix test is on
			// the raw text, a leading space also sends a statement to this branch.
			Cursor cur = db.rawQuery(sql, processJson(params));
			jsonResult = processResults(cur);
			cur.close();
		}
		
		return jsonResult;
	}
	
	private boolean isDDL(String sql) {
		return sql.startsWith(DROP) || sql.startsWith(CREATE) || sql.startsWith(ALTER) || sql.startsWith(TRUNCATE);
	}
	
	private boolean isInsert(String sql) {
		return sql.startsWith(INSERT);
	}
	
	private boolean isSelect(String sql) {
		return sql.startsWith(SELECT);
	}
	
	private boolean isUpdateDelete(String sql) {
		return sql.startsWith(UPDATE) || sql.startsWith(DELETE);
	}
	
	/**
	 * Blank input gives an empty array. Otherwise each element is read as a string, so ["x",3]
	 * becomes {"x","3"}.
	 */
	private String[] processJson(String json) throws Exception {
		String[] jsonParams;
		if (StringUtils.isBlank(json)) {
			jsonParams = new String[] {};
		} else {
			JSONArray jsonParamArray = new JSONArray(json);
			jsonParams = new String[jsonParamArray.length()];

			for (int i = 0; i < jsonParams.length; i++) {
				jsonParams[i] = jsonParamArray.getString(i);
			}
		}
		return jsonParams;
	}
	
	/**
	 * Each row becomes an object mapping column name to the value read by getString; an empty
	 * cursor gives [].
	 */
	private JSONArray processResults(Cursor cursor) throws JSONException {
		JSONArray jsonResultData = new JSONArray();
		if (cursor.moveToFirst()) {
			String[] colNames = cursor.getColumnNames();
			do {
				JSONObject jsonObj = new JSONObject();
				for (int i = 0; i < colNames.length; i++) {
					jsonObj.put(cursor.getColumnName(i), cursor.getString(i));
				}
				jsonResultData.put(jsonObj);
			} while (cursor.moveToNext());
		}
		return jsonResultData;
	}

	private void releaseStatement(SQLiteStatement statement) {
		if (statement != null) {
			statement.clearBindings();
			statement.close();
		}
	}
	
	/**
	 * Example: data it's is sent as javascript:cb('it\'s'). Null data, as from an exception
	 * without a message, becomes the text null.
	 */
	private void sendJavascript(String typeCallBack, String data) {
		// keep backslashes, single quotes and line breaks from breaking the javascript string literal
		String safeData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
		String str = "javascript:"+typeCallBack+"('"+safeData+"')";
		Message msg = new Message();
		msg.what = SENDJS;
		msg.obj = str;
		Storage.handler.sendMessage(msg);
	}
	
	/**
	 * jsArraySql is a JSON array of statements. jsArrayValues is a JSON array whose elements are
	 * themselves JSON-array strings of parameters, one per statement. The reply is
	 * {"key":key,"data":[result of each statement]}.
	 */
	@JavascriptInterface
	public void executeSql(String jsArraySql, String jsArrayValues, String successCallBack, String errorCallBack, String key) {
		SQLiteDatabase db = null;
		try {
			synchronized (lock) {
				db = getWritableDatabase();
				if (db != null) {
					String[] sqlStringArray = processJson(jsArraySql);
					String[] sqlValueArray = processJson(jsArrayValues);
					
					int lengthSql = sqlStringArray.length;
					int lengthValue = sqlValueArray.length;
					// An empty statement list returns without any callback.
					if (lengthSql < 1) {
						return;
					}
					JSONArray jsonResult = new JSONArray();
					
					db.beginTransaction();
					
    				for (int i = 0; i < lengthSql; i++) {
    					Object obj;
    					// Values pair with statements by index; statements past the end of the
    					// values array run with no bound parameters.
    					if (i < lengthValue) {
    						obj = executeSql(db, sqlStringArray[i], sqlValueArray[i]);
    					} else {
    						obj = executeSql(db, sqlStringArray[i], "");
    					}
    					jsonResult.put(obj);
    				}
    				
    				JSONObject jsonObj = new JSONObject();
    				jsonObj.put("key", key);
    				jsonObj.put("data", jsonResult);
    				// Marked successful before the callback is queued. Any exception skips this
    				// step, and endTransaction in finally then rolls the whole batch back.
    				db.setTransactionSuccessful();
    				sendJavascript(successCallBack, jsonObj.toString());	
				}
			}
		} catch (Exception e) {
			sendJavascript(errorCallBack, e.getMessage());
		} finally {
			// Also runs after the early return, where no transaction has begun and inTransaction
			// is false.
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
		}
	}
	
    /**
     * Runs one read. A blank sql returns without any callback.
     */
    @JavascriptInterface
    public void query(String sql, String jsValues, String successCallBack, String errorCallBack, String key) {
    	if (StringUtils.isBlank(sql)) {
    		return;
    	}
    	// Lowercasing the whole statement also lowercases its literals, so this date format is put
    	// back to its uppercase specifiers afterwards. Values passed through jsValues keep their
    	// case.
    	sql = sql.toLowerCase().replaceAll("'%y-%m-%d %h:%m:%s'", "'%Y-%m-%d %H:%M:%S'");
    	
    	// Rewrites this exact comparison so the id is compared as a quoted string.
    	sql = sql.replaceAll("p.salesman_id =1", "p.salesman_id ='1'");
    	
    	try {
    		synchronized (lock) {
    			SQLiteDatabase db = getReadableDatabase();
    			if (db != null) {
    				// Errors from parsing jsValues or running the SQL go to errorCallBack with the
    				// exception message.
    				Cursor cur = db.rawQuery(sql, processJson(jsValues));
    				
    				JSONArray jsonResult = new JSONArray();
    				if (cur != null) {
    					jsonResult = processResults(cur);
    					cur.close();
    				}
    				
    				JSONObject jsonObj = new JSONObject();
    				jsonObj.put("key", key);
    				jsonObj.put("data", jsonResult);
    				
    				
    				sendJavascript(successCallBack, jsonObj.toString());
    			}
    		}
		} catch (Exception e) {
			sendJavascript(errorCallBack, e.getMessage());
		}
    }
	
}
