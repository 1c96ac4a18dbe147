/*
 * Receives the stages of one push-message load: its start, the list that was loaded, and its end.
 */
package com.cydavia.ease.appcatalog.push.message;

import com.cydavia.sdk.appcatalog.model.PushMessageBean;

import java.util.List;

public interface PushMessageCallback {
    void onLoadStart();

    void onLoadSuccess(List<PushMessageBean> pushMessageBeans);

    void onLoadFinish();
}
