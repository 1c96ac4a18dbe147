/*
 * Scroll listener for the log share screen that starts loading more content when the scroll
 * reaches the bottom; scroll changes and reaching the top do nothing.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import com.cydavia.ease.appcatalog.view.BorderScrollListener;

class LogShareFragmentClosure3 implements BorderScrollListener {

    final LogShareFragment fragment;

    LogShareFragmentClosure3(LogShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onTop() {

    }

    @Override
    public void onBottom() {
        // Start loading more content only if no load is already running
        synchronized (LogShareFragment.class) {
            // The check and the set run under the same lock on LogShareFragment.class, so two
            // bottom events cannot both see false and start two tasks. Nothing here clears the
            // flag, so a later load starts only once isLoading is false again.
            if (!fragment.isLoading) {
                fragment.isLoading = true;
                (fragment.new ShareLoadTask(fragment.logPath)).execute(new Object[0]);
            }
        }
    }
}
