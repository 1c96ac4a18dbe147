/*
 * Reads and writes user settings in SharedPreferences, using either a private file named after an
 * account or the app's default file. One editor, created in the constructor, is shared by every
 * write and committed synchronously each time.
 */
package com.cydavia.ease.appcatalog.cpic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPreferences {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public UserPreferences(Context context, String account) {
        preferences = context.getSharedPreferences(account, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public UserPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public void put(String key, boolean value) {
        // commit writes to disk on the calling thread; because the editor is shared, it also
        // commits any other edits staged on it.
        editor.putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveUser(User user) {
        editor.putString("gesturePassword", user.getmGesturePassword());
        editor.putString("gestureLocus", user.getmGestureLocus());
        editor.putString("gestureLocus2", user.getmGestureLocus2());
        editor.putString("name", user.getmUserName());
        editor.putString("gesture", user.getmUserGesture());
        editor.putString("gestureArrow", user.getmGestureArrow());
        editor.commit();
    }

    public User loadUser() {
        User user = new User();
        // Missing keys give "1" for the gesture fields and an empty string for name and gesture,
        // so a never-saved file still yields a fully populated User.
        user.setmGestureLocus(preferences.getString("gestureLocus", "1"));
        user.setmGestureLocus2(preferences.getString("gestureLocus2", "1"));
        user.setmGesturePassword(preferences.getString("gesturePassword", "1"));
        user.setmUserGesture(preferences.getString("gesture", ""));
        user.setmUserName(preferences.getString("name", ""));
        user.setmGestureArrow(preferences.getString("gestureArrow", "1"));
        return user;
    }

    //清除所有
    public void clearUser(){
        // Removes every key in this file, including booleans written through put.
        editor.clear().commit();
    }
}
