/*
 * Keeps pending refresh flags keyed by a class's simple name, in one lazily created shared
 * instance. A flag is read at most once: get removes it, and get returns an empty string when no
 * flag is pending.
 */
package belletec.frame.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知页面刷新
 */
public class IsRefreshManager {
	private Map<String, String> map = new HashMap<String, String>();
	private static IsRefreshManager isRefreshManager;

	public static IsRefreshManager instance() {
		if (isRefreshManager == null) {
			synchronized (IsRefreshManager.class) {
				if (isRefreshManager == null) {
					isRefreshManager = new IsRefreshManager();
				}
			}
		}
		return isRefreshManager;
	}

	public String get(Class<?> clz) {
		String strClz = new String(clz.getSimpleName());
		String refresh = map.get(strClz);
		if (refresh == null) {
			refresh = "";
		} else {
			map.remove(strClz);
		}
		return refresh;
	}

	public void put(Class<?> clz, String refresh) {
		String strClz =new  String(clz.getSimpleName());
		map.put(strClz, refresh);
	}
	
	/**
	 * Stores under any key, but get finds the entry only when the key equals a class's simple
	 * name.
	 */
	public void put(String key, String refresh) {
		map.put(key, refresh);
	}
}
