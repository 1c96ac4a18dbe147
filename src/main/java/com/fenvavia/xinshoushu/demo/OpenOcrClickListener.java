/*
 * Click handler on the menu screen that starts OcrActivity with an explicit intent, using the menu
 * activity as context.
 */
package com.fenvavia.xinshoushu.demo;

import android.content.Intent;
import android.view.View;

final class OpenOcrClickListener implements View.OnClickListener  {
    private TestMenuActivity activity;

    OpenOcrClickListener(TestMenuActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, OcrActivity.class);
        activity.startActivity(intent);
    }
}
