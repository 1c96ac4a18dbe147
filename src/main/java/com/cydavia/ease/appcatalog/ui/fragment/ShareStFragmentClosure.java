/*
 * Click listener that casts the fragment's host activity to ShareStActivity and calls its
 * backFromShare method.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.view.View;

import com.cydavia.ease.appcatalog.ui.ShareStActivity;

class ShareStFragmentClosure implements View.OnClickListener {
    final ShareStFragment fragment;

    ShareStFragmentClosure(ShareStFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((ShareStActivity) fragment.getActivity()).backFromShare();
    }
}
