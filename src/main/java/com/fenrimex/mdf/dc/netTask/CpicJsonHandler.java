/*
 * Turns the response strings produced by CpicHttpTools into results for three upload calls and
 * offers JSON getters that accept missing values. Each cpicSend method first matches the string
 * against the HTTP helpers' failure texts; on a match it writes a code into status[0] and returns
 * null. Otherwise it returns the JSON object's "result" and "data" fields as one map in a list. A
 * parse failure also returns null but leaves status[0] at 0, so callers must check the list for
 * null as well as the code.
 */
package com.fenrimex.mdf.dc.netTask;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpicJsonHandler {
	private static final String DEBUG_TAG = "CpicJsonHandler";
	private InputStream input;

	public CpicJsonHandler(InputStream input) {
		this.input = input;
	}

	public CpicJsonHandler() {
	}

	public void setInput(InputStream _input) {
		input = _input;
	}

	// Connection failure handler （连接失败处理）
	@SuppressWarnings("unused")
	private static int Connect_failure_handler(String str) {
		// Maps the exact failure texts from CpicHttpTools to codes: "network error" gives 99,
		// "connection timeout" 100 and "unknow error" 101. Null and any other text give 0, meaning
		// the string should be parsed as JSON.
		int i = 0;
		if (str != null && str.equals("network error")) {
			i = 99;
		} else if (str != null && str.equals("connection timeout")) {
			i = 100;
		} else if (str != null && str.equals("unknow error")) {
			i = 101;
		}
		return i;
	}

	// Logs why the json could not be handled
	@SuppressWarnings("unused")
	public static void Donothing(String funcName, String str) {
		// Logs "json empty" only for a single space; any other text, null included, is logged as a
		// read error.
		if (str != null && str.equals(" ")) {
			Log.d(DEBUG_TAG, "== json为空" + funcName);
		} else {
			Log.d(DEBUG_TAG, "**** json数据读取错误" + funcName);
		}
	}

	public static List cpicSendDebugLog(String json, int[] status) {
		// status needs at least one element; status[0] is reset to 0 first so no old code
		// survives. For example, "network error" returns null with status[0] = 99, and
		// {"result":"ok"} returns one map with result "ok" and data null.
		List items = new ArrayList();
		status[0] = 0;
		int responsestate = Connect_failure_handler(json);
		if (responsestate != 0) {
			items = null;
			status[0] = responsestate;
		} else {

			try {
				JSONObject obj = new JSONObject(json);
				String result = getString(obj, "result");
				String data = getString(obj, "data");

				Map map = new HashMap();
				map.put("result", result);
				map.put("data", data);
				items.add(map);
			} catch (Exception e) {
				items = null;
				e.printStackTrace();
				Donothing("cpicSendDebugLog", json);
			}
		}
		return items;
	}

	public static List cpicSendCatchLog(String json, int[] status) {
		// Handles the response exactly as cpicSendDebugLog does, logging its own name on a parse
		// failure.
		List items = new ArrayList();
		status[0] = 0;
		int responsestate = Connect_failure_handler(json);
		if (responsestate != 0) {
			items = null;
			status[0] = responsestate;
		} else {
			try {
				JSONObject obj = new JSONObject(json);
				String result = getString(obj, "result");
				String data = getString(obj, "data");

				Map map = new HashMap();
				map.put("result", result);
				map.put("data", data);
				items.add(map);
			} catch (Exception e) {
				items = null;
				e.printStackTrace();
				Donothing("cpicSendCatchLog", json);
			}
		}
		return items;
	}

	public static List cpicSendUserAction(String json, int[] status) {
		// Handles the response exactly as cpicSendDebugLog does, logging its own name on a parse
		// failure.
		List items = new ArrayList();
		status[0] = 0;
		int responsestate = Connect_failure_handler(json);
		if (responsestate != 0) {
			items = null;
			status[0] = responsestate;
		} else {
			try {
				JSONObject obj = new JSONObject(json);
				String result = getString(obj, "result");
				String data = getString(obj, "data");

				Map map = new HashMap();
				map.put("result", result);
				map.put("data", data);
				items.add(map);
			} catch (Exception e) {
				items = null;
				e.printStackTrace();
				Donothing("cpicSendUserAction", json);
			}
		}
		return items;
	}

	/*
	 * json解析
	 */
	public static String getString(JSONObject obj, java.lang.String tag)
			throws JSONException {
		// Returns null and logs the tag when obj is null, the tag is absent or its value is JSON
		// null; otherwise it returns obj.getString(tag).
		String result = null;
		if (obj != null && !obj.isNull(tag)) {
			result = obj.getString(tag);
		} else {
			Log.i("jsonNull", tag);
		}
		return result;
	}

	/*
	 * 获取数组
	 */
	public static JSONArray getArray(JSONObject obj, java.lang.String tag)
			throws JSONException {
		JSONArray result = null;
		if (obj != null && !obj.isNull(tag)) {
			result = obj.getJSONArray(tag);
		} else {
			Log.i("jsonArrayNull", tag);
		}
		return result;
	}

	/*
	 * 获取Double
	 */
	public static double getDouble(JSONObject obj, java.lang.String tag)
			throws JSONException {
		// A missing tag, a null obj or a JSON null all yield 0, so they can't be told apart from a
		// real 0.
		double result = 0;
		if (obj != null && !obj.isNull(tag)) {
			result = obj.getDouble(tag);
		} else {
			Log.i("jsonNull", tag);
		}
		return result;
	}

	/*
	 * 获取int
	 */
	public static int getInt(JSONObject obj, java.lang.String tag)
			throws JSONException {
		// A missing tag, a null obj or a JSON null all yield 0, the same value as a real 0; a
		// value that is not a number still throws JSONException.
		int result = 0;
		if (obj != null && !obj.isNull(tag)) {
			result = obj.getInt(tag);
		} else {
			Log.i("jsonNull", tag);
		}
		return result;
	}

	/*
	 * 获取Object
	 */
	public static JSONObject getObject(JSONObject obj, java.lang.String tag)
			throws JSONException {
		JSONObject result = null;
		if (obj != null && !obj.isNull(tag)) {
			result = obj.getJSONObject(tag);
		} else {
			Log.i("jsonNull", tag);
		}
		return result;
	}

	/*
	 * 获取状态码
	 */
	@SuppressWarnings("unused")
	private static int get_status(String str) {
		// Maps only "200", "401", "403" and "500" to their numbers; null, empty and any other code
		// give 0.
		int stat = 0;
		if (str == null || str.equals("")) {

		} else if (str.equals("200")) {
			stat = 200;
		} else if (str.equals("401")) {
			stat = 401;
		} else if (str.equals("500")) {
			stat = 500;
		} else if (str.equals("403")) {
			stat = 403;
		}
		return stat;

	}
}
