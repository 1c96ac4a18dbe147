/*
 * Wraps one named SharedPreferences file opened in private mode, with typed getters and setters
 * that each open a new editor for a single change. The put, remove and clear methods commit
 * synchronously. The asnc variants use apply, which updates memory at once and writes to disk in
 * the background.
 */
package belletec.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPerfeUtils
 */
public class SharedPerfUtil {
    private SharedPreferences sp;

    /**
     * 该构造传的是SP文件名，要用哪个SP文件就传哪个文件名，这样就可以构造多个SP对象
     */
    public SharedPerfUtil(Context context, String spname) {
        // Instances built with the same name share the same stored data, because Android returns
        // one SharedPreferences object per file name.
        sp = context.getSharedPreferences(spname, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // commit blocks until the data is written and returns a success flag, which is discarded
        // here.
        sp.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void asncPutString(String key, String value) {
        // apply returns at once, and a read right after it already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void asncPutBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void asncPutInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * defValue is returned when the key is missing; a key stored under a different type throws
     * ClassCastException.
     */
    public String getString(String key, String defValue) {
        String value = sp.getString(key, defValue);
        return value;
    }

    public boolean getBoolean(String key, boolean defValue) {
        boolean value = sp.getBoolean(key, defValue);
        return value;
    }

    public int getInt(String key, int defValue) {
        int value = sp.getInt(key, defValue);
        return value;
    }

    /**
     * 该方法请慎重使用，因为哪个文件调用clear方法，就表示清空的哪个sp文件。
     */
    public void clear() {
        sp.edit().clear().commit();
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
