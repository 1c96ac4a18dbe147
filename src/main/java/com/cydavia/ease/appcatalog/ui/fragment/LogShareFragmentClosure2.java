/*
 * Click listener that passes the fragment's own logFile field to its shareLog method, so sharing
 * uses whatever file the fragment holds at click time.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.view.View;

class LogShareFragmentClosure2 implements View.OnClickListener {

    final LogShareFragment fragment;

    LogShareFragmentClosure2(LogShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareLog(fragment.logFile);
    }
}
