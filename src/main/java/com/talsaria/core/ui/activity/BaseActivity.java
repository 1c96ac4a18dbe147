/*
 * Base activity with small helpers for its subclasses: starting another activity by class, a toast
 * whose duration depends on message length, checking for an exposed hardware keyboard, and hiding
 * the soft keyboard for the focused view. It also holds isLoadOver, a volatile flag that
 * ListActivity clears while a load runs and sets again when the load finishes.
 */
package com.talsaria.core.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * talsaRia BaseActivity
 */
public abstract class BaseActivity extends Activity {

    /**
     * startActivity
     */
    public void startActivity(Class<?> target) {
        Intent intent = new Intent(BaseActivity.this, target);
        startActivity(intent);
    }

    /**
     * showToast
     */
    public void showToast(int msgId) {
        // getString throws Resources.NotFoundException if msgId is not a string resource.
        String msgStr = this.getString(msgId);
        showToast(msgStr);
    }

    /**
     * showToast，15个字符及以上的消息显示较长时间
     */
    public void showToast(String msgStr) {
        int showTime = Toast.LENGTH_SHORT;
        // Messages of 15 characters or more get LENGTH_LONG; for example "正在加载，请稍后..." has 11
        // characters and is shown short, and a null message is also shown short.
        if (msgStr != null && msgStr.length() >= 15) {
            showTime = Toast.LENGTH_LONG;
        }
        Toast.makeText(BaseActivity.this, msgStr, showTime).show();
    }

    /**
     * Indicates whether a hardware keyboard is currently exposed.
     * @return True if the hardware keyboard is not hidden, false otherwise.
     */
    public boolean isHardKeyboardOpen(){
        // Only HARDKEYBOARDHIDDEN_NO counts as open; the "yes" and "undefined" states both return
        // false.
        return this.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    /**
     * hideKeyboard
     */
    public void hideKeyboard(){
        View f_view = this.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if(f_view != null){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly forced it open.
            imm.hideSoftInputFromWindow(f_view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * True whenever no load is in progress; ListActivity sets it false in onPreExecute and back to
     * true at the end of onPostExecute.
     */
    public volatile boolean isLoadOver = true;
}
