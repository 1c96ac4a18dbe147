/*
 * Base activity that, when hosted inside an ActivityGroup, forwards search requests to that parent
 * and otherwise uses default behaviour.
 */
package com.cydavia.ease.appcatalog;

import android.app.Activity;
import android.app.ActivityGroup;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSearchRequested() {
        if (getParent() instanceof ActivityGroup) {
            return getParent().onSearchRequested();
        }

        return super.onSearchRequested();
    }

}
