/*
 * Click listener that moves on from the voice finish screen. It calls switchStep with step 3 and
 * an empty string on the fragment's host activity, cast to VoiceVerifyActivity.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.view.View;

import com.cydavia.ease.appcatalog.ui.VoiceVerifyActivity;

class VoiceFinishFragmentClosure implements View.OnClickListener {

    final VoiceFinishFragment fragment;

    VoiceFinishFragmentClosure(VoiceFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VoiceVerifyActivity activity = (VoiceVerifyActivity) fragment.getActivity();
        VoiceVerifyActivity sameActivity = (VoiceVerifyActivity) fragment.getActivity();
        activity.switchStep(3, "");
    }
}
