package belletec.frame.data;

import android.os.Bundle;

import belletec.frame.log.D;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 数据仓库
 */
public class DataPool
{
	public static final String TAG = DataPool.class.getCanonicalName();
	
	/** 默认取值后，不移除 */
	private static final boolean DEFAULT_LIMIT = false;
	/** 单例 */
	private static DataPool dataPool = null;
	/** 使用限制 */
	private static HashMap<String, Boolean> limits = null;
	/** 数据仓库 */
	private static Bundle cache = null;
	
	/**
	 * Each construction replaces the shared static maps, so every entry put before is dropped.
	 */
	public DataPool()
	{
		limits = new HashMap<String, Boolean>();
		cache = new Bundle();
	}
	
	/**
	 * 单例
	 *
	 * @return
	 */
	public static DataPool instance()
	{
		// The lock is taken only while the instance is unset; the second check stops two waiting
		// threads from each creating one.
		if(dataPool == null)
		{
			synchronized(DataPool.class)
			{
				if(dataPool == null)
				{
					dataPool = new DataPool();
				}
			}
		}
		
		return dataPool;
	}
	
	/**
	 * 移除
	 *
	 * @param key
	 *            关键字
	 */
	public void remove(String key)
	{
		limits.remove(key);
		cache.remove(key);
	}
	
	/**
	 * An entry put with limit true is removed after its first successful read; a key with no
	 * recorded limit is kept.
	 */
	private void checkLimit(String key)
	{
		// limits.get is null for an unknown key, and unboxing it directly would throw
		// NullPointerException.
		boolean limit = limits.get(key) == null ? DEFAULT_LIMIT : limits.get(key);
		if(limit)
		{
			limits.remove(key);
			cache.remove(key);
		}
	}
	
	/**
	 * 清空缓冲
	 */
	public void clear()
	{
		limits.clear();
		cache.clear();
	}
	
	// BaseObj
	
	/**
	 * 放值,默认不移除
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            值
	 */
	public void put(String key, BaseObj value)
	{
		put(key, value, DEFAULT_LIMIT);
	}
	
	/**
	 * 放值
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            值
	 * @param limit
	 *            是否执行一次后，清除数据
	 */
	public void put(String key, BaseObj value, boolean limit)
	{
		// A duplicate key is only logged; the new value and its limit replace the old ones.
		if(cache.containsKey(key))
		{
			D.i(TAG, "the key of put already exists,key is " + key);
		}
		
		cache.putSerializable(key, value);
		limits.put(key, limit);
	}
	
	/**
	 * 取值
	 *
	 * @param key
	 *            关键字
	 * @return BaseObj
	 */
	public BaseObj getBaseObj(String key)
	{
		if(key == null)
		{
			return null;
		}
		else
		{
			Serializable value = cache.getSerializable(key);
			if(value == null)
			{
				D.e(TAG, "getBaseObj --> the value is null.");
				return null;
			}
			else
			{
				// Runs only after a non-null read, so a lookup that finds nothing does not consume
				// a one-shot entry.
				checkLimit(key);
				
				// The value is already held in a local, so a one-shot read still returns it after
				// removal.
				return (BaseObj) value;
			}
		}
	}
	
	// Array BaseObj
	
	/**
	 * 放值
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            值
	 */
	public void put(String key, List<?> value)
	{
		put(key, value, DEFAULT_LIMIT);
	}
	
	/**
	 * 放值
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            值
	 * @param limit
	 *            是否执行一次后，清除数据
	 */
	public void put(String key, List<?> value, boolean limit)
	{
		if(cache.containsKey(key))
		{
			D.i(TAG, "the key of put already exists,key is " + key);
		}
		
		// The list must itself be Serializable, such as ArrayList, or this cast throws
		// ClassCastException.
		cache.putSerializable(key, (Serializable) value);
		limits.put(key, limit);
	}
	
	/**
	 * 取值
	 *
	 * @param key
	 *            关键字
	 * @return List
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getListBaseObj(String key)
	{
		if(key == null)
		{
			return null;
		}
		else
		{
			Serializable value = cache.getSerializable(key);
			if(value == null)
			{
				D.e(TAG, "getArrayBaseObj --> the value is null.");
				return null;
			}
			else
			{
				checkLimit(key);
				
				// Element type is not checked; a wrong T fails later when an element is used.
				return (List<T>) value;
			}
		}
	}
	
	// int
	
	/**
	 * 放值
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            值
	 */
	public void put(String key, int value)
	{
		put(key, value, DEFAULT_LIMIT);
	}
	
