/*
 * Wraps one private SharedPreferences file, NAME, behind a single shared instance. create must run
 * before any other call, because every read and write goes through the stored context. Each create
 * call replaces that context for all holders of the instance. Writes commit synchronously and
 * return commit's result.
 */
package com.talsaria.xgx.sxtbweb.mam;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 数据存储.
 */
public class DataStorage {

	/**
	 * 文件名.
	 */
	public static final String NAME = "cpic_sso_data";

	private static DataStorage reference;

	static {
		reference = new DataStorage();
	}

	/**
	 * 获取SharePreferences对象
	 */
	private SharedPreferences getSharedPreferences() {
		// Throws NullPointerException if create has not yet supplied a context.
		return this.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public Map<String, ?> getAll() {
		return getSharedPreferences().getAll();
	}

	/**
	 * 构造方法.
	 */
	private DataStorage() {
		super();
	}

	/** 上下文 */
	private Context context;

	/**
	 * 设置上下文.
	 * 
	 * @param context
	 *        上下文对象
	 */
	public static DataStorage create(Context context) {
		if (reference == null) {
			reference = new DataStorage();

		}
		// The last caller's context wins for every user of the shared instance.
		reference.context = context;
		return reference;
	}

	/**
	 * 保存或更新.
	 * 
	 * @param key
	 *        key
	 * @param obj
	 *        值
	 * @return 如果保存成功返回true,否则为false.
	 */
	public <T> boolean saveOrUpdate(String key, T obj) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor = editor.remove(key);
		// Only these five boxed types are stored; each branch commits immediately and returns
		// whether the write reached disk.
		if (obj instanceof String)
			return getSharedPreferences().edit().putString(key, (String) obj).commit();
		if (obj instanceof Long)
			return getSharedPreferences().edit().putLong(key, (Long) obj).commit();
		if (obj instanceof Boolean)
			return getSharedPreferences().edit().putBoolean(key, (Boolean) obj).commit();
		if (obj instanceof Float)
			return getSharedPreferences().edit().putFloat(key, (Float) obj).commit();
		if (obj instanceof Integer)
			return getSharedPreferences().edit().putInt(key, (Integer) obj).commit();
		// Any other type, such as Double or a null value, stores nothing and returns false.
		return false;
	}

	public boolean deleteAll() {
		return getSharedPreferences().edit().clear().commit();
	};

	/**
	 * 删除.
	 * 
	 * @param key
	 *        key
	 * @return 如果删除成功返回true,否则为false.
	 */
	public boolean delete(String key) {
		return getSharedPreferences().edit().remove(key).commit();
	}

	/**
	 * 获取.
	 * 
	 * @param key
	 *        key
	 * @return 返回值
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		// Returns null for an absent key; the cast is unchecked, so reading a stored Integer into
		// a String variable fails with ClassCastException at the caller.
		return (T) getSharedPreferences().getAll().get(key);
	}
}
