/*
 * Keeps string-keyed values in a synchronized map, each stamped in whole seconds when put, and
 * drops an entry lazily when get finds it older than expirySeconds.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class TimedCache {
	 private class Entry {
		 Entry(Object o){
			 value = o;
			 timestamp = System.currentTimeMillis()/1000;
		 }
		 final Object value;
		 final long timestamp;
		}
	
	// expiry in seconds; zero or less disables the cache
    static long expirySeconds = 0;
	private Map<String, Entry> entries;

    TimedCache() {
        entries = Collections.synchronizedMap(new HashMap<String, Entry>());
    }

    /**
     * expirySeconds is static, so one setting covers every instance. While it is zero, put stores
     * nothing and get returns null.
     */
    public void put(String key, Object value) {
        if (!isDisabled()) {
            entries.put(key, new Entry(value));
        }
    }

    public Object get(String key) {
        if (!isDisabled()) {
            Entry storedEntry = entries.get(key);
            if (storedEntry != null) {
                if (isExpired(storedEntry)) {
                    remove(key);
                    return null;
                }

                return storedEntry.value;
            }
        }

        return null;
    }

    private boolean isExpired(Entry entry) {
        // The comparison is strictly greater: with expirySeconds 60, a value put at second 100 is
        // still returned at 160 and removed at 161.
        boolean expired = (System.currentTimeMillis()/1000 - entry.timestamp) > expirySeconds;
        return expired;
    }

    public void clear() {
        entries.clear();
    }

    public void remove(final String key) {
        entries.remove(key);
    }
    
    private boolean isDisabled() {
        return expirySeconds <= 0;
    }

}
