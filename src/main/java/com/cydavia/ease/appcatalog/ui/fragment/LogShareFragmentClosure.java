/*
 * Click listener for leaving the log share screen. It first calls releaseLog on the fragment, then
 * calls backFromShare on the host activity cast to CaLogActivity.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.view.View;

import com.cydavia.ease.appcatalog.ui.CaLogActivity;

class LogShareFragmentClosure implements View.OnClickListener {

    final LogShareFragment fragment;

    LogShareFragmentClosure(LogShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.releaseLog();
        ((CaLogActivity) fragment.getActivity()).backFromShare();
    }
}
