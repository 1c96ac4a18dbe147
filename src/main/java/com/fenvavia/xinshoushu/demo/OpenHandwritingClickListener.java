/*
 * Click handler on the menu screen that starts HandwritingActivity with an explicit intent, using
 * the menu activity as context.
 */
package com.fenvavia.xinshoushu.demo;

import android.content.Intent;
import android.view.View;

final class OpenHandwritingClickListener implements View.OnClickListener {
    private TestMenuActivity activity;

    OpenHandwritingClickListener(TestMenuActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An explicit intent naming the target class, with no extras attached.
        Intent intent = new Intent();
        intent.setClass(activity, HandwritingActivity.class);
        activity.startActivity(intent);
    }
}
