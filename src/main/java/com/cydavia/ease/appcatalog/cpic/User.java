/*
 * Serializable holder for a user's name, password and gesture-lock strings. UserPreferences copies
 * every field except the password to and from SharedPreferences.
 */
package com.cydavia.ease.appcatalog.cpic;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Loads as an empty string when nothing is stored, as mUserGesture does.
     */
    private String mUserName;
    /**
     * Not written by UserPreferences.saveUser, so it does not survive a save and reload through
     * that class.
     */
    private String mUserPassword;
    private String mUserGesture;
    private String mGesturePassword;

    /**
     * Loads as "1" when nothing is stored, as do mGestureLocus2, mGesturePassword and
     * mGestureArrow.
     */
    private String mGestureLocus;

    public String getmGestureLocus2() {
        return mGestureLocus2;
    }

    public void setmGestureLocus2(String mGestureLocus2) {
        this.mGestureLocus2 = mGestureLocus2;
    }

    private String mGestureLocus2;


    public String getmGestureArrow() {
        return mGestureArrow;
    }

    public void setmGestureArrow(String mGestureArrow) {
        this.mGestureArrow = mGestureArrow;
    }

    private String mGestureArrow;


    public User() {
        super();
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserPassword() {
        return mUserPassword;
    }

    public void setmUserPassword(String mUserPassword) {
        this.mUserPassword = mUserPassword;
    }

    public String getmUserGesture() {
        return mUserGesture;
    }

    public void setmUserGesture(String mUserGesture) {
        this.mUserGesture = mUserGesture;
    }

    public String getmGesturePassword() {
        return mGesturePassword;
    }

    public void setmGesturePassword(String mGesturePassword) {
        this.mGesturePassword = mGesturePassword;
    }

    public String getmGestureLocus() {
        return mGestureLocus;
    }

    public void setmGestureLocus(String mGestureLocus) {
        this.mGestureLocus = mGestureLocus;
    }

}