	/**
	 * 放值
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            值
	 * @param limit
	 *            是否执行一次后，清除数据
	 */
	public void put(String key, int value, boolean limit)
	{
		if(cache.containsKey(key))
		{
			D.i(TAG, "the key of put already exists,key is " + key);
		}
		
		cache.putInt(key, value);
		limits.put(key, limit);
	}
	
	/**
	 * 取值
	 *
	 * @param key
	 *            字段
	 * @return Integer
	 */
	public int getInteger(String key)
	{
		// A null key returns 0, the same as a missing key.
		if(key == null)
		{
			return 0;
		}
		else
		{
			// getInt gives 0 for a missing key or one holding another type, so a stored 0 cannot
			// be told from absence; the limit check runs either way.
			int value = cache.getInt(key);
			
			checkLimit(key);
			
			return value;
		}
	}
	
	// Array int
	
	/**
	 * 放值
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            值
	 */
	public void put(String key, int[] value)
	{
		put(key, value, DEFAULT_LIMIT);
	}
	
	/**
	 * 放值
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            值
	 * @param limit
	 *            是否执行一次后，清除数据
	 */
	public void put(String key, int[] value, boolean limit)
	{
		if(cache.containsKey(key))
		{
			D.i(TAG, "the key of put already exists,key is " + key);
		}
		
		cache.putIntArray(key, value);
		limits.put(key, limit);
	}
	
	/**
	 * 取值
	 *
	 * @param key
	 *            字段
	 * @return int[]
	 */
	public int[] getArrayInteger(String key)
	{
		if(key == null)
		{
			return null;
		}
		else
		{
			int[] value = cache.getIntArray(key);
			if(value == null)
			{
				D.e(TAG, "getArrayInteger --> the value is null.");
				return null;
			}
			else
			{
				checkLimit(key);
				
				return value;
			}
		}
	}
	
	// String
	
	/**
	 * 放值
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            值
	 */
	public void put(String key, String value)
	{
		put(key, value, DEFAULT_LIMIT);
	}
	
	/**
	 * 放值
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            值
	 * @param limit
	 *            是否执行一次后，清除数据
	 */
	public void put(String key, String value, boolean limit)
	{
		if(cache.containsKey(key))
		{
			D.i(TAG, "the key of put already exists,key is " + key);
		}
		
		cache.putString(key, value);
		limits.put(key, limit);
	}
	
	/**
	 * 取值
	 *
	 * @param key
	 *            字段
	 * @return String
	 */
	public String getString(String key)
	{
		if(key == null)
		{
			return null;
		}
		else
		{
			// Bundle returns null both for a missing key and for a key holding a non-String value.
			String value = cache.getString(key);
			if(value == null)
			{
				D.e(TAG, "getString --> the value is null.");
				return null;
			}
			else
			{
				checkLimit(key);
				
				return value;
			}
		}
	}

	// Array String
	
	/**
	 * 放值
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            值
	 */
	public void put(String key, String[] value)
	{
		put(key, value, DEFAULT_LIMIT);
	}
	
	/**
	 * 放值
	 *
	 * @param key
	 *            关键字
	 * @param value
	 *            值
	 * @param limit
	 *            是否执行一次后，清除数据
	 */
	public void put(String key, String[] value, boolean limit)
	{
		if(cache.containsKey(key))
		{
			D.i(TAG, "the key of put already exists,key is " + key);
		}
		
		cache.putStringArray(key, value);
		limits.put(key, limit);
	}
	
	/**
	 * 取值
	 *
	 * @param key
	 *            字段
	 * @return String[]
	 */
	public String[] getArrayString(String key)
	{
		if(key == null)
		{
			return null;
		}
		else
		{
			String[] value = cache.getStringArray(key);
			if(value == null)
			{
				D.e(TAG, "getArrayString --> the value is null.");
				return null;
			}
			else
			{
				checkLimit(key);
				
				return value;
			}
		}
	}
}
