package com.cydavia.ease.appcatalog.ui;

import belletec.frame.util.LoggerUtil;

import com.iflytek.cloud.InitListener;

/**
 * Init callback for the voice engine. Once the engine reports, it chooses between the login path
 * and registration.
 */
class VoiceVerifyActivityClosure15 implements InitListener {

    final VoiceVerifyActivity activity;

    /**
     * Construct the class with the specified activity.
     *
     * @param activity the {@link VoiceVerifyActivity} to report to
     */
    VoiceVerifyActivityClosure15(VoiceVerifyActivity activity) {
        this.activity = activity;
    }

    // invoked when the voice recognition recognizer is initialized
    @Override
    public void onInit(int code) {
        // Runs before the code is checked, so the activity is notified on failure as well as on
        // success.
        this.activity.onEngineInitialized();
        if (code == 0) {
            LoggerUtil.LocalLogi(
                    this.activity.tag,
                    "引擎初始化成功");
            // Only these two voiceType values lead to handleAction(17, ""). Any other value, null
            // included, starts registration.
            if ("voicelogin".equals(this.activity.voiceType) || "voicelogin_update".equals(this.activity.voiceType)) {
                this.activity.handleAction(17, "");
            } else {
                this.activity.startRegister();
            }
        } else {
            LoggerUtil.LocalLogi(
                    this.activity.tag,
                    "引擎初始化失败，错误码：" + code);
            // A non-zero code is passed on to the activity after being logged.
            VoiceVerifyActivity.access$5100(this.activity, code);
        }
    }

}
