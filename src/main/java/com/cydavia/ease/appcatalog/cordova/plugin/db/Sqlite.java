/*
 * Cordova plugin that opens one SqlCipher database through SqliteHelper at initialize. It forwards
 * the "query" and "executeSql" actions to the helper, passing the first two string arguments, the
 * callback context and that shared database; the helper answers the page, and any other action
 * returns false.
 */
package com.cydavia.ease.appcatalog.cordova.plugin.db;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * SqlCipher 封装
 */
public class Sqlite extends CordovaPlugin {
	private SqliteHelper dbHelper;
	private SQLiteDatabase database;
	private CordovaInterface cordova;
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		this.cordova = cordova;
		// The helper is built with version 1 from the application context; the database is opened
		// once here and reused by every later call.
		dbHelper = new SqliteHelper(cordova.getActivity().getApplicationContext(), 1);
		database = dbHelper.getDatabase();
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean ok = true;
		if (action.equals("query")) {
			dbHelper.query(args.getString(0), args.getString(1), callbackContext, database);
		} else if (action.equals("executeSql")) {
			dbHelper.executeSql(args.getString(0), args.getString(1), callbackContext, database);
		} else {
			ok = false;
		}
		return ok;
	}

}
