/*
 * Click listener that leaves the log list: on click it casts the fragment's host activity to
 * CaLogActivity and calls its backFromList method.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.view.View;

import com.cydavia.ease.appcatalog.ui.CaLogActivity;

class LogListFragmentClosure implements View.OnClickListener {

    final LogListFragment fragment;

    LogListFragmentClosure(LogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((CaLogActivity) fragment.getActivity()).backFromList();
    }
}
